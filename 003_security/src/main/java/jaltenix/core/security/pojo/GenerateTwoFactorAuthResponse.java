/*
 * Immutable result of a two-factor setup, pairing the shared secret key with a QR-code data URI;
 * both are fixed at construction.
 */
package jaltenix.core.security.pojo;

import jaltenix.ff.common.core.pojos.BasePOJO;

public class GenerateTwoFactorAuthResponse extends BasePOJO {

    private static final long serialVersionUID = 8555471585907323089L;

    private final String mQrDataUri;
    private final String mSharedSecretKey;

    /**
     * The secret comes first and the QR URI second, so swapped arguments would still compile.
     */
    public GenerateTwoFactorAuthResponse(String pSharedSecretKey, String pQrDataUri) {
        mQrDataUri = pQrDataUri;
        mSharedSecretKey = pSharedSecretKey;
    }

    public String getQrDataUri() {
        return mQrDataUri;
    }

    public String getSharedSecretKey() {
        return mSharedSecretKey;
    }
}
