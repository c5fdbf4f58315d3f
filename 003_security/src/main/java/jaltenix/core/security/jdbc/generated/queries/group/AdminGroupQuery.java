/*
 * Defines a query over three group columns whose SQL takes one bind parameter named
 * BindApplicationOwner. initStructure registers the selected columns and the parameter, and
 * createRowInstance supplies the row type that receives results. The typed accessors read and
 * write the parameter by name through the base class. They must therefore use exactly the string
 * given at registration.
 */
package jaltenix.core.security.jdbc.generated.queries.group;

import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBGeneratedQuery;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Types;

public class AdminGroupQuery extends FlexCoreSecurityServicesDBGeneratedQuery<AdminGroupQueryResultRow>
{
    /**
     * Class name - for logger
     */
    private static final String CLZ_NAM = AdminGroupQuery.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    @Override
    protected void initStructure()
    {
        select(new FlexLongDBColumn(AttributesEnum.GroupId.columnIndex(), "GROUP_ID", Types.NUMERIC, AttributesEnum.GroupId.name()));
        select(new FlexStringDBColumn(AttributesEnum.GroupName.columnIndex(), "GROUP_NAME", Types.VARCHAR, AttributesEnum.GroupName.name()));
        // IS_ACTIVE is declared as CHAR but read through a string column, so the row exposes it as
        // a String.
        select(new FlexStringDBColumn(AttributesEnum.IsActive.columnIndex(), "IS_ACTIVE", Types.CHAR, AttributesEnum.IsActive.name()));

        // Registers the only where parameter, at bind position 1; its name must match the string
        // used by the getter and setter below.
        staticWhere(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn
            (1, "BindApplicationOwner"));
    }

    @Override
    public AdminGroupQueryResultRow createRowInstance()
    {
        return new AdminGroupQueryResultRow();
    }

    @Override
    protected FlexLogger getLogger()
    {
        return LOG;
    }


    public String getBindApplicationOwner()
    {
        // Returns whatever value was last stored under the parameter name, cast to String.
        return (String) getWhereParamValue("BindApplicationOwner");
    }

    public void setBindApplicationOwner(String pBindApplicationOwner)
    {
        setWhereParamValue("BindApplicationOwner", pBindApplicationOwner);
    }

    public static enum AttributesEnum
    {
        GroupId,
        GroupName,
        IsActive;

        /**
         * GroupId maps to result column 1, GroupName to 2 and IsActive to 3.
         */
        public int columnIndex()
        {
            return 1 + ordinal();
        }

        public int attributeIndex()
        {
            return ordinal();
        }
    }
}
