package jaltenix.core.ws.rest.pojo;

import jaltenix.ff.common.core.pojos.BasePOJO;

/**
 * Body of a password reset request: the user whose password is to be reset.
 */
public class RequestPasswordResetInput extends BasePOJO
{
    private static final long serialVersionUID = -6249021746603342281L;

    /**
     * Filled from the key userName of the body. CSSWebAppIT.test13 sends only that key.
     */
    private String mUserName;

    public String getUserName()
    {
        return mUserName;
    }

    public void setUserName(String pUserName)
    {
        mUserName = pUserName;
    }
}
