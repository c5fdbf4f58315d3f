/*
 * Holds one row of the group permissions query and exposes each value through a typed getter.
 * Every INDEX constant comes from GroupPermissionsQuery.AttributesEnum.attributeIndex and every
 * NAME constant from the constant's name, so both follow the enum's order and spelling; the
 * constructor sizes the value array from the same enum.
 */
package jaltenix.core.security.jdbc.generated.queries.security;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryResultRow;

import java.io.Serializable;

@SuppressWarnings("serial")
public class GroupPermissionsQueryResultRow extends FlexDBQueryResultRow {

    /**
     * PermissionId is ordinal 0, so this is 0; the later INDEX constants rise by one each, ending
     * with GROUPNAME_INDEX at 5.
     */
    public static final int PERMISSIONID_INDEX = GroupPermissionsQuery.AttributesEnum.PermissionId.attributeIndex();
    public static final String PERMISSIONID_NAME = GroupPermissionsQuery.AttributesEnum.PermissionId.name();
    public static final int OBJECTTYPE_INDEX = GroupPermissionsQuery.AttributesEnum.ObjectType.attributeIndex();
    public static final String OBJECTTYPE_NAME = GroupPermissionsQuery.AttributesEnum.ObjectType.name();
    public static final int ACTIONTYPE_INDEX = GroupPermissionsQuery.AttributesEnum.ActionType.attributeIndex();
    public static final String ACTIONTYPE_NAME = GroupPermissionsQuery.AttributesEnum.ActionType.name();
    public static final int OBJECTID_INDEX = GroupPermissionsQuery.AttributesEnum.ObjectId.attributeIndex();
    public static final String OBJECTID_NAME = GroupPermissionsQuery.AttributesEnum.ObjectId.name();
    public static final int GROUPID_INDEX = GroupPermissionsQuery.AttributesEnum.GroupId.attributeIndex();
    public static final String GROUPID_NAME = GroupPermissionsQuery.AttributesEnum.GroupId.name();
    public static final int GROUPNAME_INDEX = GroupPermissionsQuery.AttributesEnum.GroupName.attributeIndex();
    public static final String GROUPNAME_NAME = GroupPermissionsQuery.AttributesEnum.GroupName.name();

    public GroupPermissionsQueryResultRow() {
                // Six enum constants give an array of length 6, slots 0 to 5, one per selected
                // column; adding a constant grows it with no edit here.
                mValues = new Serializable[GroupPermissionsQuery.AttributesEnum.values().length];
    }

    public Long getPermissionId() {
        // The cast assumes the slot holds a Long, as registered for PERMISSION_ID through
        // FlexLongDBColumn; a value of another type would raise ClassCastException.
        return (Long)getAttributeValue(PERMISSIONID_INDEX);
    }

    public String getObjectType() {
        return (String)getAttributeValue(OBJECTTYPE_INDEX);
    }

    public String getActionType() {
        return (String)getAttributeValue(ACTIONTYPE_INDEX);
    }

    public Long getObjectId() {
        return (Long)getAttributeValue(OBJECTID_INDEX);
    }

    public Long getGroupId() {
        return (Long)getAttributeValue(GROUPID_INDEX);
    }

    public String getGroupName() {
        return (String)getAttributeValue(GROUPNAME_INDEX);
    }

}
