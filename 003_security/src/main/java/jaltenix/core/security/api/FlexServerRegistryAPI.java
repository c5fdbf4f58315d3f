/*
 * Gives the base URL of the server for each application owner, the full server registry, and a
 * heartbeat write for this server. The two lookups read from static Guava caches that load through
 * FlexCoreSecurityServicesAPIExecutor, refresh a minute after each write and expire after two. The
 * Uncached methods query FlexServerRegistryDBAccess directly in a fresh transaction.
 * cacheHeartBeat lets this server put its own URL into the URL cache without a load.
 */
package jaltenix.core.security.api;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import jaltenix.core.security.api.internal.FlexCoreSecurityServicesAPIExecutor;
import jaltenix.core.security.jdbc.FlexServerRegistryDBAccess;
import jaltenix.core.security.pojo.FlxServerRegistryDataObject;
import jaltenix.core.services.settings.FlexSettingsProviderFactory;
import jaltenix.core.services.settings.enums.ApplicationOwnerEnum;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

public class FlexServerRegistryAPI
        extends FlexCoreSecurityServicesAPI {
    
    //============================================================
    // Custom Members
    //============================================================
    
    private static final LoadingCache<ApplicationOwnerEnum, String> serverBaseUrlCache = CacheBuilder.newBuilder()
            .refreshAfterWrite(1, TimeUnit.MINUTES)
            .expireAfterWrite(2, TimeUnit.MINUTES)
            .build(new CacheLoader<ApplicationOwnerEnum, String>() {
                
                @Override
                @Nonnull
                public String load(@Nonnull ApplicationOwnerEnum appOwner) {
                    return FlexCoreSecurityServicesAPIExecutor.singleton().getBaseUrlForApplicationOwner(appOwner);
                }
            });
    
    /**
     * Holds one entry, the whole registry list, under the fixed key that getServerRegistry always
     * uses; the loader ignores the key.
     */
    private static final LoadingCache<String, List<FlxServerRegistryDataObject>> serverRegistryCache = CacheBuilder.newBuilder()
            .refreshAfterWrite(1, TimeUnit.MINUTES)
            .expireAfterWrite(2, TimeUnit.MINUTES)
            .build(new CacheLoader<String, List<FlxServerRegistryDataObject>>() {
                
                @Override
                @Nonnull
                public List<FlxServerRegistryDataObject> load(@Nonnull String key) {
                    return FlexCoreSecurityServicesAPIExecutor.singleton().getServerRegistryUncached();
                }
            });
    
    //============================================================
    // Custom Methods
    //============================================================
    
    public String getBaseUrlForApplicationOwner(ApplicationOwnerEnum appOwner) {
        // FlexAppCallAPI resolves target servers through this. Within a minute of loading or
        // putting a URL, repeat calls return it without calling the loader, and a loader failure
        // comes out of getUnchecked as an unchecked exception.
        return serverBaseUrlCache.getUnchecked(appOwner);
    }
    
    public String getBaseUrlForApplicationOwnerUncached(ApplicationOwnerEnum appOwner) {
        String methodName = "getBaseUrlForApplicationOwnerUncached";
        try (
                FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName);
        ) {
            // Read-only, so the transaction closes without a commit; only SQLException is
            // converted, and other exceptions pass through as thrown.
            return new FlexServerRegistryDBAccess(transaction).getBaseUrlForApplicationOwner(appOwner);
            
        } catch (SQLException pE) {
            throw handleException(pE);
        }
    }
    
    public void registerHeartBeat() {
        String methodName = "registerHeartBeat";
        try (
                FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName);
        ) {
            
            new FlexServerRegistryDBAccess(transaction).registerHeartBeat();
            // Commits the heartbeat write; if registerHeartBeat throws, the commit is skipped.
            transaction.commit();
            
        } catch (SQLException pE) {
            throw handleException(pE);
        }
    }
    
    public List<FlxServerRegistryDataObject> getServerRegistry() {
        return serverRegistryCache.getUnchecked("");
    }
    
    public static void cacheHeartBeat(String url) {
        // The key is this server's own application owner, so a later lookup for that owner gets
        // this URL, with the refresh and expiry times counting from this put.
        serverBaseUrlCache.put(FlexSettingsProviderFactory.getInstance().getApplicationOwner(), url);
    }
    
    public List<FlxServerRegistryDataObject> getServerRegistryUncached() {
        String methodName = "getServerRegistryUncached";
        try (
                FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName);
        ) {
            
            return new FlexServerRegistryDBAccess(transaction).getServerRegistry();
            
        } catch (SQLException pE) {
            throw handleException(pE);
        }
    }
}
