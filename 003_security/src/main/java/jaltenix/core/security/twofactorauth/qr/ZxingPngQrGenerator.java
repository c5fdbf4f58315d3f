/*
 * Draws the otpauth URI from QrData as a square QR code with ZXing and returns it as PNG bytes in
 * memory. The image size is fixed per instance, and encoding or writing failures are rethrown as
 * the unchecked FSEC-37705 error that the QrGenerator interface documents.
 */
package jaltenix.core.security.twofactorauth.qr;

import jaltenix.ff.common.core.exceptions.FlexRuntimeException;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * PNG QR code generator on ZXing.
 */
public class ZxingPngQrGenerator implements QrGenerator
{
    private final int mImageSize;

    public ZxingPngQrGenerator()
    {
        // 350 pixels for both width and height.
        this(350);
    }

    public ZxingPngQrGenerator(int pImageSize)
    {
        mImageSize = pImageSize;
    }

    @Override
    public byte[] generate(QrData pData)
    {
        try
        {
            // The same size is passed for width and height, so the image is always square.
            BitMatrix bitMatrix = new QRCodeWriter().encode(pData.getUri(), BarcodeFormat.QR_CODE, mImageSize, mImageSize);
            ByteArrayOutputStream pngOutputStream = new ByteArrayOutputStream();
            MatrixToImageWriter.writeToStream(bitMatrix, "PNG", pngOutputStream);
            return pngOutputStream.toByteArray();
        }
        catch (WriterException | IOException e)
        {
            // Both checked exceptions become the same unchecked error, so callers need no throws
            // clause.
            throw new FlexRuntimeException("FSEC-37705", "Failed to generate QR code.", e);
        }
    }

    @Override
    public String getImageMimeType()
    {
        return "image/png";
    }
}
