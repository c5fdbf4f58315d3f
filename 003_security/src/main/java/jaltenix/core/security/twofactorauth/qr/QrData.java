package jaltenix.core.security.twofactorauth.qr;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The content of a TOTP QR code: an otpauth://totp URI as authenticator apps read it.
 */
public class QrData
{
    private final String mLabel;
    private final String mSecret;
    private final String mIssuer;
    private final HashingAlgorithm mAlgorithm;
    private final int mDigits;
    private final int mPeriod;

    private QrData(Builder pBuilder)
    {
        mLabel = pBuilder.mLabel;
        mSecret = pBuilder.mSecret;
        mIssuer = pBuilder.mIssuer;
        mAlgorithm = pBuilder.mAlgorithm;
        mDigits = pBuilder.mDigits;
        mPeriod = pBuilder.mPeriod;
    }

    /**
     * Returns the otpauth URI, e.g. otpauth://totp/label?secret=ABC&amp;issuer=me&amp;algorithm=SHA1&amp;digits=6&amp;period=30.
     */
    public String getUri()
    {
        // A null label, secret or issuer is written as an empty value, e.g. issuer=, rather than
        // left out.
        return "otpauth://totp/" + encode(mLabel) + "?secret=" + encode(mSecret) + "&issuer=" + encode(mIssuer)
            + "&algorithm=" + encode(mAlgorithm.getUriName()) + "&digits=" + mDigits + "&period=" + mPeriod;
    }

    /**
     * A literal plus sign has already become %2B before the replace, so the replace changes only
     * encoded spaces: "a b+c" gives "a%20b%2Bc".
     */
    private static String encode(String pValue)
    {
        // URLEncoder writes spaces as '+', which authenticator apps show literally.
        return URLEncoder.encode(pValue == null ? "" : pValue, StandardCharsets.UTF_8).replace("+", "%20");
    }

    public static class Builder
    {
        private String mLabel;
        private String mSecret;
        private String mIssuer;
        /**
         * Defaults used when the builder's setters are not called: SHA1, 6 digits and a 30-second
         * step.
         */
        private HashingAlgorithm mAlgorithm = HashingAlgorithm.SHA1;
        private int mDigits = 6;
        private int mPeriod = 30;

        public Builder label(String pLabel)
        {
            mLabel = pLabel;
            return this;
        }

        public Builder secret(String pSecret)
        {
            mSecret = pSecret;
            return this;
        }

        public Builder issuer(String pIssuer)
        {
            mIssuer = pIssuer;
            return this;
        }

        public Builder algorithm(HashingAlgorithm pAlgorithm)
        {
            mAlgorithm = pAlgorithm;
            return this;
        }

        public Builder digits(int pDigits)
        {
            mDigits = pDigits;
            return this;
        }

        public Builder period(int pPeriod)
        {
            mPeriod = pPeriod;
            return this;
        }

        public QrData build()
        {
            // build does no checks; any null or unusual values go into the URI as they are.
            return new QrData(this);
        }
    }
}
