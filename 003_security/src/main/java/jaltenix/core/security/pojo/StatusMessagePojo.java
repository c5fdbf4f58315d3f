/*
 * Reports an outcome through a single message field: no message means success, and any message
 * means failure.
 */
package jaltenix.core.security.pojo;

import jaltenix.core.dataaccess.pojo.FlexDataObject;

public class StatusMessagePojo
    extends FlexDataObject
{
    private static final long serialVersionUID = -3433221082131867274L;

    private String             mMessage;

    public StatusMessagePojo()
    {
    }

    public StatusMessagePojo(String pMessage)
    {
        mMessage = pMessage;
    }

    /**
     * The result comes from the message alone, so calling setMessage(null) makes the object
     * successful again.
     */
    public boolean getSuccessful()
    {
        if(mMessage == null)
        {
            return true;
        }
        return false;
    }

    public void setMessage(String pMessage)
    {
        mMessage = pMessage;
    }

    public String getMessage()
    {
        return mMessage;
    }

    @Override
    public String toString()
    {
        // For example, an object built with the no-arg constructor prints "StatusMessagePojo
        // (Success=true, Message=null)".
        return this.getClass().getSimpleName() + " (Success=" + getSuccessful() + ", Message=" + mMessage + ")";
    }
}
