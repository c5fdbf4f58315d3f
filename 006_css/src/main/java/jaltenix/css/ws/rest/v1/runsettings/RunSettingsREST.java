/*
 * Imports and exports run settings under v1/runsettings. The upload endpoint hands the multipart
 * "file" stream to RunSettingsAPI and returns the resulting RunSettingsDataObject as JSON. The two
 * download endpoints each build a JSON attachment whose body RunSettingsAPI writes later through a
 * StreamingOutput. One works from a posted data object and the other from an id in the path. Each
 * handler wraps its work in setup() and cleanup() and turns a caught exception into the response
 * with handleException.
 */
package jaltenix.css.ws.rest.v1.runsettings;

import jaltenix.core.dataaccess.exceptions.FlexAPIException;
import jaltenix.css.model.api.RunSettingsAPI;
import jaltenix.css.model.pojo.RunSettingsDataObject;
import jaltenix.css.ws.rest.AbstractRESTAPI;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.InputStream;
import java.io.OutputStream;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.ResponseBuilder;
import javax.ws.rs.core.StreamingOutput;

import org.glassfish.jersey.media.multipart.FormDataParam;

@Path("v1/runsettings")
public class RunSettingsREST extends AbstractRESTAPI
{
	private static final FlexLogger LOG = FlexLogger.getLogger(RunSettingsREST.class.getName());
	
	/**
	 * <p>Upload/import a Run Settings file from a given file and process the data contained within.</p>
	 * @param pInputStream THe Run Settings file from which data is to be extracted.
	 * @return an appropriate response object.
	 */
	@POST
	@Path("/upload")
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	@Produces(MediaType.APPLICATION_JSON)
	public Response uploadRunSettingsData(@FormDataParam("file") InputStream pInputStream)
	{
		final String methodName = "uploadRunSettingsData";
		LOG.logInfoEntering(methodName);

		Response response = null;
		try
		{
			setup();
			
			RunSettingsAPI api = new RunSettingsAPI();
			RunSettingsDataObject result = api.uploadRunSettingData(pInputStream);
			
			response = Response.ok(result).build();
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
	
	@POST
	@Path("/download")
	@Consumes(MediaType.APPLICATION_JSON)
	public Response downloadRunSettingsData(RunSettingsDataObject pDataObject)
	{
		final String methodName = "downloadRunSettingsData";
		LOG.logInfoEntering(methodName,  pDataObject);

		Response response = null;
		try
		{
			setup();
			
			// A missing body is rejected with the code CSSML-00154 before any stream is built, and
			// handleException turns that into the response.
			if (pDataObject == null)
			{
				throw new FlexAPIException("CSSML-00154");
			}
			
			// A name of "Nightly" gives "Nightly.json". When isNotEmpty rejects the name, the
			// attachment falls back to "Run Settings.json".
			String fileName = String.format("%s.json", (FlexCommonUtils.isNotEmpty(pDataObject.getName())) ? pDataObject.getName() : "Run Settings");
			
			// pDataObject is captured by the lambda and only serialized when the runtime writes
			// the body, which is after cleanup() has run in the finally block.
			StreamingOutput stream = (OutputStream pOS) -> {
				
				RunSettingsAPI dao = new RunSettingsAPI();
				dao.downloadRunSettingData(pDataObject, pOS);
				pOS.flush();
				
			};
			
			ResponseBuilder rb = Response.ok(stream, MediaType.APPLICATION_JSON).type(MediaType.APPLICATION_JSON).header("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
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
	
	@POST
	@Path("/download/{Id}")
	public Response downloadRunSettingsDataById(@PathParam("Id") Long pId, @QueryParam("fileName") String pFileName) {
		final String methodName = "downloadRunSettingDataById";
		LOG.logInfoEntering(methodName,  pId, pFileName);

		Response response = null;
		try
		{
			setup();

			// Same fallback as above: with no fileName query parameter the attachment is named
			// "Run Settings.json".
			String fileName = String.format("%s.json", (FlexCommonUtils.isNotEmpty(pFileName)) ? pFileName : "Run Settings");
			
			StreamingOutput stream = (OutputStream pOS) -> {
				
				RunSettingsAPI dao = new RunSettingsAPI();
				// Exceptions here occur while the body streams, outside the surrounding try, so
				// they do not pass through handleException.
				dao.downloadRunSettingDataById(pId, pOS);
				pOS.flush();
				
			};
			
			ResponseBuilder rb = Response.ok(stream, MediaType.APPLICATION_JSON).type(MediaType.APPLICATION_JSON).header("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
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
