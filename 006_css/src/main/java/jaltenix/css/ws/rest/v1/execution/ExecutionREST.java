package jaltenix.css.ws.rest.v1.execution;

import jaltenix.css.core.util.CoreUtils;
import jaltenix.css.model.api.ExecutionAPI;
import jaltenix.css.model.api.ExecutionOutputFilesAPI;
import jaltenix.css.model.api.RequestAPI;
import jaltenix.css.model.pojo.ExecutionDataObject;
import jaltenix.css.model.pojo.RequestDataObject;
import jaltenix.css.ws.rest.AbstractRESTAPI;
import jaltenix.ff.common.core.exceptions.FlexNotFoundException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;
import jaltenix.ff.common.core.utils.FlexFileUtils;

import io.swagger.v3.oas.annotations.Hidden;

import java.nio.file.Paths;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.StreamingOutput;

/**
 * All files of an execution are sent as one zip, or a single file is sent by name; both endpoints
 * stream the body instead of building it in memory.
 */
@Path("v1/execution")
public class ExecutionREST extends AbstractRESTAPI {

    /** The logger */
    private static final FlexLogger LOG = FlexLogger.getLogger(ExecutionREST.class.getName());

    /**
     * Downloads execution files
     *
     * @param pExecutionId the  execution id
     * @return response
     */
    @GET
    @Path("/{executionId}/files")
    @Hidden
    public Response downloadExecutionFiles(@PathParam("executionId") Long pExecutionId) {
        String methodName = "downloadExecutionFiles";
        LOG.logInfoEntering(methodName, new Object[]{pExecutionId});
        Response response = null;

        try {
            setup();

            // Make sure we have execution, we need it for request name
            ExecutionDataObject execution = new ExecutionAPI().getById(pExecutionId);
            // A missing execution is reported as not found before any stream is created, so the
            // client gets an error status instead of an empty zip.
            if (execution == null) {
                throw new FlexNotFoundException("Execution not found");
            }

            // The request is read only to build the download file name.
            RequestDataObject request = new RequestAPI().getById(execution.getRequestId());

            // An empty request name falls back to the request id. The length limit is 255 minus
            // the 11 characters of "-output.zip", i.e. 244, so the full attachment name stays
            // within 255 characters.
            String fileName = CoreUtils.sanitizeFilename(FlexCommonUtils.isEmpty(request.getName()) ? "" + request.getRequestId() : request.getName(),
                                                         255 - "-output.zip".length());

            // Execution present, stream output
            StreamingOutput stream = os -> {
                // This lambda runs later, when the response body is written, so exceptions thrown
                // while writing are not caught by the catch block below and cleanup() has already
                // run.
                new ExecutionOutputFilesAPI().downloadExecutionOutputFiles(os, pExecutionId);
                os.flush();
            };
            String contentType = "application/zip";
            Response.ResponseBuilder builder = Response.ok(stream, contentType).type(contentType);
            builder.header("Content-Disposition", "attachment; filename=\"" + fileName + "-output.zip\"");
            response = builder.build();
        } catch (Exception e) {
            response = handleException(e, methodName);
        } finally {
            // cleanup() runs on every path so that it always pairs with setup().
            cleanup();
        }

        LOG.logInfoExiting(methodName, response);
        return response;
    }

    /**
     * Serves out an execution file containing logs and results
     * for a requests
     *
     * @param pExecutionId the  execution id
     * @param pFileName The file to retrieve
     * @param pInline If true then we set it to inline otherwise, prompt user to download
     * @return Response
     */
    @GET
    @Path("/{executionId}/file/{fileName}")
    @Hidden
    public Response downloadExecutionRunOutputFile(@PathParam("executionId") Long pExecutionId,
                                                   @PathParam("fileName") String pFileName,
                                                   @QueryParam("inline") Boolean pInline) {
        String methodName = "downloadExecutionRunOutputFile";
        LOG.logInfoEntering(methodName, new Object[]{pExecutionId, pFileName});
        Response response = null;

        try {
            setup();

            // For now, we will do minimal checks. We may decide to enforce some security checks
            // If a security check is needed, we can get the execution using executionId and get the
            // request to verify that the user has access to the request.
            java.nio.file.Path requestedFile = Paths.get(pFileName).normalize();
            // Names that, after normalizing, are absolute, have a root or start with ".." are
            // refused, e.g. "a/../../b" normalizes to "../b". A refused name is reported the same
            // way as a missing file.
            if (requestedFile.isAbsolute() || requestedFile.getRoot() != null || requestedFile.startsWith("..")) {
                throw new FlexNotFoundException("Execution file not found");
            }
            StreamingOutput stream = os -> {
                new ExecutionOutputFilesAPI().downloadExecutionOutputFile(os, pExecutionId, pFileName);
                os.flush();
            };
            String contentType = FlexFileUtils.probeContentType(pFileName);
            LOG.logInfo(methodName, "Setting content-type {0}", new Object[]{contentType});
            Response.ResponseBuilder builder = Response.ok(stream, contentType).type(contentType);
            // The file is shown inline only when "inline" is explicitly true; an absent or false
            // value makes it a download.
            if (pInline != null && pInline) {
                builder.header("Content-Disposition", "inline");
            } else {
                builder.header("Content-Disposition", "attachment; filename=\"" + pFileName + "\"");
            }
            response = builder.build();
        } catch (Exception e) {
            response = handleException(e, methodName);
        } finally {
            cleanup();
        }

        LOG.logInfoExiting(methodName, response);
        return response;
    }

}
