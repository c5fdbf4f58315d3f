package jaltenix.core.security.cache;

/**
 * Clears one user from the local cache, then asks the other servers to clear the same user.
 */
public class SharedUserCacheClear
{
    private static final SharedUserCacheClear sSingleton = new SharedUserCacheClear();

    private SharedUserCacheClear()
    {
    }

    public static SharedUserCacheClear singleton()
    {
        return sSingleton;
    }

    public void clearUserByName(String pUserName)
    {
        UserDetailsCache.singleton().clear(pUserName);
        // The name is added to the URL path as is, without encoding.
        SharedCacheUtil.clearRemoteCaches("/core/cache/user/name/" + pUserName);
    }

    public void clearUserById(Long pUserId)
    {
        UserDetailsCache.singleton().clear(pUserId);
        SharedCacheUtil.clearRemoteCaches("/core/cache/user/id/" + pUserId);
    }
}
