package jaltenix.css.ws.rest.v1.user;

import jaltenix.core.security.cache.UserDetailsCache;
import jaltenix.core.security.pojo.FlxUserDataObject;
import jaltenix.core.security.shiro.subject.FlexShiroSubjectUtils;
import jaltenix.core.services.security.FlexSecurityManagerFactory;
import jaltenix.core.services.settings.FlexSettingsProviderFactory;
import jaltenix.css.model.security.ActionSecurityPolicy;
import jaltenix.css.model.security.CSSSecurityActionType;
import jaltenix.css.model.security.CSSSecurityManager;
import jaltenix.css.model.security.CSSSecurityObjectType;
import jaltenix.css.model.security.CSSSecurityPolicy;
import jaltenix.css.model.security.ObjectSecurityPolicy;
import jaltenix.css.ws.rest.AbstractRESTAPI;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.userprofile.FlexUserProfile;

import io.swagger.v3.oas.annotations.Hidden;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import javax.naming.NamingException;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.commons.lang3.tuple.Pair;

@Path("v1/self")
@Produces(MediaType.APPLICATION_JSON)
@Hidden
public class SelfREST extends AbstractRESTAPI 
{
	private static final String	CLZ_NAM	= SelfREST.class.getName();
	private static final FlexLogger	LOG	= FlexLogger.getLogger(CLZ_NAM);
	private static final String	SESSION_ITEM_PREFIX	= CLZ_NAM + ".item.";

	public SelfREST()
	{
		LOG.logFinest("init()", "Instantiating {0}", this);
	}
	
	/**
	 * Get a given item from the server-side session.
	 * @param pKey the key whose value is to be retrieved.
	 * @return an appropriate response
	 */
	@GET
	@Path("/session/item/{key}")
	@Hidden
	public Response getSessionItem(@PathParam("key") String pKey)
	{
		final String methodName = "getSessionItem";
		
		LOG.logInfoEntering("getSessionItem");
		
		Response response = setupAndInvokeWithErrorHandling(() -> {
			
			Map<String, Serializable> sessionItem = new HashMap<>();
			Object sessionValue = this.mHttpRequest.getSession().getAttribute(SESSION_ITEM_PREFIX + pKey);
			sessionItem.put(pKey, (Serializable) sessionValue);
			
			return Response.ok(sessionItem).build();

		}, methodName);

		LOG.logInfoExiting("getSessionItem", response.getStatus());
		
		return response;
	}
	
	/**
	 * Set a given item in the server-side session.
	 * @param pPostBody the content of the POST request:
	 *  `key`: the name of the key;
	 *  `value`; the value corresponding to the key.
	 * @return an appropriate response.
	 */
	@POST
	@Path("/session/item")
	@Consumes(MediaType.APPLICATION_JSON)
	@Hidden
	public Response setSessionItem(Map<String, Object> pPostBody)
	{
		final String methodName = "setSessionItem";
		
		LOG.logInfoEntering("setSessionItem");
		
		Response response = setupAndInvokeWithErrorHandling(() -> {

			
			Object value = pPostBody.get("value");
			if (value != null && !(value instanceof Serializable))
			{
				value = value.toString();
			}
			String key = (String) pPostBody.get("key");
			
			this.mHttpRequest.getSession().setAttribute(SESSION_ITEM_PREFIX + key, value);
			
			return Response.status(Response.Status.CREATED).build();

		
		}, methodName);

		LOG.logInfoExiting("setSessionItem", response.getStatus());
		
		return response;
	}
	
	/**
	 * <p>Retrieve the profile of the current user.</p>
	 * @return an appropriate response object.
	 */
	@GET
	public Response getMyProfile()
	{
		final String methodName = "getMyProfile";

		LOG.logInfoEntering(methodName);
		
		Response response = setupAndInvokeWithErrorHandling(() -> {

			FlexUserProfile profile = getUserProfile();
			CurrentUser user = new CurrentUser();
			user.setUserName(profile.getUserName());
			user.setRoles(profile.getRoles());
			
			// Extract all other relevant user details from the user details cache. 
			FlxUserDataObject userObj = UserDetailsCache.singleton().getUserDetails(user.getUserName());
			
			// If there is no user in the DB with this user name, then the profile is from an imported source, not the CSS Database.
			// In that case, get the profile information from the user's IDP profile.
			if (userObj.getUserId() == null)
			{
				Map<String, String> principals = null;
				try
				{
					principals = FlexShiroSubjectUtils.getProfilePrincipals();
				}
				catch (NamingException pE)
				{
					return handleException(pE, methodName);
				}
				
				// Do not set User ID
				user.setEmail(principals.get("email"));
				user.setFirstName(principals.get("firstName"));
				user.setLastName(principals.get("lastName"));

			}
			else
			{
				user.setUserId(userObj.getUserId());
				user.setFirstName(userObj.getFirstName());
				user.setLastName(userObj.getLastName());
				user.setEmail(userObj.getEmail());
				user.setIsTwoFactorAuthSupported(Boolean.TRUE.equals(userObj.getLocalUser()) || !FlexSettingsProviderFactory.getInstance().isSSOEnabled());
			}
			user.setIsAdministrator(FlexSecurityManagerFactory.getInstance().isAdministrator());
			
			// Populate the permissions
			for (ObjectSecurityPolicy globalPermission : CSSSecurityPolicy.GLOBAL_PERMISSIONS_LIST)
			{
				String objectType = globalPermission.getObjectType();
				
				for (ActionSecurityPolicy action : globalPermission.getActionPolicyList())
				{
					String actionType = action.getActionType();
					
					boolean permitted = FlexSecurityManagerFactory.getInstance().isActionPermitted(objectType, actionType, null);
					
					CurrentUserGlobalPermission permission = new CurrentUserGlobalPermission();
					permission.setSecurityObjectType(objectType);
					permission.setSecurityActionType(actionType);
					permission.setHasAccess(permitted);

					user.getPermissions().add(permission);
				}
			}
			
			// We have some other permissions that are not covered in the general permissions above:
			// read and update on System Settings, License and Admin Operations.
			Collection<CurrentUserGlobalPermission> otherPermissions = Stream.of(
					Pair.of(CSSSecurityObjectType.SYSTEMSETTINGS, CSSSecurityActionType.READ),
					Pair.of(CSSSecurityObjectType.SYSTEMSETTINGS, CSSSecurityActionType.UPDATE),
					Pair.of(CSSSecurityObjectType.LICENSE, CSSSecurityActionType.READ),
					Pair.of(CSSSecurityObjectType.LICENSE, CSSSecurityActionType.UPDATE),
					Pair.of(CSSSecurityObjectType.ADMIN_OPERATIONS, CSSSecurityActionType.READ),
					Pair.of(CSSSecurityObjectType.ADMIN_OPERATIONS, CSSSecurityActionType.UPDATE)
			)
			.map((Pair p) -> checkPermission((CSSSecurityObjectType) p.getLeft(), (CSSSecurityActionType) p.getRight()))
			.toList();
			
			user.getPermissions().addAll(otherPermissions);

			return Response.ok(user).build();
		}, methodName);

		LOG.logInfoExiting(methodName);
		
		return response;
	}
	
	
	private CurrentUserGlobalPermission checkPermission(CSSSecurityObjectType pSecurityObjectType, CSSSecurityActionType pSecurityActionType)
	{
		boolean permitted = CSSSecurityManager.isPermitted(pSecurityObjectType.name(), pSecurityActionType.name(), null);
		
		CurrentUserGlobalPermission result = new CurrentUserGlobalPermission();
		result.setSecurityObjectType(pSecurityObjectType.name());
		result.setSecurityActionType(pSecurityActionType.name());
		result.setHasAccess(permitted);
		return result;
	}
}
