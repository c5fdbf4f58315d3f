package jaltenix.core.ws.rest.pojo;

import jaltenix.ff.common.core.pojos.BasePOJO;

/**
 * Body of a login: the user name and password, and the fingerprint of the device, which decides
 * whether a remembered device may skip the second factor.
 */
public class LoginDataObject extends BasePOJO
{
    /**
     * Kept fixed so serialized forms stay compatible across compatible changes.
     */
    private static final long serialVersionUID = 3811409312657760412L;

    /**
     * The request body keys userName, password and fingerprint match these setters. The test sends
     * only userName and password.
     */
    private String mUserName;
    private String mPassword;
    private String mFingerprint;

    public String getUserName()
    {
        return mUserName;
    }

    public void setUserName(String pUserName)
    {
        mUserName = pUserName;
    }

    public String getPassword()
    {
        return mPassword;
    }

    public void setPassword(String pPassword)
    {
        mPassword = pPassword;
    }

    public String getFingerprint()
    {
        return mFingerprint;
    }

    public void setFingerprint(String pFingerprint)
    {
        mFingerprint = pFingerprint;
    }

    /**
     * Leaves out the password so it is never logged.
     */
    @Override
    public String toString()
    {
        return getClass().getName() + " (userName=" + mUserName + ", fingerprint=" + mFingerprint + ")";
    }
}
