package jaltenix.core.services.api.internal;

import jaltenix.core.dataaccess.api.internal.AbstractAsyncAPICall;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.rest.FlexRESTClient;

/**
 * Invoke the Gravatar URL to see if it's accessible
 */
public class CheckGravatarAccess extends AbstractAsyncAPICall<Object>
{
    private static final String CLZ_NAM = CheckGravatarAccess.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    @Override
    public Object invokeMethod() throws Exception
    {
        String methodName = "invokeMethod";
        try
        {
            // Use short timeouts for this check rather than the default
            FlexRESTClient rc = new FlexRESTClient();
            // Five second connect and read limits keep a blocked network from holding a pool
            // thread for long.
            rc.setConnectTimeout(5000);
            rc.setReadTimeout(5000);
            // The address is one Gravatar does not know, so any answer at all proves reachability;
            // response validation is off so an error status still counts.
            rc = rc.url("https://gravatar.com/avatar/notfound");
            rc.setValidateResponse(false);
            rc.get();

            // Not much to do if the call succeeded, let's just log.
            LOG.logInfo(methodName, "gravatar.com is accessible");

            // Save the result of the last attempt
            GravatarAccessCache.singleton().markAccessible();
        }
        catch (Exception e)
        {
            // If the call failed, log a warning for the logs, and save in the access cache - so that any code
            // that may use Gravatar can check the cache to see if it's okay to use the service.
            LOG.logWarning(methodName, "gravatar.com not accessible", e);
            // Any exception, including a timeout, marks the service unreachable until the next
            // check succeeds.
            GravatarAccessCache.singleton().markNotAccessible();
        }
        return null;
    }
}
