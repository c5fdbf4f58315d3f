/*
 * Exposes FlexLoginREST's login, auth-code validation and password-reset operations under
 * v1/login. Only login adds behavior, and the other three pass straight through to the parent.
 */
package jaltenix.css.ws.rest.v1.user;

import jaltenix.core.security.pojo.ResetPasswordInput;
import jaltenix.core.ws.rest.FlexLoginREST;
import jaltenix.core.ws.rest.pojo.LoginDataObject;
import jaltenix.core.ws.rest.pojo.RequestPasswordResetInput;
import jaltenix.css.model.cache.RegistrationStatus;

import io.swagger.v3.oas.annotations.Hidden;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path("v1/login")
@Produces(MediaType.APPLICATION_JSON)
@Hidden
public class LoginREST extends FlexLoginREST
{
	@POST
	@Override
	public Response login(LoginDataObject pPojo)
	{
		// Until initial registration is done, every login is answered with status 500 and a
		// message pointing at the registration page, and the parent's login is never called.
		if (!RegistrationStatus.singleton().isRegistrationDone())
		{
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity("Registration is not complete. Navigate to [Registration](#/registration) to complete it.").build();
		}

		return super.login(pPojo);
	}
	
	@POST
	@Path("/validate")
	@Override
	public Response validateAuthCode(Map<String, Object> pPayload)
	{
		return super.validateAuthCode(pPayload);
	}
    
    @POST
	@Path("/request-password-reset")
	@Override
	public Response requestPasswordReset(@Context HttpServletRequest httpRequest, RequestPasswordResetInput pInput)
	{
		return super.requestPasswordReset(httpRequest, pInput);
	}
    
    @POST
	@Path("/password-reset")
	@Override
	public Response resetPassword(ResetPasswordInput pInput)
	{
		return super.resetPassword(pInput);
	}
	
}
