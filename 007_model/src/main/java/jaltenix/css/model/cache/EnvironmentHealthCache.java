/*
 * Caches connection-test results per environment id in a TimedCache whose entries last fifteen
 * minutes. get returns the cached result or runs EnvironmentAPI.testConnection and stores the
 * outcome. updateEnvironmentStatus stores a result supplied by the caller. The clearCache
 * overloads drop one entry or all of them, and CSSEnvironmentCache calls the single-id form when
 * it evicts an environment.
 */
package jaltenix.css.model.cache;

import jaltenix.css.core.environment.CSSEnvironmentTestResponse;
import jaltenix.css.model.api.EnvironmentAPI;
import jaltenix.css.model.api.internal.CSSAPIExecutor;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.TimedCache;

public class EnvironmentHealthCache {
    private static final FlexLogger LOG = FlexLogger.getLogger(EnvironmentHealthCache.class.getName());

    private static final EnvironmentHealthCache sSingleton = new EnvironmentHealthCache();
    /**
     * 15 * 60 * 1000 = 900,000 ms, or fifteen minutes.
     */
    private final TimedCache<Long, CSSEnvironmentTestResponse> mCache = new TimedCache<>(15 * 60 * 1000L);

    private EnvironmentHealthCache() {
    }

    public static EnvironmentHealthCache singleton() {
        return sSingleton;
    }

    public synchronized void clearCache(Long pEnvironmentId) {
        final String methodName = "clearCache";
        LOG.logInfo(methodName, "Clear Cache for {0}", pEnvironmentId);
        mCache.remove(pEnvironmentId);
    }

    public synchronized void clearCache() {
        final String methodName = "clearCache";
        LOG.logInfo(methodName, "Clear Cache.");
        mCache.clear();
    }

    public synchronized void updateEnvironmentStatus(Long pEnvironmentId, CSSEnvironmentTestResponse pResponse) {
        // A null id or null response is ignored, so a missing result never overwrites a cached
        // one.
        if (pEnvironmentId != null && pResponse != null) {
            final String methodName = "updateEnvironmentStatus";
            LOG.logInfo(methodName, "Updating health status for environment {0}", pEnvironmentId);
            mCache.put(pEnvironmentId, pResponse);
        }
    }

    public synchronized CSSEnvironmentTestResponse get(Long pEnvironmentId) {
        //  Remove synchronization if the query is multi-user friendly
        CSSEnvironmentTestResponse entry = mCache.get(pEnvironmentId);
        if (entry == null) {
            // The connection test runs while the lock is held, so concurrent calls for any
            // environment wait for it to finish.
            entry = CSSAPIExecutor.singleton().invoke(EnvironmentAPI.class, t -> t.testConnection(pEnvironmentId));
            mCache.put(pEnvironmentId, entry);
        }
        return entry;
    }

}
