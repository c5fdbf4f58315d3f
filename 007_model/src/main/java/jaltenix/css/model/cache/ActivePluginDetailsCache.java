/*
 * Caches the active plugin details per application type and loads them lazily through PluginAPI on
 * first request. Every method synchronizes on the singleton, so concurrent misses wait for a
 * single load instead of each querying. An entry stays until clear removes it for its type.
 */
package jaltenix.css.model.cache;

import jaltenix.css.model.api.PluginAPI;
import jaltenix.css.model.api.internal.CSSAPIExecutor;
import jaltenix.css.model.enums.CSSApplicationTypeEnum;
import jaltenix.css.model.plugin.ActivePluginDetails;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.HashMap;
import java.util.Map;

public class ActivePluginDetailsCache {
    private static final String CLZ_NAM = ActivePluginDetailsCache.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    private static final ActivePluginDetailsCache sSingleton = new ActivePluginDetailsCache();
    /**
     * Only non-null results are stored, so a type with no active plugin is queried again on every
     * call.
     */
    private final Map<CSSApplicationTypeEnum, ActivePluginDetails> mCache = new HashMap<>();

    private ActivePluginDetailsCache() {
    }

    public static ActivePluginDetailsCache singleton() {
        return sSingleton;
    }

    public synchronized ActivePluginDetails getActivePluginDetails(CSSApplicationTypeEnum pApplicationType) {
        //  Remove synchronization if the query is multi-user friendly

        ActivePluginDetails pluginDetails = mCache.get(pApplicationType);
        if (pluginDetails == null) {
            // The query runs while the cache lock is held, so a slow load blocks all other lookups
            // and clears.
            pluginDetails = CSSAPIExecutor.singleton().invoke(PluginAPI.class, t -> t.getActivePluginDetails(pApplicationType));
            if (pluginDetails != null) {
                mCache.put(pApplicationType, pluginDetails);
            }
        }
        return pluginDetails;
    }

    public synchronized void clear(CSSApplicationTypeEnum pApplicationType) {
        final String methodName = "clear";
        LOG.logFinestEntering(methodName, pApplicationType);

        // A null type clears nothing; this class has no clear-all.
        if (pApplicationType != null) {
            LOG.logInfo(methodName, "Clearing plugin details cache..");
            mCache.remove(pApplicationType);
        }
        LOG.logFinestExiting(methodName);
    }
}
