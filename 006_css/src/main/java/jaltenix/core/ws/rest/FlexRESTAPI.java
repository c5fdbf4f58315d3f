package jaltenix.core.ws.rest;

import jaltenix.core.dataaccess.exceptions.FlexRowNotFoundException;
import jaltenix.core.dataaccess.exceptions.FlexSecurityViolationException;
import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.security.cache.GroupDetailsCache;
import jaltenix.core.security.cache.UserDetailsCache;
import jaltenix.ff.common.core.context.FlexContext;
import jaltenix.ff.common.core.exceptions.FlexNotFoundException;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.userprofile.FlexUserProfile;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authz.UnauthenticatedException;
import org.apache.shiro.authz.UnauthorizedException;
import org.apache.shiro.session.Session;
import org.apache.shiro.subject.Subject;

/**
 * Base of the REST resources: puts the user of the Shiro subject into the FlexContext for the
 * call, and turns exceptions into responses.
 */
public abstract class FlexRESTAPI
{
    private static final String CLZ_NAM = FlexRESTAPI.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    /**
     * Session attribute holding the user name while the second factor of a login is outstanding.
     */
    public static final String TWO_FACTOR_AUTH_PENDING_USER = "jaltenix.twoFactorAuthPendingUser";

    /**
     * Injected by the JAX-RS runtime for the current request.
     */
    @Context
    protected HttpServletRequest mHttpRequest;

    /**
     * The body of a REST call, run by setupAndInvokeWithErrorHandling.
     */
    @FunctionalInterface
    protected interface RESTInvocation
    {
        Response invoke() throws Exception;
    }

    /**
     * Sets the user profile of this thread from the Shiro subject: user name, internal id and
     * the groups (roles) of the user.
     */
    protected void setup()
    {
        // getSession(false) creates no session for an anonymous call.
        Subject subject = SecurityUtils.getSubject();
        Object principal = subject.getPrincipal();
        Session session = subject.getSession(false);
        // Refused when there is no principal, when the subject is neither authenticated nor
        // remembered, or while the session still carries the pending second-factor mark. A user
        // past the password but not the second factor therefore gets 401 through handleException.
        if (principal == null || (!subject.isAuthenticated() && !subject.isRemembered())
            || (session != null && session.getAttribute(TWO_FACTOR_AUTH_PENDING_USER) != null))
        {
            throw new UnauthenticatedException("Not logged in.");
        }

        String userName = principal.toString();
        FlexUserProfile profile = new FlexUserProfile();
        profile.setUserName(userName);
        // The internal id comes from UserDetailsCache, keyed by the principal's string.
        profile.setUserInternalId(UserDetailsCache.singleton().getUserDetails(userName).getUserId());

        Collection<String> roles = new ArrayList<>();
        // Roles are the known group names the subject holds. A role the subject has that
        // GroupDetailsCache does not list is left out.
        for (String groupName : GroupDetailsCache.singleton().getAllGroupNames())
        {
            if (subject.hasRole(groupName))
            {
                roles.add(groupName);
            }
        }
        profile.setRoles(roles);
        // The profile stays on this thread until cleanup, so every setup needs a matching cleanup.
        FlexContext.singleton().setUserProfile(profile);
    }

    /**
     * Drops the context of this thread, which Tomcat reuses for other requests.
     */
    protected void cleanup()
    {
        FlexContext.singleton().removeRootContext();
    }

    protected FlexUserProfile getUserProfile()
    {
        return FlexContext.singleton().getUserProfile();
    }

    /**
     * Runs pInvocation between setup and cleanup; any exception becomes an error response.
     */
    protected Response setupAndInvokeWithErrorHandling(RESTInvocation pInvocation, String pMethodName)
    {
        Response response = null;
        try
        {
            // setup is inside the try, so its 401 becomes a response and cleanup still runs.
            setup();
            response = pInvocation.invoke();
        }
        catch (Exception e)
        {
            response = handleException(e, pMethodName);
        }
        finally
        {
            // Runs on success and on failure, so the next request on this pooled thread starts
            // without this user.
            cleanup();
        }
        return response;
    }

    /**
     * Maps an exception to a response: 401 when not logged in, 403 when not permitted, 400 for
     * invalid input, 404 for a missing object and 500 otherwise. The body holds the message and
     * the code.
     */
    protected Response handleException(Exception pException, String pMethodName)
    {
        // Such an exception already carries its response, which is returned as it is and not
        // logged.
        if (pException instanceof WebApplicationException)
        {
            return ((WebApplicationException) pException).getResponse();
        }

        Response.Status status = Response.Status.INTERNAL_SERVER_ERROR;
        // AuthenticationException covers a failed login, so a wrong password answers 401.
        if (pException instanceof UnauthenticatedException || pException instanceof AuthenticationException)
        {
            status = Response.Status.UNAUTHORIZED;
        }
        else if (pException instanceof UnauthorizedException || pException instanceof FlexSecurityViolationException)
        {
            status = Response.Status.FORBIDDEN;
        }
        else if (pException instanceof FlexRowNotFoundException || pException instanceof FlexNotFoundException)
        {
            status = Response.Status.NOT_FOUND;
        }
        else if (pException instanceof FlexValidationException)
        {
            status = Response.Status.BAD_REQUEST;
        }

        // Only unexpected failures are logged as severe with the stack. The mapped ones get one
        // info line.
        if (status == Response.Status.INTERNAL_SERVER_ERROR)
        {
            LOG.logSevere(pMethodName, pException, "REST call failed", new Object[0]);
        }
        else
        {
            LOG.logInfo(pMethodName, "REST call failed with {0}: {1}", status, pException.getMessage());
        }

        Map<String, Object> body = new HashMap<>();
        // getMessage may be null. HashMap accepts the null value.
        body.put("message", pException.getMessage());
        // Only FlexRuntimeException carries a code. Other exceptions give a body with just the
        // message.
        if (pException instanceof FlexRuntimeException)
        {
            body.put("code", ((FlexRuntimeException) pException).getCode());
        }
        return Response.status(status).entity(body).type(MediaType.APPLICATION_JSON).build();
    }

    protected void throwNotFound(String pType, Long pId)
    {
        // The id comes first and the type second in this constructor.
        throw new FlexRowNotFoundException(pId, pType);
    }

    protected Response redirectTo(String pUrl)
    {
        // 303 See Other. The registration call in CSSWebAppIT expects it.
        return Response.seeOther(URI.create(pUrl)).build();
    }
}
