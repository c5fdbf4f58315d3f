/*
 * Declares a nine-column user attribute query: identity fields (name, id, email, first and last
 * name, active flag) followed by an attribute value and its FdUserAttrGroup and FdUserAttrName
 * labels. initStructure registers the columns in AttributesEnum order, then the
 * BindApplicationOwner where parameter that setBindApplicationOwner fills and
 * getBindApplicationOwner reads back. Rows come from createRowInstance as
 * FlxUserFDUserAttributeQueryResultRow, whose slots use the same enum order, so the enum is the
 * one place to reorder or extend the column list.
 */
package jaltenix.core.security.jdbc.generated.queries.user;

import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBGeneratedQuery;
import jaltenix.ff.common.core.logging.FlexLogger;

public class FlxUserFDUserAttributeQuery extends FlexCoreSecurityServicesDBGeneratedQuery<FlxUserFDUserAttributeQueryResultRow> {

    private static final String CLZ_NAM = FlxUserFDUserAttributeQuery.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    /**
     * Each constant's ordinal sets both its select position and its row slot; the nine constants
     * span columns 1 to 9 and slots 0 to 8.
     */
    public enum AttributesEnum {

        UserName,
        UserId,
        Email,
        FirstName,
        LastName,
        IsActive,
        AttributeValue,
        FdUserAttrGroup,
        FdUserAttrName;

        /**
         * FdUserAttrName has ordinal 8, so it is read from column 9.
         */
        public int columnIndex() {
            return ordinal()+1;
        }

        public int attributeIndex() {
            return ordinal();
        }

    }

    protected void initStructure() {


        select(new FlexStringDBColumn(AttributesEnum.UserName.columnIndex(), "USER_NAME", java.sql.Types.VARCHAR, AttributesEnum.UserName.name()));  
        // USER_ID is the only numeric column here and the only one read as a Long.
        select(new FlexLongDBColumn(AttributesEnum.UserId.columnIndex(), "USER_ID", java.sql.Types.NUMERIC, AttributesEnum.UserId.name()));  
        select(new FlexStringDBColumn(AttributesEnum.Email.columnIndex(), "EMAIL", java.sql.Types.VARCHAR, AttributesEnum.Email.name()));  
        select(new FlexStringDBColumn(AttributesEnum.FirstName.columnIndex(), "FIRST_NAME", java.sql.Types.VARCHAR, AttributesEnum.FirstName.name()));  
        select(new FlexStringDBColumn(AttributesEnum.LastName.columnIndex(), "LAST_NAME", java.sql.Types.VARCHAR, AttributesEnum.LastName.name()));  
        // IS_ACTIVE is CHAR but registered as a string column, so its value stays a String.
        select(new FlexStringDBColumn(AttributesEnum.IsActive.columnIndex(), "IS_ACTIVE", java.sql.Types.CHAR, AttributesEnum.IsActive.name()));  
        select(new FlexStringDBColumn(AttributesEnum.AttributeValue.columnIndex(), "ATTRIBUTE_VALUE", java.sql.Types.VARCHAR, AttributesEnum.AttributeValue.name()));  
        select(new FlexStringDBColumn(AttributesEnum.FdUserAttrGroup.columnIndex(), "FD_USER_ATTR_GROUP", java.sql.Types.VARCHAR, AttributesEnum.FdUserAttrGroup.name()));  
        select(new FlexStringDBColumn(AttributesEnum.FdUserAttrName.columnIndex(), "FD_USER_ATTR_NAME", java.sql.Types.VARCHAR, AttributesEnum.FdUserAttrName.name()));  

        // The 1 is this where parameter's position, numbered apart from the select list.
        staticWhere(new FlexStringDBColumn(1,"BindApplicationOwner"));
 
    }

    @Override
    public FlxUserFDUserAttributeQueryResultRow createRowInstance() {
        return new FlxUserFDUserAttributeQueryResultRow();
    }

    protected FlexLogger getLogger() {
        return LOG;
    }

     

    public String getBindApplicationOwner() {
        return (String)getWhereParamValue("BindApplicationOwner");
    }

    /**
     * Keyed by the same literal as staticWhere and the getter, so all three must be spelled
     * identically.
     */
    public void setBindApplicationOwner(String pBindApplicationOwner) {
        setWhereParamValue("BindApplicationOwner", pBindApplicationOwner);
    }

     
}
