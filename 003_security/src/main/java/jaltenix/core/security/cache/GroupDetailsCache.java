/*
 * Keeps one process-wide, lazily loaded copy of every group's details, keyed by group id, together
 * with the names of the groups flagged as admin. The first read after start-up or after clear
 * fetches all groups through the security services executor in one call and fills both
 * collections. Later reads are served from memory until clear runs again. isAdminGroup and
 * sortByName are not synchronized themselves, but they load the data through synchronized methods.
 */
package jaltenix.core.security.cache;

import jaltenix.core.security.api.FlexSecurityCacheAPI;
import jaltenix.core.security.api.internal.FlexCoreSecurityServicesAPIExecutor;
import jaltenix.core.security.pojo.FlxGroupDataObject;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class GroupDetailsCache
{
    private static final String CLZ_NAM = GroupDetailsCache.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    private static final GroupDetailsCache sSingleton = new GroupDetailsCache();

    private Map<Long, FlxGroupDataObject> mByIdCache = null;
    private List<String> mAdminGroupNames = null;

    private GroupDetailsCache()
    {
    }

    public static GroupDetailsCache singleton()
    {
        return sSingleton;
    }

    public synchronized void clear()
    {
        String methodName = "clear";
        LOG.logInfo(methodName, "Clear cache.");

        // Only the map is reset; because ensureCache tests the map alone and rebuilds both
        // collections together, the admin name list is rebuilt on the next read too.
        mByIdCache = null;
    }

    private synchronized Map<Long, FlxGroupDataObject> ensureCache()
    {
        if (mByIdCache == null)
        {
            // If this call throws, the map is still null, so the next read tries the load again.
            List<FlxGroupDataObject> all = FlexCoreSecurityServicesAPIExecutor.singleton().invoke(FlexSecurityCacheAPI.class, FlexSecurityCacheAPI::getAllGroupDetails);

            mByIdCache = new HashMap<>();
            mAdminGroupNames = new ArrayList<>();
            for (FlxGroupDataObject g : all)
            {
                mByIdCache.put(g.getGroupId(), g);
                if (g.getIsAdminGroup())
                {
                    mAdminGroupNames.add(g.getGroupName());
                }
            }
        }
        return mByIdCache;
    }

    public synchronized FlxGroupDataObject getGroup(Long pGroupId)
    {
        ensureCache();

        return mByIdCache.get(pGroupId);
    }

    public synchronized List<String> getAdminGroupNames()
    {
        ensureCache();

        return mAdminGroupNames;
    }

    public synchronized String getGroupName(Long pGroupId)
    {
        ensureCache();

        FlxGroupDataObject g = mByIdCache.get(pGroupId);
        if (g != null)
        {
            return g.getGroupName();
        }

        return null;
    }

    public synchronized List<String> getAllGroupNames()
    {
        ensureCache();

        // Names come out in the order the HashMap iterates, which is unspecified; use sortByName
        // on the ids for name order.
        return mByIdCache.values().stream().map(FlxGroupDataObject::getGroupName).collect(Collectors.toList());
    }

    public boolean isAdminGroup(Long pGroupId)
    {
        FlxGroupDataObject group = getGroup(pGroupId);
        return (group != null && group.getIsAdminGroup());
    }

    public void sortByName(List<Long> pGroupIds)
    {
        // The comparator keeps this map object, and clear replaces the field instead of emptying
        // the map, so a clear during the sort does not change the names being compared.
        Map<Long, FlxGroupDataObject> cache = ensureCache();
        GroupNameComparator c = new GroupNameComparator(cache);

        pGroupIds.sort(c);
    }
}
