/*
 * Answers with a redirect to the home route under the request's context path, built inside
 * setupAndInvokeWithErrorHandling and logged on entry and exit.
 */
package jaltenix.core.ws.rest;

import jaltenix.ff.common.core.logging.FlexLogger;

import javax.ws.rs.core.Response;

/**
 * Sends a logged-in user to the start page of the application.
 */
public class FlexInitREST extends FlexRESTAPI
{
    private static final String CLZ_NAM = FlexInitREST.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    public Response getStartupPage()
    {
        final String methodName = "getStartupPage";
        LOG.logInfoEntering(methodName);

        // Prefixing the context path keeps the redirect valid under any deployment prefix, e.g.
        // "/app" gives "/app/next/#/home".
        Response response = setupAndInvokeWithErrorHandling(() -> redirectTo(mHttpRequest.getContextPath() + "/next/#/home"), methodName);

        LOG.logInfoExiting(methodName, response.getStatus());
        return response;
    }
}
