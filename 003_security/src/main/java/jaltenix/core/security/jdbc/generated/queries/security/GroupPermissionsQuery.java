/*
 * Declares a six-column query over permission and group data. initStructure registers each column
 * with its position, SQL type and attribute name, then one where parameter named
 * BindApplicationOwner. AttributesEnum order is the contract shared with
 * GroupPermissionsQueryResultRow, which createRowInstance supplies for each row.
 */
package jaltenix.core.security.jdbc.generated.queries.security;

import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBGeneratedQuery;
import jaltenix.ff.common.core.logging.FlexLogger;

public class GroupPermissionsQuery extends FlexCoreSecurityServicesDBGeneratedQuery<GroupPermissionsQueryResultRow> {

    private static final String CLZ_NAM = GroupPermissionsQuery.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    /**
     * Declaration order drives both indexes, so inserting or reordering a constant shifts every
     * select position and every row slot together.
     */
    public enum AttributesEnum {

        PermissionId,
        ObjectType,
        ActionType,
        ObjectId,
        GroupId,
        GroupName;

        /**
         * JDBC column positions start at 1, so PermissionId (ordinal 0) maps to column 1 and
         * GroupName (ordinal 5) to column 6.
         */
        public int columnIndex() {
            return ordinal()+1;
        }

        /**
         * Zero-based slot in the row's value array; GroupName is slot 5, one less than its column
         * position.
         */
        public int attributeIndex() {
            return ordinal();
        }

    }

    protected void initStructure() {


        // NUMERIC columns use FlexLongDBColumn, matching the Long casts in the row getters.
        select(new FlexLongDBColumn(AttributesEnum.PermissionId.columnIndex(), "PERMISSION_ID", java.sql.Types.NUMERIC, AttributesEnum.PermissionId.name()));  
        select(new FlexStringDBColumn(AttributesEnum.ObjectType.columnIndex(), "OBJECT_TYPE", java.sql.Types.VARCHAR, AttributesEnum.ObjectType.name()));  
        select(new FlexStringDBColumn(AttributesEnum.ActionType.columnIndex(), "ACTION_TYPE", java.sql.Types.VARCHAR, AttributesEnum.ActionType.name()));  
        select(new FlexLongDBColumn(AttributesEnum.ObjectId.columnIndex(), "OBJECT_ID", java.sql.Types.NUMERIC, AttributesEnum.ObjectId.name()));  
        select(new FlexLongDBColumn(AttributesEnum.GroupId.columnIndex(), "GROUP_ID", java.sql.Types.NUMERIC, AttributesEnum.GroupId.name()));  
        select(new FlexStringDBColumn(AttributesEnum.GroupName.columnIndex(), "GROUP_NAME", java.sql.Types.VARCHAR, AttributesEnum.GroupName.name()));  

        // The 1 is this where parameter's own position, numbered apart from the select list; its
        // name must match the literal the accessors below use.
        staticWhere(new FlexStringDBColumn(1,"BindApplicationOwner"));
 
    }

    @Override
    public GroupPermissionsQueryResultRow createRowInstance() {
        return new GroupPermissionsQueryResultRow();
    }

    protected FlexLogger getLogger() {
        return LOG;
    }

     

    public String getBindApplicationOwner() {
        return (String)getWhereParamValue("BindApplicationOwner");
    }

    public void setBindApplicationOwner(String pBindApplicationOwner) {
        setWhereParamValue("BindApplicationOwner", pBindApplicationOwner);
    }

     
}
