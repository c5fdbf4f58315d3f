/*
 * Immutable result of a connection test: a success flag and a message, both fixed at construction
 * and read through getters.
 */
package jaltenix.css.core.environment;

import jaltenix.ff.common.core.pojos.BasePOJO;

@SuppressWarnings("all")
public class CSSEnvironmentTestResponse extends BasePOJO
{
    private static final long serialVersionUID = 2729637903761448968L;

    private final boolean mSuccess;

    private final String mMessage;

    public CSSEnvironmentTestResponse(boolean pSuccess, String pMessage)
    {
        mSuccess = pSuccess;
        mMessage = pMessage;
    }

    public boolean isSuccess()
    {
        return mSuccess;
    }

    public String getMessage()
    {
        return mMessage;
    }
}
