/*
 * Runs security API calls on one shared scaling thread pool and also hosts the two background
 * bots. invoke and consume submit a GenericCall built from an API class and a lambda, then block
 * on the Future; consumeBackground submits and returns at once. startup submits HeartBeatBot and
 * ExpiredTokenPurgeBot to the same pool, and shutdown calls stop on both. Password reset is either
 * forwarded over REST to the FD-owned server or run locally in the background, and the user-name
 * helpers skip the call when the name is empty.
 */
package jaltenix.core.security.api.internal;

import jaltenix.core.dataaccess.api.internal.AbstractAPIExecutor;
import jaltenix.core.dataaccess.api.internal.GenericCall;
import jaltenix.core.dataaccess.api.internal.ScalingThreadPoolExecutor;
import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.security.FlexHttpURLConnection;
import jaltenix.core.security.api.FlexAppCallAPI;
import jaltenix.core.security.api.FlexServerRegistryAPI;
import jaltenix.core.security.api.RealmsAPI;
import jaltenix.core.security.api.UserAPI;
import jaltenix.core.security.api.UserTokenAPI;
import jaltenix.core.security.pojo.FlxRealmDataObject;
import jaltenix.core.security.pojo.FlxServerRegistryDataObject;
import jaltenix.core.security.pojo.InternalUserTokenKeyDataObject;
import jaltenix.core.security.pojo.SecureStringDataObject;
import jaltenix.core.security.pojo.UserAccountStatus;
import jaltenix.core.services.settings.FlexSettingsProviderFactory;
import jaltenix.core.services.settings.enums.ApplicationOwnerEnum;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;
import jaltenix.ff.common.core.utils.FlexThreadFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public class FlexCoreSecurityServicesAPIExecutor extends AbstractAPIExecutor {
    private static final String CLZ_NAM = FlexCoreSecurityServicesAPIExecutor.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    private static final FlexCoreSecurityServicesAPIExecutor sSingleton = new FlexCoreSecurityServicesAPIExecutor();

    /**
     * Every call in this class uses this one pool, including the bots submitted in startup; the
     * thread factory labels threads with SecurityAPICall.
     */
    private final ExecutorService mService = ScalingThreadPoolExecutor.newScalingThreadPool(1, 25, 15, TimeUnit.MINUTES,
            new FlexThreadFactory("SecurityAPICall", true));

    private FlexCoreSecurityServicesAPIExecutor() {
        super();
    }

    public static FlexCoreSecurityServicesAPIExecutor singleton() {
        return sSingleton;
    }

    public void startup() {
        final String methodName = "startup";
        LOG.logInfoEntering(methodName);

        // The bots are the same singletons that shutdown stops, so stop reaches the instances that
        // were submitted here.
        mService.submit( HeartBeatBot.singleton() );
        
        mService.submit( ExpiredTokenPurgeBot.singleton() );        
        
        LOG.logInfoExiting(methodName);
    }

    public void shutdown() {
        final String methodName = "shutdown";
        LOG.logInfoEntering(methodName);

        HeartBeatBot.singleton().stop();
        ExpiredTokenPurgeBot.singleton().stop();
        
        LOG.logInfoExiting(methodName);
    }

    /**
     * Runs pGetter against an instance of pAPIClazz on a pool thread and waits for the result. Any
     * failure goes to handleException, and if that does not throw, null is returned.
     */
    public <T, C> T invoke(Class<C> pAPIClazz, Function<C, T> pGetter) {
        final String methodName = "invoke";
        LOG.logFinestEntering(methodName, pAPIClazz, pGetter);
        T result = null;

        GenericCall<T, C> call = new GenericCall<>(pAPIClazz, pGetter);

        try {
            Future<T> future = mService.submit(call);
            // future.get() blocks the caller until the task ends; an exception thrown inside the
            // call arrives wrapped in ExecutionException.
            result = future.get();
        } catch (Exception e) {
            handleException(e);
        }

        LOG.logFinestExiting(methodName, result);
        return result;
    }

    /**
     * Fire-and-forget: only errors during submission reach handleException. A failure inside the
     * call is held in the Future, which is discarded.
     */
    public <C> void consumeBackground(Class<C> pAPIClazz, Consumer<C> pGetter) {
        final String methodName = "consumeBackground";
        LOG.logFinestEntering(methodName, pAPIClazz, pGetter);

        GenericCall<Void, C> call = new GenericCall<>(pAPIClazz, pGetter);

        try {
            mService.submit(call);
        } catch (Exception e) {
            handleException(e);
        }

        LOG.logFinestExiting(methodName);
    }

    /**
     * Like invoke but for calls with no result; it still blocks, so the work is finished before it
     * returns.
     */
    public <C> void consume(Class<C> pAPIClazz, Consumer<C> pGetter) {
        final String methodName = "consume";
        LOG.logFinestEntering(methodName, pAPIClazz, pGetter);

        GenericCall<Void, ?> call = new GenericCall<>(pAPIClazz, pGetter);

        try {
            Future<Void> future = mService.submit(call);
            future.get();
        } catch (Exception e) {
            handleException(e);
        }

        LOG.logFinestExiting(methodName);
    }

    public void requestPasswordReset(String pUsername) {
        final String methodName = "requestPasswordReset";
        LOG.logInfoEntering(methodName, pUsername);

        // Only the FD owner sends reset emails itself. Any other owner forwards the user name to
        // the FD server's requestpasswordreset path, tagged with its own owner name.
        if (FlexSettingsProviderFactory.getInstance().getApplicationOwner() != ApplicationOwnerEnum.FD) {
            LOG.logInfo(methodName, "Call FlexDeploy to send password reset email.");

            FlexAppCallAPI flexAppCallAPI = new FlexAppCallAPI();
            flexAppCallAPI.makeSystemAppCall(ApplicationOwnerEnum.FD,
                    "/rest/core/user/requestpasswordreset/"
                            + FlexSettingsProviderFactory.getInstance().getApplicationOwner().name()
                            + "/" + URLEncoder.encode(pUsername, StandardCharsets.UTF_8).replace("+", "%20"),
                    null,
                    FlexCoreSecurityServicesAPIExecutor::processRequestPasswordReset);
        } else {
            LOG.logInfo(methodName, "Running in FlexDeploy, invoke API to send password reset email.");

            // Both settings are checked on the caller's thread, so a configuration problem reaches
            // the caller as a FlexValidationException instead of failing on a pool thread.
            if (!FlexSettingsProviderFactory.getInstance().isServerBaseURLConfigured()) {
                throw new FlexValidationException("FSEC-41104");
            }

            if (!FlexSettingsProviderFactory.getInstance().isOutgoingEmailConfigurationValid()) {
                throw new FlexValidationException("FSEC-41101");
            }

            // The URL is built first and captured in finalUrl, then the reset runs in the
            // background, and this method returns without waiting.
            String finalUrl = getFlexDeployURLWithAppContext();
            consumeBackground(UserAPI.class, t -> t.requestPasswordReset(pUsername, finalUrl));
        }

        LOG.logInfoExiting(methodName);
    }

    /**
     * Sends the forwarded reset as a DELETE. A non-200 response or an IOException is only logged
     * as a warning, so the caller of requestPasswordReset never sees a remote failure. It returns
     * null because there is no result.
     */
    private static Object processRequestPasswordReset(FlexHttpURLConnection pFlexHttpURLConnection) {
        try {
            pFlexHttpURLConnection.setRequestMethod(FlexHttpURLConnection.REST_METHOD.DELETE);
            pFlexHttpURLConnection.connect();

            if (pFlexHttpURLConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LOG.logWarning("processRequestPasswordReset",
                        "Unable to send password reset request on remote server.");
            }
        } catch (IOException e) {
            LOG.logWarning("processRequestPasswordReset", e,
                    "Failed to send password reset request on remote server.");
        }

        return null;
    }

    @NotNull
    private static String getFlexDeployURLWithAppContext() {
        String url = FlexSettingsProviderFactory.getInstance().getServerBaseURL();

        // One trailing slash is removed before "/" and the context root are added, so base URL
        // "srv/" with root "app" gives "srv/app".
        if (url != null && url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }

        url = url + "/" + FlexSettingsProviderFactory.getInstance().getApplicationContextRoot();
        return url;
    }

    public void updateLastLoginTime(String pUserName) {
        if (FlexCommonUtils.isNotEmpty(pUserName)) {
            consume(UserAPI.class, t -> t.updateLastLoginTime(pUserName));
        }
    }

    public void updateLastAccessedOnTimeAndOrigin(String pUserName, String pOrigin, String pTokenHash) {
        if (FlexCommonUtils.isNotEmpty(pUserName)) {
            consume(UserTokenAPI.class, t -> t.updateLastAccessedOnTimeAndOrigin(pUserName, pOrigin, pTokenHash));
        }
    }

    public void syncExtGroups(String pUserName, Collection<String> pExtGroups) {
        if (FlexCommonUtils.isNotEmpty(pUserName)) {
            // The groups are copied into a new list so that later changes to the caller's
            // collection do not reach the call running on the pool thread. A null collection
            // becomes an empty list.
            List<String> extGroups = new ArrayList<>();

            if (pExtGroups != null) {
                extGroups.addAll(pExtGroups);
            }

            consume(UserAPI.class, t -> t.syncExtGroups(pUserName, extGroups));
        }
    }

    public void resetFailAttemptsAndLastFailedLoginTime(String pUserName) {
        if (FlexCommonUtils.isNotEmpty(pUserName)) {
            consume(UserAPI.class, t -> t.resetFailAttemptsAndLastFailedLoginTime(pUserName));
        }
    }

    /**
     * Returns null when the user name is empty; otherwise it returns the status from UserAPI after
     * the call has finished.
     */
    public UserAccountStatus increaseFailAttemptsAndReturnTotalFailedAttempts(String pUserName) {
        UserAccountStatus usrAccStatus = null;

        if (FlexCommonUtils.isNotEmpty(pUserName)) {
            usrAccStatus = invoke(UserAPI.class,
                    t -> t.increaseFailAttemptsAndReturnTotalFailedAttempts(pUserName));
        }

        return usrAccStatus;
    }

    /**
     * Unlike the user-name helpers it does not check for empty input, and the result is typed as
     * Object here.
     */
    public Object getUserDetailByToken(String pUserNameOrToken, String pCredentialsOrToken) {
        return invoke(UserTokenAPI.class, t -> t.getUserDetailByToken(pUserNameOrToken, pCredentialsOrToken));
    }

    public List<FlxRealmDataObject> getAllRealms() {
        return invoke(RealmsAPI.class, RealmsAPI::getAllRealms);
    }

    public SecureStringDataObject loadToken(InternalUserTokenKeyDataObject pKey) {
        return invoke(UserTokenAPI.class, t -> t.loadToken(pKey));
    }
    
    /**
     * Both registry helpers call the uncached lookups and run them on the pool thread like any
     * other invoke.
     */
    public String getBaseUrlForApplicationOwner(ApplicationOwnerEnum appOwner) {
        return invoke(FlexServerRegistryAPI.class, t -> t.getBaseUrlForApplicationOwnerUncached(appOwner));
    }
    
    public List<FlxServerRegistryDataObject> getServerRegistryUncached() {
        return invoke(FlexServerRegistryAPI.class, t -> t.getServerRegistryUncached());
    }
    

}
