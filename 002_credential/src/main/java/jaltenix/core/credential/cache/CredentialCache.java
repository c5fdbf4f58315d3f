package jaltenix.core.credential.cache;

import jaltenix.core.credential.api.CredentialCacheAPI;
import jaltenix.core.credential.api.internal.FlexCoreCredentialAPIExecutor;
import jaltenix.core.credential.integration.credstore.Credential;
import jaltenix.core.credential.integration.credstore.generic.GenericCredentialStore;
import jaltenix.fd.model.integration.credstore.CredentialStore;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * In-memory cache for Credential Stores and Credentials. Stores and
 * credentials are cached separately as needed.
 */
public class CredentialCache
{
    private static final String CLZ_NAM = CredentialCache.class.getName();
    private static final FlexLogger   LOG     = FlexLogger.getLogger(CLZ_NAM);

    private static final CredentialCache      sSingleton  = new CredentialCache();

    /**
     * Plain HashMaps are used; every method that reads or writes them is synchronized on this
     * instance to keep access consistent.
     */
    private final Map<Long, CredentialStore> mCredentialStoreCache;
    private final Map<Long, Credential> mCredentialCache;

    /**
     * Construct using singleton().
     */
    private CredentialCache()
    {
        mCredentialStoreCache = new HashMap<Long, CredentialStore>();
        mCredentialCache = new HashMap<Long, Credential>();
    }

    /**
     * @return singleton
     */
    public static CredentialCache singleton()
    {
        return sSingleton;
    }

    /**
     * Get Credential Store data. Query if not available in the cache.
     * 
     * @param pCredentialStoreId
     * @return Credential Store data
     */
    public synchronized CredentialStore getCredentialStore(final Long pCredentialStoreId)
    {
        CredentialStore cachedStore = mCredentialStoreCache.get(pCredentialStoreId);
        if (cachedStore == null)
        {
            // The lookup runs while this cache's lock is held, so other threads asking for any
            // store or credential wait on it. A null result is not stored in the cache, and null
            // is returned.
            cachedStore = FlexCoreCredentialAPIExecutor.singleton().invoke(CredentialCacheAPI.class, (t) -> t.getCredentialStore(pCredentialStoreId));
            if (cachedStore == null)
                return null;
            mCredentialStoreCache.put(pCredentialStoreId, cachedStore);
        }

        try
        {
            //-- Clone request to avoid client modify cache copy.
            CredentialStore clonedStore = ((Class<CredentialStore>) cachedStore.getClass()).newInstance();
            clonedStore.setCredentialStoreName(cachedStore.getCredentialStoreName());
            // Copies the property map so callers can change the clone's properties without
            // touching the cached map. The values themselves are shared, not copied.
            Map<String, Serializable> props = new HashMap<String, Serializable>(cachedStore.getCSInstanceProperties());
            clonedStore.setCSInstanceProperties(props);
            if (clonedStore instanceof GenericCredentialStore)
            {
                GenericCredentialStore clonedGenericStore = (GenericCredentialStore) clonedStore;
                // The script source and parsed script are shared with the cached store rather than
                // copied.
                clonedGenericStore.setGroovyScriptSource(((GenericCredentialStore) cachedStore).getGroovyScriptSource());
                clonedGenericStore.setParsedScript( ((GenericCredentialStore) cachedStore).getParsedScript());
            }
            
            return clonedStore;
        }
        catch (IllegalAccessException | InstantiationException e)
        {
            throw new FlexRuntimeException("Error cloning Credential Store from cache.", e);
        }
    }

    /**
     * Clear cache for one store.
     * 
     * @param pCredentialStoreId
     */
    public synchronized void clearCredentialStore(final Long pCredentialStoreId)
    {
        final String methodName = "clearCredentialStore";
        LOG.logFinest(methodName, "Clearing Credential Store Cache for id {0}", pCredentialStoreId);
        mCredentialStoreCache.remove(pCredentialStoreId);
        // Removing a store also drops every cached credential that belongs to it, so none outlive
        // their store's entry.
        clearCredentialsForStore(pCredentialStoreId);
    }

    /**
     * Get Credential data. Query if not available in cache.
     * 
     * @param pCredentialId
     * @return Credential
     */
    public synchronized Credential getCredential(final Long pCredentialId)
    {
        final String methodName = "getCredential";
        if (pCredentialId == null)
            return null;

        Credential cachedCredential = mCredentialCache.get(pCredentialId);
        if (cachedCredential == null)
        {
            LOG.logInfo(methodName, "Query credential data for {0}", pCredentialId);
            // An empty map is taken as "never loaded": the first miss loads every credential in
            // one call. After a clear, the next miss triggers a full reload again.
            if (mCredentialCache.isEmpty())
            {
                //-- Cache is empty, so load all credentials at once.
                final List<Credential> all = FlexCoreCredentialAPIExecutor.singleton().invoke(CredentialCacheAPI.class, CredentialCacheAPI::getAllCredentials);
                for(final Credential c : all)
                {
                    mCredentialCache.put(c.getCredentialId(), c);
                }
                // This can still be null if the id is not among all credentials. The map is
                // non-empty after the load, so later misses use single lookups.
                cachedCredential = mCredentialCache.get(pCredentialId);
            }
            else
            {
                cachedCredential = FlexCoreCredentialAPIExecutor.singleton().invoke(CredentialCacheAPI.class, t -> t.getCredential(pCredentialId));
                // A null result is not kept, so every cached value is a credential.
                if (cachedCredential != null)
                    mCredentialCache.put(pCredentialId, cachedCredential);
            }
        }

        //-- Clone request to avoid client modify cache copy.
        Credential clonedCredential = null;
        if (cachedCredential != null)
            clonedCredential = (Credential) cachedCredential.clone();

        return clonedCredential;
    }

    /**
     * Clear one credential from cache.
     * 
     * @param pCredentialId
     */
    public synchronized void clearCredential(final Long pCredentialId)
    {
        final String methodName = "clearCredential";
        LOG.logInfo(methodName, "Clearing Credential Cache for id {0}", pCredentialId);
        mCredentialCache.remove(pCredentialId);
    }

    /**
     * Clear cached credentials for a store.
     * 
     * @param pCredentialStoreId
     */
    public synchronized void clearCredentialsForStore(final Long pCredentialStoreId)
    {
        final String methodName = "clearCredentialsForStore";
        LOG.logInfo(methodName, "Clearing Credential Cache for store {0}", pCredentialStoreId);

        final Iterator<Map.Entry<Long, Credential>> iterator = mCredentialCache.entrySet().iterator();
        while (iterator.hasNext())
        {
            final Map.Entry<Long, Credential> entry = iterator.next();
            // Every cached value is a credential; its store id is assumed non-null.
            if (entry.getValue().getCredentialStoreId().equals(pCredentialStoreId))
            {
                LOG.logInfo(methodName, "Clearing Credential Cache for id {0}", entry.getValue().getCredentialId());
                iterator.remove();
            }
        }
    }

    /**
     * Clear all Credential Stores from cache. Note does not clear credentials.
     */
    public synchronized void clearAllCredentialStores()
    {
        final String methodName = "clearAllCredentialStores";
        LOG.logInfo(methodName, "Clear Credential Store Cache.");
        mCredentialStoreCache.clear();
    }

    /**
     * Clear all credentials from cache. Note does not clear stores.
     */
    public synchronized void clearAllCredentials()
    {
        final String methodName = "clearAllCredentials";
        LOG.logInfo(methodName, "Clear Credential Cache for all ids");
        mCredentialCache.clear();
    }

    /**
     * Clear everything!
     */
    public synchronized void clearAll()
    {
        clearAllCredentialStores();
        clearAllCredentials();
    }

    /**
     * Set cached secret of all credentials in cache to null. Use this to keep the metadata cache but remove all secrets.
     */
    public synchronized void clearCredentialCacheValues()
    {
        // Acts on the cached objects themselves, not on clones. Metadata entries stay, so later
        // lookups return credentials without a cached secret until it is set again.
        mCredentialCache.values().forEach(cred -> cred.setCachedSecret(null));
    }

    /**
     * Get Credential Name for change history, falling back to the id.
     * 
     * @param pCredentialId
     * @return credential name
     */
    public String getCredentialNameForChangeHistory(final Long pCredentialId)
    {
        String credentialName = "";
        if (pCredentialId != null)
        {
            // Starts with the id as text, so an unknown id returns the id itself. A null id
            // returns an empty string.
            credentialName += pCredentialId;
            final Credential credential = getCredential(pCredentialId);
            if (credential != null)
                credentialName = credential.getCredentialName();
        }

        return credentialName;
    }
}
