/*
 * Caches user details in two timed caches, one keyed by lower-cased user name and one keyed by
 * user id. On a miss it fetches the user from the security services through the executor, then
 * stores the result. The two caches never share entries, so clearing or filling one leaves the
 * other as it was. Name lookups cache a placeholder for users the service does not return, and an
 * id entry is refetched with groups when groups are asked for.
 */
package jaltenix.core.security.cache;

import jaltenix.core.security.api.FlexSecurityCacheAPI;
import jaltenix.core.security.api.internal.FlexCoreSecurityServicesAPIExecutor;
import jaltenix.core.security.pojo.FlxUserDataObject;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;
import jaltenix.ff.common.core.utils.TimedCache;

public class UserDetailsCache
{
    private static final String CLZ_NAM = UserDetailsCache.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    private static final UserDetailsCache sSingleton = new UserDetailsCache();

    // User details by name, with a cache refresh time of 60 minutes
    private final TimedCache<String, FlxUserDataObject> mCache = new TimedCache<>(60 * 60 * 1000L);

    // User details by id, with a cache refresh time of 60 minutes
    private final TimedCache<Long, FlxUserDataObject> mByIdCache = new TimedCache<>(60 * 60 * 1000L);

    private UserDetailsCache()
    {
    }

    public static UserDetailsCache singleton()
    {
        return sSingleton;
    }

    public void clear(String pUserName)
    {
        String methodName = "clear";
        LOG.logFinestEntering(methodName, pUserName);
        LOG.logInfo(methodName, "Clearing user details cache for {0}", pUserName);

        // A null name is logged, but nothing is removed. The name is lower-cased so that it
        // matches the keys the lookups write.
        if (pUserName != null)
        {
            pUserName = lowerCase(pUserName);
            mCache.remove(pUserName);
        }
        LOG.logFinestExiting(methodName);
    }

    public void clear(Long pUserId)
    {
        String methodName = "clear";
        LOG.logFinestEntering(methodName, pUserId);
        LOG.logInfo(methodName, "Clearing user details cache for {0}", pUserId);

        if (pUserId != null)
        {
            mByIdCache.remove(pUserId);
        }
        LOG.logFinestExiting(methodName);
    }

    public FlxUserDataObject getUserDetails(String pUserName)
    {
        String methodName = "getUserDetails";
        LOG.logFinestEntering(methodName, pUserName);

        // Lower-casing makes the key ignore case: 'Alice' and 'alice' hit the same entry.
        pUserName = lowerCase(pUserName);

        FlxUserDataObject userDetails = mCache.get(pUserName);
        if (userDetails == null)
        {
            LOG.logFine(methodName, "Did not find user details in cache, query it.");
            userDetails = findUserDetails(pUserName);

            // A user the service does not return still gets a record that holds only the name, and
            // that record is cached. Repeated lookups of an unknown name therefore do not query
            // again until the entry expires or is cleared.
            if (userDetails == null)
            {
                userDetails = new FlxUserDataObject();
                userDetails.setUserName(pUserName);
            }
            mCache.put(pUserName, userDetails);
        }

        LOG.logFinestExiting(methodName, userDetails);
        return userDetails;
    }

    public FlxUserDataObject getUserDetails(Long pUserId)
    {
        String methodName = "getUserDetails";
        LOG.logFinestEntering(methodName, pUserId);

        FlxUserDataObject userDetails = mByIdCache.get(pUserId);
        if (userDetails == null)
        {
            LOG.logFine(methodName, "Did not find user details in cache, query it.");
            // Fetched without groups, and whatever the service returns is stored. A record cached
            // earlier by getUserDetailsWithGroups is returned as it is, groups included.
            userDetails = findUserDetails(pUserId, false);
            mByIdCache.put(pUserId, userDetails);
        }

        LOG.logFinestExiting(methodName, userDetails);
        return userDetails;
    }

    public FlxUserDataObject getUserDetailsWithGroups(Long pUserId)
    {
        String methodName = "getUserDetailsWithGroups";
        LOG.logFinestEntering(methodName, pUserId);

        FlxUserDataObject userDetails = mByIdCache.get(pUserId);
        // A cached record is reused only if both group lists are filled. A record cached by
        // getUserDetails(Long) without groups causes a fresh fetch, and the fuller record then
        // replaces it for later id lookups as well.
        if (userDetails == null || userDetails.getUserGroups() == null || userDetails.getExtUserGroups() == null)
        {
            LOG.logFine(methodName, "Did not find user details in cache, query it.");
            userDetails = findUserDetails(pUserId, true);
            mByIdCache.put(pUserId, userDetails);
        }

        LOG.logFinestExiting(methodName, userDetails);
        return userDetails;
    }

    private FlxUserDataObject findUserDetails(String pUserName)
    {
        return FlexCoreSecurityServicesAPIExecutor.singleton().invoke(FlexSecurityCacheAPI.class, t -> t.getUserDetailsByName(pUserName));
    }

    private FlxUserDataObject findUserDetails(Long pUserId, Boolean withGroups)
    {
        return FlexCoreSecurityServicesAPIExecutor.singleton().invoke(FlexSecurityCacheAPI.class, t -> t.getUserDetailsById(pUserId, withGroups));
    }

    public String getUserFullNameFromUserName(String pUserName)
    {
        String methodName = "getUserFullNameFromUserName";
        LOG.logFinestEntering(methodName, pUserName);
        pUserName = lowerCase(pUserName);
        String fullName = null;

        // Uses the same name cache and placeholder rule as getUserDetails(String), so either
        // method fills the entry the other reads.
        FlxUserDataObject userDetails = mCache.get(pUserName);
        if (userDetails == null)
        {
            LOG.logFine(methodName, "Did not find user details in cache, query it.");
            userDetails = findUserDetails(pUserName);

            if (userDetails == null)
            {
                userDetails = new FlxUserDataObject();
                userDetails.setUserName(pUserName);
            }
            mCache.put(pUserName, userDetails);
        }

        // Both names must be non-empty, otherwise null is returned. 'Ada' and 'Lovelace' give 'Ada
        // Lovelace', while a placeholder record gives null.
        if (!FlexCommonUtils.isEmpty(userDetails.getFirstName()) && !FlexCommonUtils.isEmpty(userDetails.getLastName()))
        {
            fullName = userDetails.getFirstName() + " " + userDetails.getLastName();
        }

        LOG.logFinestExiting(methodName, fullName);
        return fullName;
    }

    private String lowerCase(String pUserName)
    {
        // A null name returns null instead of throwing.
        if (pUserName != null)
        {
            return pUserName.toLowerCase();
        }
        else
        {
        	return null;
        }
    }
}
