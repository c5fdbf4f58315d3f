/*
 * Keeps two lazily loaded lookup tables, one of credential store input definitions and one of
 * property definitions, each keyed by its id. On the first lookup of each kind the whole list is
 * fetched in one blocking call through the credential API executor, and later lookups read only
 * the map. All methods share the object's lock, and clear resets both maps to null so that the
 * next lookup reloads.
 */
package jaltenix.core.credential.cache;

import jaltenix.core.credential.api.CredentialCacheAPI;
import jaltenix.core.credential.api.internal.FlexCoreCredentialAPIExecutor;
import jaltenix.core.credential.pojo.CredentialStoreInputDefDataObject;
import jaltenix.core.credential.pojo.CredentialStorePropDefDataObject;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cache Credential Store input def and property def.
 */
public class CredentialStoreProviderCache
{
    private static final String CLZ_NAM = CredentialStoreProviderCache.class.getName();
    private static final FlexLogger   LOG     = FlexLogger.getLogger(CLZ_NAM);

    private static final CredentialStoreProviderCache      sSingleton  = new CredentialStoreProviderCache();

    private Map<Long, CredentialStoreInputDefDataObject> mInputsCache = null;
    private Map<Long, CredentialStorePropDefDataObject> mPropsCache = null;

    /**
     * Construct using singleton().
     */
    private CredentialStoreProviderCache()
    {
    }

    /**
     * @return singleton
     */
    public static CredentialStoreProviderCache singleton()
    {
        return sSingleton;
    }
    
    /**
     * Clear all cache values.
     */
    public synchronized void clear ()
    {
        final String methodName = "clear";
        LOG.logInfo(methodName, "Clear cache.");

        // Setting the maps to null, rather than emptying them, is what marks them as not loaded;
        // an empty map would count as loaded and would never be fetched again.
        mInputsCache = null;
        mPropsCache = null;
    }

    /**
     * Get Credential Store Input Def
     * 
     * @param pCredentialStoreInputDefId
     * @return CredentialStoreInputDefDataObject
     */
    public synchronized CredentialStoreInputDefDataObject getCredentialStoreInputDef(final Long pCredentialStoreInputDefId)
    {
        // The fetch runs while the lock is held, so concurrent callers wait and only one load
        // happens.
        if (mInputsCache == null)
        {
            final List<CredentialStoreInputDefDataObject> dobjs = FlexCoreCredentialAPIExecutor.singleton().invoke(CredentialCacheAPI.class, CredentialCacheAPI::getAllCredentialStoreInputDefs);
            mInputsCache = new HashMap<Long, CredentialStoreInputDefDataObject>();
            for (final CredentialStoreInputDefDataObject i : dobjs)
            {
                // If two entries share an id, the later one in the list replaces the earlier.
                mInputsCache.put(i.getCredentialStoreInputDefId(), i);
            }
        }

        // Returns the cached object itself, not a copy, so later callers see any change a caller
        // makes to it; an id not in the list gives null.
        return mInputsCache.get(pCredentialStoreInputDefId);
    }

    /**
     * Get Credential Store Property Def
     * 
     * @param pCredentialStorePropDefId
     * @return CredentialStorePropDefDataObject
     */
    public synchronized CredentialStorePropDefDataObject getCredentialStorePropDef(final Long pCredentialStorePropDefId)
    {
        if (mPropsCache == null)
        {
            final List<CredentialStorePropDefDataObject> dobjs = FlexCoreCredentialAPIExecutor.singleton().invoke(CredentialCacheAPI.class, CredentialCacheAPI::getAllCredentialStorePropDefs);
            mPropsCache = new HashMap<Long, CredentialStorePropDefDataObject>();
            for (final CredentialStorePropDefDataObject p : dobjs)
            {
                mPropsCache.put(p.getCredentialStorePropDefId(), p);
            }
        }

        return mPropsCache.get(pCredentialStorePropDefId);
    }
}
