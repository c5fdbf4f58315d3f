/*
 * REST endpoints that let an administrator download either one application log file or a zip of
 * all logs. Each public method checks admin access inside setupAndInvokeWithErrorHandling and
 * returns a StreamingOutput. The file content is produced later, when the JAX-RS runtime writes
 * the response body, by private helpers that delegate to AdminOperationsAPI and flush the stream.
 * Because that write happens after the wrapper has returned, errors raised while streaming must be
 * handled inside the stream itself.
 */
package jaltenix.css.ws.rest.v1.administration;

import jaltenix.core.dataaccess.exceptions.FlexAPIException;
import jaltenix.core.dataaccess.exceptions.FlexMissingRequiredInputException;
import jaltenix.css.model.api.AdminOperationsAPI;
import jaltenix.css.model.pojo.DownloadFilesInput;
import jaltenix.css.ws.rest.AbstractRESTAPI;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexDateTimeUtils;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.TimeZone;

import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.BadRequestException;
import javax.ws.rs.GET;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.core.StreamingOutput;

@Path("v1/administration/adminoperations")
@Produces(MediaType.APPLICATION_JSON)
@Tag(name = "Administration - Admin Operations", description = "Application logs can be downloaded through this API.")
public class AdminOperationsREST extends AbstractRESTAPI {

	private static final String CLZ_NAM = AdminOperationsREST.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	@GET
	@Path("/logFileDownload")
	@Produces(MediaType.TEXT_PLAIN)
	@Operation(summary = "Download a single log file for the given fileName", responses = {
			@ApiResponse(responseCode = "200", description = "Log file found and downloaded", content = @Content(schema = @Schema(implementation = Byte.class))),
			@ApiResponse(responseCode = "400", description = "Bad request"),
			@ApiResponse(responseCode = "401", description = "Authentication failure"),
			@ApiResponse(responseCode = "403", description = "Authentication failure(no access to resource)"),
			@ApiResponse(responseCode = "404", description = "FileName not found"),
			@ApiResponse(responseCode = "500", description = "Unexpected internal server error") })
	public Response logFileDownload(@QueryParam("fileName") String pFileName, @QueryParam("numberOfLines")  Integer pNoOfLines) {
		String methodName = "logFileDownload";
		LOG.logFinerEntering(methodName, new Object[] { pFileName, pNoOfLines });

		Response response = setupAndInvokeWithErrorHandling(() -> {
			String fileName = pFileName;
			Integer noOfLines = pNoOfLines;
			// Access is checked before the stream is built, so a caller without rights gets an
			// error response and no body is ever written.
			new AdminOperationsAPI().checkAdminOperationsAccess();
			// This lambda runs only when the body is written, outside the error wrapper. Its
			// failures are therefore translated here: missing input becomes 400, an API exception
			// with code CSSML-32601 becomes 404, and anything else goes to handleException.
			StreamingOutput stream = os -> {
				try {
					logFileDownload(fileName, noOfLines, os);
				} catch (Exception e) {
					if (e instanceof FlexMissingRequiredInputException) {
						throw new BadRequestException(Response.status(Status.BAD_REQUEST).entity(e.getMessage()).build());
					} else if (e instanceof FlexAPIException apix && "CSSML-32601".equals(apix.getCode())) {
						throw new NotFoundException(Response.status(HttpServletResponse.SC_NOT_FOUND).entity(e.getMessage()).build());
					}
					handleException(e, "logFileDownload");
				}
			};
			// The filename header echoes the requested name as given, and numberOfLines is passed
			// to the API unchanged, including null.
			return Response.ok(stream).header("Content-Disposition", "attachment; filename=\"" + fileName + "\"").build();
		}, methodName);
		
		LOG.logFinerExiting(methodName, response);
		return response;
	}

	private void logFileDownload(String pFileName, Integer pNoOfLines, OutputStream pStream) throws IOException {
		String methodName = "logFileDownload";
		LOG.logFinerEntering(methodName, new Object[] { pFileName, pNoOfLines, pStream });
		new AdminOperationsAPI().logFileDownload(pFileName, pNoOfLines, pStream);
		// Flushing makes sure bytes buffered by the API reach the client before the container
		// completes the response.
		pStream.flush();
		LOG.logFinerExiting(methodName);
	}

	@GET
	@Path("/logFileDownloadAll")
	@Produces(MediaType.TEXT_PLAIN)
	@Operation(summary = "Download all the Logs in zip format", responses = {
			@ApiResponse(responseCode = "200", description = "Logs found and downloaded", content = @Content(schema = @Schema(implementation = Byte.class))),
			@ApiResponse(responseCode = "400", description = "Bad request"),
			@ApiResponse(responseCode = "401", description = "Authentication failure"),
			@ApiResponse(responseCode = "403", description = "Authentication failure(no access to resource)"),
			@ApiResponse(responseCode = "500", description = "Unexpected internal server error") })
	public Response logFileDownloadAll(@QueryParam("withThreadDumps") Boolean pWithThreadDumps) {
		String methodName = "logFileDownloadAll";
		LOG.logFinerEntering(methodName, new Object[] { pWithThreadDumps });

		Response response = setupAndInvokeWithErrorHandling(() -> {
			new AdminOperationsAPI().checkAdminOperationsAccess();
			// The zip name uses the server's default time zone, giving the shape
			// CSS-ddMMMyyyy-HHmm.zip, so it changes once a minute.
			String current = FlexDateTimeUtils.dateToString(new Date(), "ddMMMyyyy-HHmm", TimeZone.getDefault());
			String zipFileName = "CSS-" + current + ".zip";
			
			StreamingOutput stream = os -> logFileDownloadAll(os, pWithThreadDumps);
			// Unlike the single-file endpoint, this header has no attachment disposition, and the
			// media type is overridden to application/zip.
			return Response.ok(stream, "application/zip").header("Content-Disposition", "filename=\"" + zipFileName + "\"").build();
		}, methodName);
		
		LOG.logFinerExiting(methodName, response);
		return response;
	}

	private void logFileDownloadAll(OutputStream pStream, Boolean pCaptureThreadDumps) throws IOException {
		String methodName = "logFileDownloadAll";
		LOG.logFinerEntering(methodName, new Object[] { pCaptureThreadDumps });

		DownloadFilesInput input = new DownloadFilesInput();
		// The thread-dump count travels to the API inside a DownloadFilesInput.
		input.setTotalThreadDumps(getNumberOfThreadDumpsToCapture(pCaptureThreadDumps));
		
		new AdminOperationsAPI().logFileDownloadAll(input, pStream);
		pStream.flush();
		LOG.logFinerExiting(methodName);
	}

	private int getNumberOfThreadDumpsToCapture(Boolean pCaptureThreadDumps) {
		// Only an explicit true asks for 3 dumps; false or an omitted parameter (null) still
		// captures 1.
		return (pCaptureThreadDumps != null && pCaptureThreadDumps) ? 3 : 1;
	}
}
