/*
 * Typed view over one row of the group list query. The INDEX and NAME constants are derived from
 * FlxGroupsLOVQuery.AttributesEnum, so they follow the column order declared there.
 */
package jaltenix.core.security.jdbc.generated.queries.user;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryResultRow;

import java.io.Serializable;

@SuppressWarnings("serial")
public class FlxGroupsLOVQueryResultRow extends FlexDBQueryResultRow {

    public static final int GROUPID_INDEX = FlxGroupsLOVQuery.AttributesEnum.GroupId.attributeIndex();
    public static final String GROUPID_NAME = FlxGroupsLOVQuery.AttributesEnum.GroupId.name();
    public static final int GROUPNAME_INDEX = FlxGroupsLOVQuery.AttributesEnum.GroupName.attributeIndex();
    public static final String GROUPNAME_NAME = FlxGroupsLOVQuery.AttributesEnum.GroupName.name();
    public static final int DESCRIPTION_INDEX = FlxGroupsLOVQuery.AttributesEnum.Description.attributeIndex();
    public static final String DESCRIPTION_NAME = FlxGroupsLOVQuery.AttributesEnum.Description.name();
    public static final int ISACTIVE_INDEX = FlxGroupsLOVQuery.AttributesEnum.IsActive.attributeIndex();
    public static final String ISACTIVE_NAME = FlxGroupsLOVQuery.AttributesEnum.IsActive.name();

    public FlxGroupsLOVQueryResultRow() {
                // Four enum constants give four slots, 0 to 3, matching the four selected columns.
                mValues = new Serializable[FlxGroupsLOVQuery.AttributesEnum.values().length];
    }

    public Long getGroupId() {
        // Casts the slot 0 value to Long; GROUP_ID is registered as a FlexLongDBColumn, so the
        // types line up.
        return (Long)getAttributeValue(GROUPID_INDEX);
    }

    public String getGroupName() {
        return (String)getAttributeValue(GROUPNAME_INDEX);
    }

    public String getDescription() {
        return (String)getAttributeValue(DESCRIPTION_INDEX);
    }

    public String getIsActive() {
        // Returns the CHAR flag as a String, unconverted.
        return (String)getAttributeValue(ISACTIVE_INDEX);
    }

}
