/*
 * Carries the inputs of a two-factor authentication step: the username, the submitted code, the
 * device, the shared secret key and the code settings. Digit count, period and hashing algorithm
 * start from the security constants' defaults, and remember-device starts as false, so a caller
 * only sets what differs. No setter checks its argument, so zero, negative or null values are
 * stored as given.
 */
package jaltenix.core.security.pojo;

import jaltenix.core.security.FlexCoreSecurityServicesConstants;
import jaltenix.core.security.twofactorauth.qr.HashingAlgorithm;
import jaltenix.ff.common.core.pojos.BasePOJO;

public class TwoFactorAuthInput
    extends BasePOJO
{
    private static final long serialVersionUID = -8088683569479797244L;

    private String mUsername;
    private String mAuthCode;
    private FlxTwoFactorAuthDeviceDataObject mDevice;
    private int mNumAuthDigits = FlexCoreSecurityServicesConstants.DEFAULT_TWO_FACTOR_AUTH_DIGITS;
    private int mPeriod = FlexCoreSecurityServicesConstants.DEFAULT_TWO_FACTOR_AUTH_PERIOD;
    /**
     * Boxed, so setRememberDevice(null) is stored and isRememberDevice then returns null; that
     * result fails if it is unboxed into a boolean.
     */
    private Boolean mRememberDevice = false;
    /**
     * toString reads this field's display name, so it must not be null when toString runs.
     */
    private HashingAlgorithm mHashingAlgorithm = FlexCoreSecurityServicesConstants.DEFAULT_TWO_FACTOR_AUTH_HASHING_ALGORITHM;
    private String mSharedSecretKey;

    public void setUsername(String pUsername)
    {
        mUsername = pUsername;
    }

    public String getUsername()
    {
        return mUsername;
    }

    public void setAuthCode(String pAuthCode)
    {
        mAuthCode = pAuthCode;
    }

    public String getAuthCode()
    {
        return mAuthCode;
    }

    public void setDevice(FlxTwoFactorAuthDeviceDataObject pDevice)
    {
        mDevice = pDevice;
    }

    public FlxTwoFactorAuthDeviceDataObject getDevice()
    {
        return mDevice;
    }

    public void setNumAuthDigits(int pNumAuthDigits)
    {
        mNumAuthDigits = pNumAuthDigits;
    }

    public int getNumAuthDigits()
    {
        return mNumAuthDigits;
    }

    public void setPeriod(int pPeriod)
    {
        mPeriod = pPeriod;
    }

    public int getPeriod()
    {
        return mPeriod;
    }

    public void setRememberDevice(Boolean pRememberDevice)
    {
        mRememberDevice = pRememberDevice;
    }

    /**
     * Returns the boxed field directly rather than a primitive, so callers must allow for null.
     */
    public Boolean isRememberDevice()
    {
        return mRememberDevice;
    }

    public void setHashingAlgorithm(HashingAlgorithm pHashingAlgorithm)
    {
        mHashingAlgorithm = pHashingAlgorithm;
    }

    public HashingAlgorithm getHashingAlgorithm()
    {
        return mHashingAlgorithm;
    }

    public void setSharedSecretKey(String pSharedSecretKey)
    {
        mSharedSecretKey = pSharedSecretKey;
    }

    public String getSharedSecretKey()
    {
        return mSharedSecretKey;
    }

    /**
     * Leaves out the auth code and the shared secret key, and prints the fully qualified class
     * name.
     */
    @Override
    public String toString()
    {
        return this.getClass().getName() + " (username=" + mUsername + ", numAuthDigits=" + mNumAuthDigits + ", period=" + mPeriod + ", rememberDevice=" + mRememberDevice + ", hashingAlgorithm=" + mHashingAlgorithm.getDisplayName() + ")";
    }
}
