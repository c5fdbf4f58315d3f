/*
 * Signs a user in through Shiro and handles a pending second factor; it also passes on password
 * reset requests and resets. login authenticates the subject, clears any earlier pending marker,
 * runs setup and then decides from TwoFactorAuthAPI whether a second factor is needed. If it is,
 * the user name goes into the session attribute TWO_FACTOR_AUTH_PENDING_USER, and setup in
 * FlexRESTAPI answers 401 to every session carrying it. validateAuthCode reads that attribute back
 * and removes it once a code is accepted. Each method ends in cleanup inside a finally block, so
 * the thread's FlexContext is dropped on every path.
 */
package jaltenix.core.ws.rest;

import jaltenix.core.security.api.TwoFactorAuthAPI;
import jaltenix.core.security.api.UserAPI;
import jaltenix.core.security.api.internal.FlexCoreSecurityServicesAPIExecutor;
import jaltenix.core.security.cache.UserDetailsCache;
import jaltenix.core.security.pojo.FlxTwoFactorAuthDeviceDataObject;
import jaltenix.core.security.pojo.ResetPasswordInput;
import jaltenix.core.security.pojo.TwoFactorAuthInput;
import jaltenix.core.ws.rest.pojo.LoginDataObject;
import jaltenix.core.ws.rest.pojo.RequestPasswordResetInput;
import jaltenix.ff.common.core.context.FlexContext;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Response;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.session.Session;
import org.apache.shiro.subject.Subject;

/**
 * Login through Shiro, followed by the second factor when the user has one and the device is
 * not remembered; password reset request and reset.
 */
public class FlexLoginREST extends FlexRESTAPI
{
    private static final String CLZ_NAM = FlexLoginREST.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    /**
     * Answers 200 with userName and twoFactorAuthRequired. A bad password makes subject.login
     * throw an AuthenticationException, which handleException turns into 401.
     */
    public Response login(LoginDataObject pPojo)
    {
        final String methodName = "login";
        LOG.logInfoEntering(methodName, pPojo);

        Response response = null;
        try
        {
            Subject subject = SecurityUtils.getSubject();
            subject.login(new UsernamePasswordToken(pPojo.getUserName(), pPojo.getPassword()));
            // A marker left by an earlier unfinished login in the same session must go before
            // setup runs, because setup throws UnauthenticatedException for any session that still
            // carries it.
            subject.getSession().removeAttribute(TWO_FACTOR_AUTH_PENDING_USER);
            // setup fills the FlexContext profile from the new principal, so getUserProfile below
            // needs it to have run first.
            setup();

            String userName = getUserProfile().getUserName();
            TwoFactorAuthAPI twoFactorAuthAPI = new TwoFactorAuthAPI();
            // The && short-circuits, so the remembered-device lookup runs only for users with
            // two-factor enabled. It is keyed by internal id and fingerprint, with no device
            // identification. If two-factor is enabled and the device is not remembered, the
            // result is true.
            boolean twoFactorAuthRequired = twoFactorAuthAPI.isTwoFactorAuthEnabled(userName)
                && !twoFactorAuthAPI.isRememberedDevice(userName, new FlxTwoFactorAuthDeviceDataObject(getUserProfile().getUserInternalId(), pPojo.getFingerprint(), null));
            if (twoFactorAuthRequired)
            {
                // The session stays logged in, but setup refuses it until validateAuthCode passes.
                subject.getSession().setAttribute(TWO_FACTOR_AUTH_PENDING_USER, userName);
            }

            Map<String, Object> body = new HashMap<>();
            body.put("userName", userName);
            body.put("twoFactorAuthRequired", twoFactorAuthRequired);
            response = Response.ok(body).build();
        }
        catch (Exception e)
        {
            // Once subject.login has passed, a failure in setup or in the two-factor checks would
            // otherwise leave an authenticated session behind, so the subject is logged out before
            // the error is mapped.
            SecurityUtils.getSubject().logout();
            response = handleException(e, methodName);
        }
        finally
        {
            cleanup();
        }

        // Both the try and the catch branch assign response before this line is reached.
        LOG.logInfoExiting(methodName, response.getStatus());
        return response;
    }

    /**
     * Checks the second factor of a pending login. The payload holds authCode (a TOTP or an
     * emailed backup code), fingerprint, and optionally deviceIdentification and rememberDevice.
     */
    public Response validateAuthCode(Map<String, Object> pPayload)
    {
        final String methodName = "validateAuthCode";
        LOG.logInfoEntering(methodName);

        Response response = null;
        try
        {
            // getSession() creates a session when there is none, and a new session has no pending
            // attribute, so that caller gets 401.
            Session session = SecurityUtils.getSubject().getSession();
            String userName = (String) session.getAttribute(TWO_FACTOR_AUTH_PENDING_USER);
            // The attribute is null when no login is pending, either because login never ran or
            // because the code was already accepted; both cases answer 401.
            if (userName == null)
            {
                response = Response.status(Response.Status.UNAUTHORIZED).build();
            }
            else
            {
                // setup is not called here because it would refuse the pending session, so the
                // context profile gets only the user name.
                FlexContext.singleton().getUserProfile().setUserName(userName);
                Long userId = UserDetailsCache.singleton().getUserDetails(userName).getUserId();

                TwoFactorAuthInput input = new TwoFactorAuthInput();
                input.setUsername(userName);
                input.setAuthCode((String) pPayload.get("authCode"));
                // Only a JSON boolean true counts. A missing value, a null or the string "true"
                // all give false.
                input.setRememberDevice(Boolean.TRUE.equals(pPayload.get("rememberDevice")));
                input.setDevice(new FlxTwoFactorAuthDeviceDataObject(userId, (String) pPayload.get("fingerprint"), (String) pPayload.get("deviceIdentification")));

                // On success the removed attribute lets later setup calls accept the session. On
                // failure it stays, so the user can try another code.
                if (new TwoFactorAuthAPI().isValidCode(input))
                {
                    session.removeAttribute(TWO_FACTOR_AUTH_PENDING_USER);
                    response = Response.ok().build();
                }
                else
                {
                    response = Response.status(Response.Status.UNAUTHORIZED).build();
                }
            }
        }
        catch (Exception e)
        {
            // Unlike login, an exception here does not log the subject out, so the login remains
            // pending.
            response = handleException(e, methodName);
        }
        finally
        {
            cleanup();
        }

        LOG.logInfoExiting(methodName, response.getStatus());
        return response;
    }

    /**
     * Always answers 200 so that callers cannot probe for user names.
     */
    public Response requestPasswordReset(HttpServletRequest pHttpRequest, RequestPasswordResetInput pInput)
    {
        final String methodName = "requestPasswordReset";
        LOG.logInfoEntering(methodName, pInput);

        Response response = null;
        try
        {
            // The caller is not logged in and setup is not run, so only the requested user name is
            // put on the context profile.
            FlexContext.singleton().getUserProfile().setUserName(pInput.getUserName());
            FlexCoreSecurityServicesAPIExecutor.singleton().requestPasswordReset(pInput.getUserName());
            response = Response.ok().build();
        }
        catch (Exception e)
        {
            response = handleException(e, methodName);
        }
        finally
        {
            cleanup();
        }

        LOG.logInfoExiting(methodName, response.getStatus());
        return response;
    }

    public Response resetPassword(ResetPasswordInput pInput)
    {
        final String methodName = "resetPassword";
        LOG.logInfoEntering(methodName);

        Response response = null;
        try
        {
            // Any exception thrown by UserAPI becomes an error response; its body holds the
            // message and, for a FlexRuntimeException, the code.
            new UserAPI().resetPassword(pInput);
            response = Response.ok().build();
        }
        catch (Exception e)
        {
            response = handleException(e, methodName);
        }
        finally
        {
            cleanup();
        }

        LOG.logInfoExiting(methodName, response.getStatus());
        return response;
    }
}
