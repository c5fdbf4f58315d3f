/*
 * Holds one UserGroupsQuery result row as a single-slot value array. getGroupId reads that slot
 * and casts it to Long, which matches the Long column the query registers.
 */
package jaltenix.core.security.jdbc.generated.queries.user;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryResultRow;

import java.io.Serializable;

public class UserGroupsQueryResultRow extends FlexDBQueryResultRow
{
    public static final int GROUPID_INDEX = (UserGroupsQuery.AttributesEnum.GroupId).attributeIndex();
    public static final String GROUPID_NAME = (UserGroupsQuery.AttributesEnum.GroupId).name();

    public UserGroupsQueryResultRow()
    {
        // The enum has one constant, so the array has length 1.
        mValues = new Serializable[UserGroupsQuery.AttributesEnum.values().length];
    }
 

    public Long getGroupId()
    {
        return (Long)getAttributeValue(GROUPID_INDEX);
    }

}
