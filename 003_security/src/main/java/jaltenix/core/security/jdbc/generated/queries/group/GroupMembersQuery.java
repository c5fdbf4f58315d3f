/*
 * Defines a fifteen-column query whose rows carry user fields followed by group id, active flag
 * and name. initStructure registers the columns in enum order, then two where parameters.
 * createRowInstance returns the extended row type, so each result can also resolve its related
 * group and users. The query's type parameter is that extended row, which types every result as
 * GroupMembersQueryExtResultRow. The application owner value is held under one name that both
 * parameter registrations share.
 */
package jaltenix.core.security.jdbc.generated.queries.group;

import jaltenix.core.dataaccess.jdbc.framework.impl.FlexIntegerDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBGeneratedQuery;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Types;

public class GroupMembersQuery extends FlexCoreSecurityServicesDBGeneratedQuery<GroupMembersQueryExtResultRow>
{
    /**
     * Class name - for logger
     */
    private static final String CLZ_NAM = GroupMembersQuery.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    @Override
    protected void initStructure()
    {
        // Positions run from 1 for USER_ID to 15 for GROUP_NAME, each one more than the constant's
        // ordinal. A new column needs an enum constant in the matching place, or every later
        // position and row slot shifts.
        select(new FlexLongDBColumn(AttributesEnum.UserId.columnIndex(), "USER_ID", Types.NUMERIC, AttributesEnum.UserId.name()));
        select(new FlexStringDBColumn(AttributesEnum.UserName.columnIndex(), "USER_NAME", Types.VARCHAR, AttributesEnum.UserName.name()));
        select(new FlexStringDBColumn(AttributesEnum.FirstName.columnIndex(), "FIRST_NAME", Types.VARCHAR, AttributesEnum.FirstName.name()));
        select(new FlexStringDBColumn(AttributesEnum.LastName.columnIndex(), "LAST_NAME", Types.VARCHAR, AttributesEnum.LastName.name()));
        select(new FlexStringDBColumn(AttributesEnum.Email.columnIndex(), "EMAIL", Types.VARCHAR, AttributesEnum.Email.name()));
        // IS_ACTIVE, and further down EXTERNAL_GROUP and GROUP_IS_ACTIVE, are CHAR columns read as
        // strings.
        select(new FlexStringDBColumn(AttributesEnum.IsActive.columnIndex(), "IS_ACTIVE", Types.CHAR, AttributesEnum.IsActive.name()));
        select(new FlexStringDBColumn(AttributesEnum.CreatedBy.columnIndex(), "CREATED_BY", Types.VARCHAR, AttributesEnum.CreatedBy.name()));
        // The audit dates use timestamp columns, which the row returns as java.sql.Timestamp.
        select(new FlexTimestampDBColumn(AttributesEnum.CreatedOn.columnIndex(), "CREATED_ON", Types.TIMESTAMP, AttributesEnum.CreatedOn.name()));
        select(new FlexStringDBColumn(AttributesEnum.UpdatedBy.columnIndex(), "UPDATED_BY", Types.VARCHAR, AttributesEnum.UpdatedBy.name()));
        select(new FlexTimestampDBColumn(AttributesEnum.UpdatedOn.columnIndex(), "UPDATED_ON", Types.TIMESTAMP, AttributesEnum.UpdatedOn.name()));
        // VERSION_NUMBER is NUMERIC but read through an integer column, unlike the NUMERIC ids
        // read as longs; the row getter casts it to Integer to match.
        select(new FlexIntegerDBColumn(AttributesEnum.VersionNumber.columnIndex(), "VERSION_NUMBER", Types.NUMERIC, AttributesEnum.VersionNumber.name()));
        select(new FlexStringDBColumn(AttributesEnum.ExternalGroup.columnIndex(), "EXTERNAL_GROUP", Types.CHAR, AttributesEnum.ExternalGroup.name()));
        select(new FlexLongDBColumn(AttributesEnum.GroupId.columnIndex(), "GROUP_ID", Types.NUMERIC, AttributesEnum.GroupId.name()));
        select(new FlexStringDBColumn(AttributesEnum.GroupIsActive.columnIndex(), "GROUP_IS_ACTIVE", Types.CHAR, AttributesEnum.GroupIsActive.name()));
        select(new FlexStringDBColumn(AttributesEnum.GroupName.columnIndex(), "GROUP_NAME", Types.VARCHAR, AttributesEnum.GroupName.name()));

        // Bind positions 1 and 2 are both registered under the name that setBindApplicationOwner
        // writes to, which is why the setter takes no position argument.
        staticWhere(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn
            (1, "BindApplicationOwner"));
        staticWhere(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn
            (2, "BindApplicationOwner"));
    }

    @Override
    public GroupMembersQueryExtResultRow createRowInstance()
    {
        return new GroupMembersQueryExtResultRow();
    }

    @Override
    protected FlexLogger getLogger()
    {
        return LOG;
    }


    public String getBindApplicationOwner()
    {
        return (String) getWhereParamValue("BindApplicationOwner");
    }

    /**
     * Stores the owner under the shared parameter name; this is the only setter for both bind
     * positions.
     */
    public void setBindApplicationOwner(String pBindApplicationOwner)
    {
        setWhereParamValue("BindApplicationOwner", pBindApplicationOwner);
    }

    /**
     * The order of these constants fixes both the select positions above and the array slots in
     * GroupMembersQueryResultRow, so a change here shifts both at once.
     */
    public static enum AttributesEnum
    {
        UserId,
        UserName,
        FirstName,
        LastName,
        Email,
        IsActive,
        CreatedBy,
        CreatedOn,
        UpdatedBy,
        UpdatedOn,
        VersionNumber,
        ExternalGroup,
        GroupId,
        GroupIsActive,
        GroupName;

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
