/*
 * Loads metadata files as classpath resources under the metadata folder, using the class loader of
 * this class. A leading slash is dropped because ClassLoader resource names are relative.
 */
package jaltenix.css.oracle.cloud.metadata;

import jaltenix.css.core.metadata.cache.IMetadataSource;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.IOException;
import java.io.InputStream;

public class OracleCloudMetadataSource implements IMetadataSource
{

    ClassLoader classLoader;

    public OracleCloudMetadataSource() {
        classLoader = OracleCloudMetadataSource.class.getClassLoader();
    }

    @Override
    public InputStream getMetadataStream(String pFileName) throws IOException {
        // For example, "/x.xml" becomes "metadata/x.xml".
        if (FlexCommonUtils.isNotEmpty(pFileName) && pFileName.startsWith("/")) {
            pFileName = pFileName.substring(1);
        }
        // A missing resource gives null rather than an exception.
        return this.classLoader.getResourceAsStream("metadata/" + pFileName);
    }
}
