package jaltenix.css.model.utils;

import jaltenix.core.dataaccess.exceptions.FlexFrameworkException;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.codec.digest.DigestUtils;

public class CSSCommonUtils
{
	/**
	 * Copies the readable properties of pSource onto the matching writable properties of pDest.
	 * @param pDest The object to copy to.
	 * @param pSource The object to copy from.
	 */
	public static void copyProperties(Object pDest, Object pSource)
	{
		try
		{
			// Copies only properties that exist on both objects under the same name.
			BeanUtils.copyProperties(pDest, pSource);
		}
		catch (Exception e)
		{
			// Any failure from the copy, checked or not, comes out as a FlexFrameworkException.
			throw new FlexFrameworkException(e);
		}
	}

	/**
	 * Get the MD5 checksum of the stream contents as a hex string.
	 * @param pInputStream The stream to read.
	 * @return The MD5 checksum.
	 */
	public static String getMD5Checksum(InputStream pInputStream) throws IOException
	{
		// Reads the stream to its end and leaves closing it to the caller.
		return DigestUtils.md5Hex(pInputStream);
	}
}
