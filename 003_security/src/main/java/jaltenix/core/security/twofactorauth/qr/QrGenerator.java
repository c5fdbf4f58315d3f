package jaltenix.core.security.twofactorauth.qr;

import java.util.Base64;

/**
 * Turns QR data into an image.
 */
public interface QrGenerator
{
    /**
     * Returns the encoded image bytes; failures are thrown as the unchecked FlexRuntimeException
     * FSEC-37705.
     */
    byte[] generate(QrData pData);

    String getImageMimeType();

    /**
     * Returns a data URI for the image, e.g. "data:image/png;base64,iVBOR...".
     */
    static String getDataUriForImage(byte[] pData, String pMimeType)
    {
        // Pass the getImageMimeType of the generator that made the bytes; e.g. "image/png" gives
        // "data:image/png;base64,...".
        return "data:" + pMimeType + ";base64," + Base64.getEncoder().encodeToString(pData);
    }
}
