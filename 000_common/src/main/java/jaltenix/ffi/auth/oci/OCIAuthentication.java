package jaltenix.ffi.auth.oci;

import jaltenix.ffi.auth.BasicAuthInput;

import java.io.Serializable;

/**
 * Authentication for an Oracle Cloud instance: the instance URL and the basic credentials that its
 * services accept.
 */
public class OCIAuthentication implements Serializable
{
    private static final long serialVersionUID = -3907016742215537750L;

    private final String mUrl;
    private final BasicAuthInput mBasicAuthInput;

    public OCIAuthentication(String pUrl, BasicAuthInput pBasicAuthInput)
    {
        mUrl = pUrl;
        // The credentials are held as given, so later setter calls on them change this
        // authentication too.
        mBasicAuthInput = pBasicAuthInput;
    }

    public String getUrl()
    {
        return mUrl;
    }

    public BasicAuthInput getBasicAuthInput()
    {
        return mBasicAuthInput;
    }
}
