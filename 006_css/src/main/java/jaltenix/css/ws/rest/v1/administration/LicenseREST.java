/*
 * Hidden license endpoints on one path. GET returns the current license details as JSON. POST
 * reads the uploaded multipart part named file and returns the details LicenseAPI produces from
 * it. Both run inside setupAndInvokeWithErrorHandling and log entry, the resulting details and
 * exit at info level.
 */
package jaltenix.css.ws.rest.v1.administration;

import jaltenix.css.model.api.LicenseAPI;
import jaltenix.css.model.pojo.LicenseDetails;
import jaltenix.css.ws.rest.AbstractRESTAPI;
import jaltenix.ff.common.core.logging.FlexLogger;

import io.swagger.v3.oas.annotations.Hidden;

import java.io.InputStream;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.glassfish.jersey.media.multipart.FormDataParam;

@Path("v1/administration/license")
@Produces(MediaType.APPLICATION_JSON)
@Hidden
public class LicenseREST  extends AbstractRESTAPI {

	private static final String CLZ_NAME = LicenseREST.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAME);
	
	@GET
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	public Response getCurrentLicenseDetails() {
		String methodName = "getCurrentLicenseDetails";
		LOG.logInfoEntering(methodName);

		Response response = setupAndInvokeWithErrorHandling(() -> {
			// The details object is logged in full through its string form before being returned
			// as the JSON body.
			LicenseDetails licenseDetails = new LicenseAPI().getCurrentLicense();
			LOG.logInfo(methodName, "License Details are {0}.", new Object[] { licenseDetails });
			return Response.ok(licenseDetails).build();
		}, methodName);

		LOG.logInfoExiting(methodName);
		return response;
	}
	
	@POST
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	public Response uploadLicense(@FormDataParam("file") InputStream fileInputStream) {
		String methodName = "uploadLicense";
		LOG.logInfoEntering(methodName);

		Response response = setupAndInvokeWithErrorHandling(() -> {
			// The raw stream of the file part is handed straight to LicenseAPI, and the details it
			// returns are echoed back to the caller and logged.
			LicenseDetails licenseDetails = new LicenseAPI().uploadLicense(fileInputStream);
			LOG.logInfo(methodName, "License Details are {0}.", new Object[] { licenseDetails });
			return Response.ok(licenseDetails).build();
		}, methodName);

		LOG.logInfoExiting(methodName);
		return response;
	}

}
