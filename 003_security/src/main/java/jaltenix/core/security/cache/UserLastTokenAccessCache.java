/*
 * Limits how often a token's last access is updated, using a time window per token hash that lasts
 * 5 minutes. The token itself is never written to the logs.
 */
package jaltenix.core.security.cache;

import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.HashMap;
import java.util.Map;

public class UserLastTokenAccessCache
{
    private static final String CLZ_NAM = UserLastTokenAccessCache.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    private static final UserLastTokenAccessCache sSingleton = new UserLastTokenAccessCache();
    private static final long TIMEOUT = 300000; //5 minutes

    private final Map<String, Long> mCache = new HashMap<>();

    public static UserLastTokenAccessCache singleton()
    {
        return sSingleton;
    }

    public synchronized void clear(String pToken)
    {
        String methodName = "clear";
        // Only '*****' or null is logged, so the key stays out of the logs. clear removes an entry
        // only when given the same string that isUpdatedTokenLastAccessedOn used as the key.
        LOG.logFinestEntering(methodName, pToken != null ? "*****" : null);

        mCache.remove(pToken);

        LOG.logFinestExiting(methodName);
    }

    /**
     * False means there was no window or it had lapsed, and a new 300,000 ms window opens. True
     * means the token is still inside its window. A check at t=0 stores 300,000, and a check at
     * t=300,000 still returns true, because only a strictly later time counts as expired.
     */
    public synchronized Boolean isUpdatedTokenLastAccessedOn(String pTokenHash)
    {
        String methodName = "isUpdatedTokenLastAccessedOn";
        LOG.logFinestEntering(methodName, pTokenHash != null ? "*****" : null);

        boolean updated;
        Long expiredTime = mCache.get(pTokenHash);
        if (expiredTime == null)
        {
            LOG.logFiner(methodName, "Last accessed time needs to be updated for token {0}. Adding to cache.", pTokenHash != null ? "*****" : null);
            mCache.put(pTokenHash, System.currentTimeMillis() + TIMEOUT);
            updated = false;
        }
        else if (System.currentTimeMillis() > expiredTime)
        {
            LOG.logFiner(methodName, "Last accessed time needs to be updated for token {0}. Cache has expired.", pTokenHash != null ? "*****" : null);
            mCache.put(pTokenHash, System.currentTimeMillis() + TIMEOUT);
            updated = false;
        }
        else
        {
            updated = true;
        }

        LOG.logFinestExiting(methodName, updated);
        return updated;
    }

}
