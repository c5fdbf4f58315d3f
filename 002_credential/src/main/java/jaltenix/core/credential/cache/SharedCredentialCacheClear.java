package jaltenix.core.credential.cache;

import jaltenix.core.security.cache.SharedCacheUtil;

/**
 * Clears credential caches locally and on remote servers.
 */
public class SharedCredentialCacheClear
{
    private static final SharedCredentialCacheClear sSingleton = new SharedCredentialCacheClear();

    /**
     * Construct using singleton().
     */
    private SharedCredentialCacheClear()
    {
    }

    /**
     * @return singleton
     */
    public static SharedCredentialCacheClear singleton()
    {
        return sSingleton;
    }

    /**
     * Clear specified credential store, AND all its credentials, from cache on all servers.
     * 
     * @param pCredentialStoreId
     */
    public synchronized void clearCredentialStore(final Long pCredentialStoreId)
    {
        // The local cache is cleared before remote servers are notified. If the remote call fails,
        // this server is already cleared.
        CredentialCache.singleton().clearCredentialStore(pCredentialStoreId);
        // The remote path has the form "/core/cache/store/<id>". For id 7 it is
        // "/core/cache/store/7". A null id gives "/core/cache/store/null".
        SharedCacheUtil.clearRemoteCaches("/core/cache/store/" + pCredentialStoreId);
    }

    /**
     * Clear specified credential from cache on all servers.
     * 
     * @param pCredentialId
     */
    public synchronized void clearCredential(final Long pCredentialId)
    {
        CredentialCache.singleton().clearCredential(pCredentialId);
        SharedCacheUtil.clearRemoteCaches("/core/cache/credential/" + pCredentialId);
    }

    /**
     * Clear all credentials for a credential store from cache on all servers.
     * 
     * @param pCredentialStoreId
     */
    public synchronized void clearCredentialsForStore(final Long pCredentialStoreId)
    {
        CredentialCache.singleton().clearCredentialsForStore(pCredentialStoreId);
        // The "/credentials" suffix separates this from clearCredentialStore, which also drops the
        // store itself.
        SharedCacheUtil.clearRemoteCaches("/core/cache/store/" + pCredentialStoreId + "/credentials");
    }

    /**
     * Clear all credential stores from cache on all servers. Note: does not clear credentials from cache.
     */
    public synchronized void clearAllCredentialStores()
    {
        CredentialCache.singleton().clearAllCredentialStores();
        SharedCacheUtil.clearRemoteCaches("/core/cache/store");
    }

    /**
     * Clear all credentials from cache on all servers. Note: does not clear credential stores from cache.
     */
    public synchronized void clearAllCredentials()
    {
        CredentialCache.singleton().clearAllCredentials();
        SharedCacheUtil.clearRemoteCaches("/core/cache/credentials");
    }

    /**
     * Clear all from cache on all servers.
     */
    public synchronized void clearAll()
    {
        CredentialCache.singleton().clearAll();
        // The "/store/all" path is the one that tells remote servers to clear everything. Plain
        // "/core/cache/store" clears only the stores.
        SharedCacheUtil.clearRemoteCaches("/core/cache/store/all");
    }
    
    /**
     * Clear cached secrets of all credentials in cache on all servers. Use this to keep the metadata cache but remove all secrets.
     */
    public synchronized void clearCredentialCacheValues()
    {
        CredentialCache.singleton().clearCredentialCacheValues();
        SharedCacheUtil.clearRemoteCaches("/core/cache/credential/values");
    }
}
