/*
 * Calls another application's server over HTTP, either as the user in the current context or as
 * the fixed internal user. makeAppCall resolves that server's base URL through
 * FlexServerRegistryAPI and appends the path. It then adds a Basic authorization header from a
 * statically cached token, writes any body, and runs the caller's callback on the connection,
 * returning the callback's result. Connection and unknown-host failures become
 * FlexAppConnectException; other I/O failures go through handleException.
 */
package jaltenix.core.security.api;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import jaltenix.core.security.FlexHttpURLConnection;
import jaltenix.core.security.api.internal.FlexCoreSecurityServicesAPIExecutor;
import jaltenix.core.security.exceptions.FlexAppConnectException;
import jaltenix.core.security.pojo.InternalUserTokenKeyDataObject;
import jaltenix.core.services.settings.FlexSettingsProviderFactory;
import jaltenix.core.services.settings.enums.ApplicationOwnerEnum;
import jaltenix.ff.common.core.context.FlexContext;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;
import org.jetbrains.annotations.NotNull;

public class FlexAppCallAPI
        extends FlexCoreSecurityServicesAPI {
    
    //============================================================
    // Custom Methods
    //============================================================
    
    public <T> T makeUserContextAppCall(ApplicationOwnerEnum appOwner, String pathSuffix, InputStream body, FlexAppCallback<T> pConnectionTFunction) {
        return makeAppCall(appOwner, pathSuffix, body, FlexContext.singleton().getUserProfile().getUserName(), pConnectionTFunction);
    }
    
    public <T> T makeSystemAppCall(ApplicationOwnerEnum appOwner, String pathSuffix, InputStream body, FlexAppCallback<T> pConnectionTFunction) {
        // With the internal user, makeAppCall also sends the context user's name in a header, so
        // the request still carries whom the call is made for.
        return makeAppCall(appOwner, pathSuffix, body, "flex_internal_user", pConnectionTFunction);
    }
    
    private <T> T makeAppCall(ApplicationOwnerEnum appOwner, String pathSuffix, InputStream body, String userName, FlexAppCallback<T> pConnectionTFunction) {
        String methodName = "makeAppCall";
        
        FlexServerRegistryAPI flexServerRegistryAPI = new FlexServerRegistryAPI();
        String url = flexServerRegistryAPI.getBaseUrlForApplicationOwner(appOwner);
        // Let's do some url math.
        while (pathSuffix.startsWith("/")) {
            pathSuffix = pathSuffix.substring(1);
        }
        url = url + "/" + pathSuffix;
        LOG.logInfo(methodName, "Connecting to {0}.", new Object[] { url });
        try {
            FlexHttpURLConnection conn = new FlexHttpURLConnection(url);
            // The key pairs the calling user with this server's own application owner rather than
            // the target appOwner, so one cached token per user serves calls to every target.
            InternalUserTokenKeyDataObject key = new InternalUserTokenKeyDataObject(userName, FlexSettingsProviderFactory.getInstance().getApplicationOwner());
            String systemToken = tokenCache.getUnchecked(key);
            // The token is sent as the password with an empty user part; a token of "abc" becomes
            // ":abc" and is sent as "Basic OmFiYw==".
            String encoded = Base64.getEncoder().encodeToString((":" + systemToken).getBytes(StandardCharsets.UTF_8));
            conn.setRequestProperty("Authorization", "Basic " + encoded);
            if ("flex_internal_user".equals(userName)) {
                conn.setRequestProperty("CONTEXT_USER_NAME", FlexContext.singleton().getUserProfile().getUserName());
            }
            // The body is copied after the request properties are set, since opening the output
            // stream connects; a null body means no output is enabled.
            if (body != null) {
                conn.setDoOutput();
                IOUtils.copy(body, conn.getOutputStream());
            }
            return pConnectionTFunction.apply(conn);
        } catch (IOException pE) {
            if (pE instanceof ConnectException) {
                ConnectException connectEx = (ConnectException) pE;
                throw new FlexAppConnectException(appOwner, connectEx);
            } else if (pE instanceof UnknownHostException) {
                UnknownHostException badHostEx = (UnknownHostException) pE;
                throw new FlexAppConnectException(appOwner, badHostEx);
            } else {
                throw handleException(pE);
            }
        }
    }
    
    private static final String CLZ_NAM = FlexAppCallAPI.class.getName();
    
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
    
    /**
     * Shared by all instances and holds at most 500 tokens. A read after an entry is 90 minutes
     * old reloads it; an entry not refreshed that way expires at 115 minutes, and the next read
     * loads it anew. A loader failure leaves getUnchecked as an unchecked exception that the
     * IOException catch does not handle.
     */
    private static final LoadingCache<InternalUserTokenKeyDataObject, String> tokenCache = CacheBuilder.newBuilder()
            .refreshAfterWrite(90, TimeUnit.MINUTES)
            .expireAfterWrite(115, TimeUnit.MINUTES)
            .maximumSize(500)
            .build(new CacheLoader<InternalUserTokenKeyDataObject, String>() {
                @Override
                @NotNull
                public String load(@NotNull InternalUserTokenKeyDataObject key) {
                    return FlexCoreSecurityServicesAPIExecutor.singleton().loadToken(key).getSecureValue();
                }
            });
    
    /**
     * Receives the connection with headers and any body already written, and turns the response
     * into the caller's result; an IOException it throws is mapped by makeAppCall like its own.
     */
    @FunctionalInterface
    public interface FlexAppCallback<T> {
        
        T apply(FlexHttpURLConnection connection) throws IOException;
    }
}
