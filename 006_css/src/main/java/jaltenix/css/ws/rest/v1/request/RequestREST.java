/*
 * Serves a request's logs as a zip attachment at GET v1/request/{requestId}/logs. The handler only
 * builds the response. RequestAPI writes the archive inside a StreamingOutput, which the JAX-RS
 * runtime runs when it writes the body, after this method and its finally block have returned.
 */
package jaltenix.css.ws.rest.v1.request;

import jaltenix.css.model.api.RequestAPI;
import jaltenix.css.ws.rest.AbstractRESTAPI;
import jaltenix.ff.common.core.logging.FlexLogger;

import io.swagger.v3.oas.annotations.Hidden;

import java.io.OutputStream;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.ResponseBuilder;
import javax.ws.rs.core.StreamingOutput;

@Path("v1/request")
public class RequestREST extends AbstractRESTAPI
{
	private static final FlexLogger LOG = FlexLogger.getLogger(RequestREST.class.getName());

	/**
	 * <p>Download the logs for a given request as a zip archive.</p>
	 * @param pRequestId the ID of the request whose logs are to be downloaded.
	 * @return an appropriate response object.
	 */
	@GET
	@Path("/{requestId}/logs")
	@Hidden
	public Response downloadLogs(@PathParam("requestId") Long pRequestId)
	{
		final String methodName = "downloadLogs";
		LOG.logInfoEntering(methodName, pRequestId);

		Response response = null;
		try
		{
			setup();

			// The lambda runs while the body is written, so exceptions from downloadLogs surface
			// outside this try block and never reach handleException.
			StreamingOutput stream = (OutputStream pOS) -> {
				
				RequestAPI dao = new RequestAPI();
				dao.downloadLogs(pOS, pRequestId);
				pOS.flush();
			};

			String contentType = "application/zip";
			
			ResponseBuilder rb = Response.ok(stream, contentType).type(contentType);
			// The file name comes from the path value, so request 42 downloads as "42-logs.zip".
			rb.header("Content-Disposition", "attachment; filename=\"" + pRequestId + "-logs.zip\"");
			
			response = rb.build();
		}
		catch (Exception e)
		{
			response = handleException(e, methodName);
		}
		finally
		{
			cleanup();
		}

		LOG.logInfoExiting(methodName, response);

		return response;
	}
}
