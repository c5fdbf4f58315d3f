/*
 * Carries one result row of the admin group query as a three-slot Serializable array. It exposes
 * group id, name and active flag through typed getters that index by the query enum's ordinals.
 */
package jaltenix.core.security.jdbc.generated.queries.group;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryResultRow;
import jaltenix.core.security.jdbc.generated.queries.group.AdminGroupQuery.AttributesEnum;

import java.io.Serializable;

public class AdminGroupQueryResultRow extends FlexDBQueryResultRow
{
    public final static int GROUPID_INDEX = AttributesEnum.GroupId.attributeIndex();
    public final static String GROUPID_NAME = AttributesEnum.GroupId.name();

    public final static int GROUPNAME_INDEX = AttributesEnum.GroupName.attributeIndex();
    public final static String GROUPNAME_NAME = AttributesEnum.GroupName.name();

    public final static int ISACTIVE_INDEX = AttributesEnum.IsActive.attributeIndex();
    public final static String ISACTIVE_NAME = AttributesEnum.IsActive.name();


    public AdminGroupQueryResultRow()
    {
        // The array is sized from the enum, so GROUPID_INDEX 0, GROUPNAME_INDEX 1 and
        // ISACTIVE_INDEX 2 are all in range.
        mValues = new Serializable[AttributesEnum.values().length];
    }

    public Long getGroupId()
    {
        return (Long) getAttributeValue(GROUPID_INDEX);
    }

    public String getGroupName()
    {
        return (String) getAttributeValue(GROUPNAME_INDEX);
    }

    public String getIsActive()
    {
        // IS_ACTIVE is read as CHAR into a string column, so the flag comes back as a String
        // rather than a boolean.
        return (String) getAttributeValue(ISACTIVE_INDEX);
    }

}
