package jaltenix.core.security.twofactorauth.qr;

/**
 * Hash algorithms a TOTP code can be generated with. The display name is the JCE Mac algorithm
 * name, which is what TimeBasedOneTimePassword passes to Mac.getInstance; the URI name is the
 * value of the "algorithm" parameter of an otpauth:// URI.
 */
public enum HashingAlgorithm
{
    /**
     * The display name goes to Mac.getInstance and the URI name into the QR code. Both must name
     * the same hash, or the app's codes will not match the server's.
     */
    SHA1("HmacSHA1", "SHA1"),
    SHA256("HmacSHA256", "SHA256"),
    SHA512("HmacSHA512", "SHA512");

    private final String mDisplayName;
    private final String mUriName;

    HashingAlgorithm(String pDisplayName, String pUriName)
    {
        mDisplayName = pDisplayName;
        mUriName = pUriName;
    }

    public String getDisplayName()
    {
        return mDisplayName;
    }

    public String getUriName()
    {
        return mUriName;
    }
}
