/*
 * Keeps one set-up environment object per environment id, built on first use and shared until
 * evicted. getCSSEnvironmentDelegate loads the environment's properties and credential usage
 * through EnvironmentAPI. It then has the plugin for that application type create the environment,
 * runs setup, and wraps the result with the ids of the credentials and credential stores it
 * references. The clearFor methods use those ids to evict only environments that depend on a
 * changed credential or store, and they also drop those environments' entries in
 * EnvironmentHealthCache. Every method synchronizes on the singleton, so building an environment
 * blocks all other access.
 */
package jaltenix.css.model.cache;

import jaltenix.css.core.environment.CSSEnvironment;
import jaltenix.css.model.api.EnvironmentAPI;
import jaltenix.css.model.api.internal.CSSAPIExecutor;
import jaltenix.css.model.environment.CSSEnvironmentDelegate;
import jaltenix.css.model.jdbc.generated.queries.environment.EnvironmentCredentialUsageQueryResultRow;
import jaltenix.css.model.plugin.PluginIntegration;
import jaltenix.css.model.plugin.PluginIntegrationFactory;
import jaltenix.css.model.pojo.EnvironmentWithProperties;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CSSEnvironmentCache {
    private static final FlexLogger LOG = FlexLogger.getLogger(CSSEnvironmentCache.class.getName());

    /**
     * Keyed by environment id. Each delegate records the credential and credential-store ids it
     * uses, which drives targeted eviction.
     */
    private final Map<Long, CSSEnvironmentDelegate> mEnvironmentCache = new HashMap<>();
    private static final CSSEnvironmentCache sSingleton = new CSSEnvironmentCache();

    private CSSEnvironmentCache() {
    }

    public static CSSEnvironmentCache singleton() {
        return sSingleton;
    }

    public synchronized void clearCache() {
        final String methodName = "clearCache";
        LOG.logInfo(methodName, "Clear Cache.");
        mEnvironmentCache.clear();
    }

    public synchronized void clearForCredentialId(Long pCredentialId) {
        final String methodName = "clearForCredentialId";
        // removeIf on the entry set deletes matching environments during iteration. An evicted
        // environment is rebuilt on its next access.
        mEnvironmentCache.entrySet().removeIf(entry -> {
            if (entry.getValue().getRefCredentialIds().contains(pCredentialId)) {
                LOG.logInfo(methodName, "Clear CSSEnvironmentCache for environment {0} as credential {1} was cleared.", entry.getKey(), pCredentialId);
                // Dropping the health result too means the next health lookup retests the
                // connection instead of returning a result obtained with the old credential.
                EnvironmentHealthCache.singleton().clearCache(entry.getKey());
                return true;
            }
            return false;
        });
    }

    public synchronized void clearForCredentialStoreId(Long pCredentialStoreId) {
        final String methodName = "clearForCredentialStoreId";
        mEnvironmentCache.entrySet().removeIf(entry -> {
            if (entry.getValue().getRefCredentialStoreIds().contains(pCredentialStoreId)) {
                LOG.logInfo(methodName, "Clear CSSEnvironmentCache for environment {0} as credential store {1} was cleared.", entry.getKey(), pCredentialStoreId);
                EnvironmentHealthCache.singleton().clearCache(entry.getKey());
                return true;
            }
            return false;
        });
    }

    public synchronized CSSEnvironment getCSSEnvironment(Long pEnvironmentId) {
        // Builds the delegate on a miss and returns the environment it wraps.
        return getCSSEnvironmentDelegate(pEnvironmentId).getDelegate();
    }

    public synchronized CSSEnvironmentDelegate getCSSEnvironmentDelegate(Long pEnvironmentId) {
        final String methodName = "getCSSEnvironment";

        // computeIfAbsent runs the loader only on a miss. If the loader throws, nothing is stored
        // and the next call tries again.
        return mEnvironmentCache.computeIfAbsent(pEnvironmentId, envId -> {
            LOG.logInfo("getCSSEnvironment", "CSSEnvironment for ID {0} not found in cache - initializing it.", pEnvironmentId);
            EnvironmentWithProperties envWithProperties = CSSAPIExecutor.singleton().invoke(EnvironmentAPI.class, t -> t.getEnvironmentWithProperties(pEnvironmentId));
            List<EnvironmentCredentialUsageQueryResultRow> credentialUsageRows = CSSAPIExecutor.singleton().invoke(EnvironmentAPI.class, t -> t.getCredentialUsageForEnvironment(pEnvironmentId));
            PluginIntegration plugin = PluginIntegrationFactory.getInstance(envWithProperties.getApplicationType());
            CSSEnvironment environmentInstance = plugin.getEnvironmentInstance(envWithProperties.getName(), envWithProperties.getProperties());
            try {
                // Setup runs through the plugin's runStatement. A setup failure is only logged and
                // the environment is still cached, so setup is not retried until the entry is
                // cleared.
                plugin.runStatement(() -> {
                    environmentInstance.setup();
                    return null;
                });
            } catch (Exception e) {
                LOG.logWarning(methodName, e, "Ignore setup failure for {0}", environmentInstance);
            }
            CSSEnvironmentDelegate delegate = new CSSEnvironmentDelegate(environmentInstance);
            // Each usage row adds both its credential id and its credential-store id, which are
            // the values the clearFor methods match against.
            for (EnvironmentCredentialUsageQueryResultRow r : credentialUsageRows) {
                delegate.getRefCredentialIds().add(r.getCredentialId());
                delegate.getRefCredentialStoreIds().add(r.getCredentialStoreId());
            }
            return delegate;
        });
    }

}
