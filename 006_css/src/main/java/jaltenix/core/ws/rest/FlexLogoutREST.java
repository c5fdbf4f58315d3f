/*
 * Ends a login by logging the Shiro subject out and dropping the thread's FlexContext, then
 * answers 200. setup is never called, so no login is required and a caller without a session also
 * gets 200.
 */
package jaltenix.core.ws.rest;

import jaltenix.ff.common.core.logging.FlexLogger;

import javax.ws.rs.core.Response;

import org.apache.shiro.SecurityUtils;

/**
 * Logs the Shiro subject out, which also ends its session.
 */
public class FlexLogoutREST extends FlexRESTAPI
{
    private static final String CLZ_NAM = FlexLogoutREST.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    public Response logout()
    {
        final String methodName = "logout";
        LOG.logInfoEntering(methodName);

        SecurityUtils.getSubject().logout();
        cleanup();

        LOG.logInfoExiting(methodName);
        return Response.ok().build();
    }
}
