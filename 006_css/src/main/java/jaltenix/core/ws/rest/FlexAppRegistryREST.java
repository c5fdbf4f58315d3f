/*
 * GET endpoint that returns the server registry from FlexServerRegistryAPI as the body of a 200 OK
 * response. The call runs inside setupAndInvokeWithErrorHandling. Entry is logged, and exit is
 * logged with the returned status.
 */
package jaltenix.core.ws.rest;

import jaltenix.core.security.api.FlexServerRegistryAPI;
import jaltenix.ff.common.core.logging.FlexLogger;

import javax.ws.rs.GET;
import javax.ws.rs.core.Response;

/**
 * Lists the applications of the server registry, with their base URL and last heartbeat.
 */
public class FlexAppRegistryREST extends FlexRESTAPI
{
    private static final String CLZ_NAM = FlexAppRegistryREST.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    @GET
    public Response getServerRegistry()
    {
        final String methodName = "getServerRegistry";
        LOG.logInfoEntering(methodName);

        // The exit log records whatever status this call returns, error responses included.
        Response response = setupAndInvokeWithErrorHandling(() -> Response.ok(new FlexServerRegistryAPI().getServerRegistry()).build(), methodName);

        LOG.logInfoExiting(methodName, response.getStatus());
        return response;
    }
}
