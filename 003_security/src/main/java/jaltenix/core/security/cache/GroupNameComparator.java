/*
 * Orders group ids by their group names, ignoring case, looking each id up in a map of id to group
 * details that the caller supplies.
 */
package jaltenix.core.security.cache;

import jaltenix.core.security.pojo.FlxGroupDataObject;

import java.util.Comparator;
import java.util.Map;

public class GroupNameComparator implements Comparator<Long>
{
    private final Map<Long, FlxGroupDataObject> mByIdCache;

    public GroupNameComparator(Map<Long, FlxGroupDataObject> pByIdCache)
    {
        mByIdCache = pByIdCache;
    }

    @Override
    public int compare(Long o1, Long o2)
    {
        int result = 0;
        FlxGroupDataObject g1 = mByIdCache.get(o1);
        FlxGroupDataObject g2 = mByIdCache.get(o2);
        // An id missing from the map, or a group with no name, compares as 0. For example,
        // 'admins' against 'Users' is negative, but an unknown id against 'Users' is 0.
        if (g1 != null && g2 != null)
        {
            if (g1.getGroupName() != null && g2.getGroupName() != null)
            {
                result = g1.getGroupName().compareToIgnoreCase(g2.getGroupName());
            }
        }

        return result;
    }
}
