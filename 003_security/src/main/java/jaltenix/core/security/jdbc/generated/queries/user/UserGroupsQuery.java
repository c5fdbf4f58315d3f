/*
 * Declares a query that returns one GROUP_ID column per row and is filtered by a user name and an
 * application owner. Its single enum constant maps to select position 1 and row slot 0.
 * initStructure registers the column and three where positions. The accessors set bind values by
 * name, so one setBindUserName call feeds two placeholders.
 */
package jaltenix.core.security.jdbc.generated.queries.user;

import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBGeneratedQuery;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Types;

public class UserGroupsQuery extends FlexCoreSecurityServicesDBGeneratedQuery<UserGroupsQueryResultRow>
{
    private static final String CLZ_NAM = UserGroupsQuery.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    public static enum AttributesEnum
    {
        GroupId;

        /**
         * With only GroupId, this yields 1 and attributeIndex yields 0.
         */
        public int columnIndex()
        {
            return ( 1 + ordinal());
        }

        public int attributeIndex()
        {
            return ( ordinal());
        }
    }
    protected void initStructure()
    {
        select(new FlexLongDBColumn((AttributesEnum.GroupId).columnIndex(),"GROUP_ID", Types.NUMERIC, (AttributesEnum.GroupId).name()));
        // BindUserName is registered at positions 1 and 2, so the same user name is bound twice;
        // the application owner fills position 3.
        staticWhere(new FlexStringDBColumn(1,"BindUserName"));
        staticWhere(new FlexStringDBColumn(2,"BindUserName"));
        staticWhere(new FlexStringDBColumn(3,"BindApplicationOwner"));
    }

    @Override
    public UserGroupsQueryResultRow createRowInstance()
    {
        return new UserGroupsQueryResultRow();
    }

    protected FlexLogger getLogger()
    {
        return LOG;
    }

    public String getBindUserName()
    {
        return (String)getWhereParamValue("BindUserName");
    }

    public void setBindUserName(String pBindUserName)
    {
        setWhereParamValue("BindUserName", pBindUserName);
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
