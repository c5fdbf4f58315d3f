/*
 * Defines a four-column group list query. initStructure registers group id, name, description and
 * active flag in AttributesEnum order, then one where parameter, BindApplicationOwner, whose value
 * callers set and read through the accessor pair. createRowInstance supplies the matching
 * FlxGroupsLOVQueryResultRow, whose array slots follow the same enum.
 */
package jaltenix.core.security.jdbc.generated.queries.user;

import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBGeneratedQuery;
import jaltenix.ff.common.core.logging.FlexLogger;

public class FlxGroupsLOVQuery extends FlexCoreSecurityServicesDBGeneratedQuery<FlxGroupsLOVQueryResultRow> {

    private static final String CLZ_NAM = FlxGroupsLOVQuery.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    public enum AttributesEnum {

        GroupId,
        GroupName,
        Description,
        IsActive;

        /**
         * 1-based column position: GroupId gives 1, IsActive gives 4.
         */
        public int columnIndex() {
            return ordinal()+1;
        }

        /**
         * 0-based row slot: GroupId is 0 and IsActive is 3.
         */
        public int attributeIndex() {
            return ordinal();
        }

    }

    protected void initStructure() {


        select(new FlexLongDBColumn(AttributesEnum.GroupId.columnIndex(), "GROUP_ID", java.sql.Types.NUMERIC, AttributesEnum.GroupId.name()));  
        select(new FlexStringDBColumn(AttributesEnum.GroupName.columnIndex(), "GROUP_NAME", java.sql.Types.VARCHAR, AttributesEnum.GroupName.name()));  
        select(new FlexStringDBColumn(AttributesEnum.Description.columnIndex(), "DESCRIPTION", java.sql.Types.VARCHAR, AttributesEnum.Description.name()));  
        // The CHAR column is registered as a string column, so getIsActive returns a String rather
        // than a boolean.
        select(new FlexStringDBColumn(AttributesEnum.IsActive.columnIndex(), "IS_ACTIVE", java.sql.Types.CHAR, AttributesEnum.IsActive.name()));  

        // Values are stored and fetched by this name, so it must match the literal in the getter
        // and setter exactly.
        staticWhere(new FlexStringDBColumn(1,"BindApplicationOwner"));
 
    }

    @Override
    public FlxGroupsLOVQueryResultRow createRowInstance() {
        return new FlxGroupsLOVQueryResultRow();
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
