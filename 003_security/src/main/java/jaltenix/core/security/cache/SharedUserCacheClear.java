/*
 * Removes one user from the local user-details cache, then asks every other registered server to
 * do the same, by name or by id.
 */
package jaltenix.core.security.cache;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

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
        // Only the by-name entry is cleared locally. URLEncoder turns a space into '+', which a
        // path reads as a literal plus, so 'ann lee' is sent as 'ann%20lee'.
        UserDetailsCache.singleton().clear(pUserName);
        // The name is encoded as one URL path segment.
        SharedCacheUtil.clearRemoteCaches("/core/cache/user/name/" + URLEncoder.encode(pUserName, StandardCharsets.UTF_8).replace("+", "%20"));
    }

    public void clearUserById(Long pUserId)
    {
        UserDetailsCache.singleton().clear(pUserId);
        SharedCacheUtil.clearRemoteCaches("/core/cache/user/id/" + pUserId);
    }
}
