/*
 * Limits how often a user's last login is updated. For each user name it stores the time up to
 * which a recent update is assumed, 30 minutes after the window opened.
 */
package jaltenix.core.security.cache;

import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.HashMap;
import java.util.Map;

public class UserLastLoginCache
{
    private static final String CLZ_NAM = UserLastLoginCache.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    private static final UserLastLoginCache sSingleton = new UserLastLoginCache();
    private static final long TIMEOUT = 1800000; //30 minutes

    /**
     * Entries are removed only by clear; an expired entry stays until that user's next check
     * overwrites it.
     */
    private final Map<String, Long> mCache = new HashMap<>();

    public static UserLastLoginCache singleton()
    {
        return sSingleton;
    }

    public synchronized void clear(String pUserName)
    {
        String methodName = "clear";
        LOG.logFinestEntering(methodName, pUserName);

        mCache.remove(pUserName);

        LOG.logFinestExiting(methodName);
    }

    /**
     * Returns false when the user has no window or the window has lapsed, and opens a new window
     * in the same call; returns true while still inside it. For example, a first call at t=0
     * stores 1,800,000 and returns false, a call at t=1,000,000 returns true, and a call at
     * t=1,800,001 returns false and stores 3,600,001.
     */
    public synchronized Boolean isUpdatedUserLastLogin(String pUserName)
    {
        String methodName = "isUpdatedUserLastLogin";
        LOG.logFinestEntering(methodName, pUserName);

        boolean updated;
        Long expiredTime = mCache.get(pUserName);
        if (expiredTime == null)
        {
            LOG.logFiner(methodName, "Last login time needs to be updated for user {0}. Adding to cache.", pUserName);
            mCache.put(pUserName, System.currentTimeMillis() + TIMEOUT);
            updated = false;
        }
        else if (System.currentTimeMillis() > expiredTime)
        {
            LOG.logFiner(methodName, "Last login time needs to be updated for user {0}. Cache has expired.", pUserName);
            mCache.put(pUserName, System.currentTimeMillis() + TIMEOUT);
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
