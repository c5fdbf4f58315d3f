/*
 * Declares a query over user account data that returns eight columns per row and takes one
 * application-owner bind value. The nested enum fixes each column's position: its constants give
 * both the 1-based select position and the 0-based slot in the result row. initStructure registers
 * the columns and the where parameter in that order. The bind accessors read and write the
 * parameter by the same name that initStructure registers. createRowInstance supplies
 * UserAccountXrefQueryResultRow, whose index constants come from the same enum.
 */
package jaltenix.core.security.jdbc.generated.queries.user;

import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBGeneratedQuery;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Types;

public class UserAccountXrefQuery extends FlexCoreSecurityServicesDBGeneratedQuery<UserAccountXrefQueryResultRow>
{
    private static final String CLZ_NAM = UserAccountXrefQuery.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    /**
     * Constant order is the contract: inserting or reordering a constant shifts both the select
     * position and the row slot for every later column.
     */
    public static enum AttributesEnum
    {
        UserId,
        UserName,
        FirstName,
        LastName,
        Email,
        IsActive,
        AttributeValue,
        FdUserAttrName;

        /**
         * JDBC-style 1-based column position, e.g. Email has ordinal 4, so it is column 5.
         */
        public int columnIndex()
        {
            return ( 1 + ordinal());
        }

        /**
         * 0-based slot in the row's value array, e.g. Email maps to slot 4.
         */
        public int attributeIndex()
        {
            return ( ordinal());
        }
    }
    /**
     * Registers the select list in enum order. UserId is read as a Long from a NUMERIC column. The
     * other seven are strings, and IsActive comes from a CHAR column.
     */
    protected void initStructure()
    {
        select(new FlexLongDBColumn((AttributesEnum.UserId).columnIndex(),"USER_ID", Types.NUMERIC, (AttributesEnum.UserId).name()));
        select(new FlexStringDBColumn((AttributesEnum.UserName).columnIndex(),"USER_NAME", Types.VARCHAR, (AttributesEnum.UserName).name()));
        select(new FlexStringDBColumn((AttributesEnum.FirstName).columnIndex(),"FIRST_NAME", Types.VARCHAR, (AttributesEnum.FirstName).name()));
        select(new FlexStringDBColumn((AttributesEnum.LastName).columnIndex(),"LAST_NAME", Types.VARCHAR, (AttributesEnum.LastName).name()));
        select(new FlexStringDBColumn((AttributesEnum.Email).columnIndex(),"EMAIL", Types.VARCHAR, (AttributesEnum.Email).name()));
        select(new FlexStringDBColumn((AttributesEnum.IsActive).columnIndex(),"IS_ACTIVE", Types.CHAR, (AttributesEnum.IsActive).name()));
        select(new FlexStringDBColumn((AttributesEnum.AttributeValue).columnIndex(),"ATTRIBUTE_VALUE", Types.VARCHAR, (AttributesEnum.AttributeValue).name()));
        select(new FlexStringDBColumn((AttributesEnum.FdUserAttrName).columnIndex(),"FD_USER_ATTR_NAME", Types.VARCHAR, (AttributesEnum.FdUserAttrName).name()));
        // The single where parameter sits at position 1 and is keyed by the same name the
        // accessors below use, so a rename must change all three places.
        staticWhere(new FlexStringDBColumn(1,"BindApplicationOwner"));
    }

    @Override
    public UserAccountXrefQueryResultRow createRowInstance()
    {
        return new UserAccountXrefQueryResultRow();
    }

    protected FlexLogger getLogger()
    {
        return LOG;
    }

    public String getBindApplicationOwner()
    {
        return (String)getWhereParamValue("BindApplicationOwner");
    }

    public void setBindApplicationOwner(String pBindApplicationOwner)
    {
        setWhereParamValue("BindApplicationOwner", pBindApplicationOwner);
    }

}
