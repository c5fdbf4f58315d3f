/*
 * Answers GET v1/server with a JSON map that tells whether initial registration is done and which
 * password rules apply. The values are read from the RegistrationStatus and
 * FlexPasswordPolicySettings singletons on every call. Unlike the other endpoints, it calls
 * neither setup() nor cleanup() and has no exception handling.
 */
package jaltenix.css.ws.rest.v1.server;

import jaltenix.core.security.settings.FlexPasswordPolicySettings;
import jaltenix.css.model.cache.RegistrationStatus;
import jaltenix.css.ws.rest.AbstractRESTAPI;
import jaltenix.ff.common.core.logging.FlexLogger;

import io.swagger.v3.oas.annotations.Hidden;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path("v1/server")
@Produces(MediaType.APPLICATION_JSON)
@Hidden
public class ServerREST extends AbstractRESTAPI 
{
	private static final String	CLZ_NAM	= ServerREST.class.getName();
	private static final FlexLogger	LOG	= FlexLogger.getLogger(CLZ_NAM);
	
	@GET
	public Response getServer()
	{
		final String methodName = "getServer";
		
		LOG.logInfoEntering(methodName);
		
		Map<String, Object> body = new HashMap<>();
		
		// "registered" reflects the same RegistrationStatus check that LoginREST uses to refuse
		// logins, so the two change together.
		body.put("registered", RegistrationStatus.singleton().isRegistrationDone());
		
		// The six entries are nested under "passwordPolicy". Their keys become the JSON field
		// names in the response, so renaming one changes the response shape.
		Map<String, Object> passwordPolicyMap = new HashMap<>();
		passwordPolicyMap.put("MINIMUM_PASSWORD_LENGTH", FlexPasswordPolicySettings.singleton().getMinimumPasswordLength());
		passwordPolicyMap.put("MINIMUM_NUMBER_OF_SPECIAL_CHARACTERS", FlexPasswordPolicySettings.singleton().getMinimumNumberOfSpecialCharacters());
		passwordPolicyMap.put("MINIMUM_NUMBER_OF_DIGITS", FlexPasswordPolicySettings.singleton().getMinimumNumberOfDigits());
		passwordPolicyMap.put("MINIMUM_NUMBER_OF_UPPERCASE_LETTERS", FlexPasswordPolicySettings.singleton().getMinimumNumberOfUppercaseLetters());
		passwordPolicyMap.put("DISALLOW_USERNAME_FIRSTNAME_LASTNAME", FlexPasswordPolicySettings.singleton().isDisallowUsernameOrFirstNameOrLastName());
		passwordPolicyMap.put("PASSWORD_HISTORY_COUNT", FlexPasswordPolicySettings.singleton().getPasswordHistoryCount());

		body.put("passwordPolicy", passwordPolicyMap);

		LOG.logInfoExiting(methodName);
		
		return Response.ok().entity(body).build();
	}
}
