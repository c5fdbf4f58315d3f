package jaltenix.css.ws.rest.v1.registration;

import jaltenix.core.dataaccess.utils.FlexCoreContext;
import jaltenix.core.security.shiro.realm.FlexJdbcRealm;
import jaltenix.css.model.api.InitialRegistrationAPI;
import jaltenix.css.model.pojo.InitialRegistrationDataObject;
import jaltenix.css.ws.rest.AbstractRESTAPI;
import jaltenix.ff.common.core.logging.FlexLogger;

import io.swagger.v3.oas.annotations.Hidden;

import java.util.Collection;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.mgt.AuthorizingSecurityManager;
import org.apache.shiro.realm.Realm;
import org.apache.shiro.subject.Subject;

@Path("v1/registration")
@Hidden
public class InitialRegistrationREST extends AbstractRESTAPI
{
	private static final String CLZ_NAM = InitialRegistrationREST.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
	
	/**
	 * <p>Handle the initial registration of the application.</p>
	 * @param pDobj the registration object that holds the details for the first account.
	 * @return a redirect to the home page if everything is successful.
	 */
	@POST
	@Consumes(MediaType.APPLICATION_JSON)
	public Response initialRegistration(InitialRegistrationDataObject pDobj)
	{
		final String methodName = "initialRegistration";
		LOG.logInfoEntering(methodName, pDobj);
		
		Response response = null;
		try
		{
			// Paired with endInternalExecution in the finally block, so the internal execution is
			// ended even when registration or logout throws.
			FlexCoreContext.singleton().initiateInternalExecution();
			
			InitialRegistrationAPI api = new InitialRegistrationAPI();
			
			api.initialRegistration(pDobj);
			
			// Runs only after registration succeeds. If registration throws, the session stays as
			// it was and no caches are cleared.
			logOutAndInvalidateSession();
			
			response = redirectTo("/css/next/#/home");
		}
		catch (Exception e)
		{
			response = handleException(e, methodName);
		}
		finally
		{
			FlexCoreContext.singleton().endInternalExecution();
			cleanup();
		}
		
		LOG.logInfoExiting(methodName, response);
		
		return response;
	}
	
    /**
     * Logs out the current subject and empties the authorization cache of every FlexJdbcRealm, so
     * permissions cached before registration are not reused. Other realm types are left untouched.
     * The cast throws if the configured security manager is not an AuthorizingSecurityManager.
     */
    private void logOutAndInvalidateSession() 
    {
    	final String methodName = "logOutAndInvalidateSession";
    	LOG.logInfoEntering(methodName);
    	
        // Get the SecurityManager instance
        AuthorizingSecurityManager webSecurityManager = (AuthorizingSecurityManager) SecurityUtils.getSecurityManager();
        

        // Fetch the current Subject instance         
        Subject currentUser = SecurityUtils.getSubject(); 

        // Logout the user by invalidating the session 
        currentUser.logout(); 

        // Clear the authorization caches of all FlexJdbcRealm realms that are loaded here
        Collection<Realm> shiroRealmList = webSecurityManager.getRealms(); 
        for(Realm realm:shiroRealmList)
        {
        	if (realm instanceof FlexJdbcRealm)
        	{
        		FlexJdbcRealm jdbcRealm = (FlexJdbcRealm) realm;
        		
        		jdbcRealm.getAuthorizationCache().clear();
        	}
        }
        LOG.logInfoExiting(methodName);
    }

}
