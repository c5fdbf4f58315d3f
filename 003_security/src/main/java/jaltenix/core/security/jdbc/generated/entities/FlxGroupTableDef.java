/*
 * Describes the FF.FLX_GROUP table for the JDBC framework through one eagerly built shared
 * instance. The ten AttributesEnum constants fix the column and attribute indexes that
 * initStructure follows. getPublicFields names a subset of those columns by database name.
 * AdditionalAttributesEnum and initAdditionalColumnStructure add an IsAdminGroup column that is
 * not among the table's own columns. Its indexes start right after the last table attribute, so
 * the two index ranges never overlap.
 */
package jaltenix.core.security.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexIntegerDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn;
import jaltenix.core.security.jdbc.entities.FlxGroupDBRow;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBTable;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FlxGroupTableDef
    extends FlexCoreSecurityServicesDBTable<FlxGroupDBRow>
{
    private final static String CLZ_NAM = FlxGroupTableDef.class.getName();
    private final static FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    private final static FlxGroupTableDef singleton = new FlxGroupTableDef();

    private FlxGroupTableDef()
    {
    }

    public static FlxGroupTableDef singleton()
    {
        return singleton;
    }

    public enum AttributesEnum
    {
        /**
         * Ten constants, so column indexes run from 1 (GroupId) to 10 (VersionNumber), and
         * attribute indexes run from 0 to 9. AdditionalAttributesEnum derives its offsets from
         * this count.
         */
        GroupId, ApplicationOwner, Description, GroupName, IsActive, CreatedOn, CreatedBy, UpdatedOn, UpdatedBy, VersionNumber;

        public int columnIndex()
        {
            return 1 + ordinal();
        }

        public int attributeIndex()
        {
            return ordinal();
        }
    }

    @Override
    protected List<FlexDBColumn> initStructure()
    {
        List<FlexDBColumn> cols = new ArrayList<FlexDBColumn>();
        // GROUP_ID is the only column in this table with the first flag true.
        cols.add(new FlexLongDBColumn(AttributesEnum.GroupId.columnIndex(),
                "GROUP_ID", Types.NUMERIC, true, true, 20,
                AttributesEnum.GroupId.name()));
        cols.add(new FlexStringDBColumn(
                AttributesEnum.ApplicationOwner.columnIndex(),
                "APPLICATION_OWNER", Types.VARCHAR, false, true, 10,
                AttributesEnum.ApplicationOwner.name()));
        // DESCRIPTION and VERSION_NUMBER are the only columns here with the second flag false.
        cols.add(new FlexStringDBColumn(AttributesEnum.Description.columnIndex(),
                "DESCRIPTION", Types.VARCHAR, false, false, 255,
                AttributesEnum.Description.name()));
        cols.add(new FlexStringDBColumn(AttributesEnum.GroupName.columnIndex(),
                "GROUP_NAME", Types.VARCHAR, false, true, 50,
                AttributesEnum.GroupName.name()));
        // A one-character CHAR value is still handled through the string column type.
        cols.add(new FlexStringDBColumn(AttributesEnum.IsActive.columnIndex(),
                "IS_ACTIVE", Types.CHAR, false, true, 1,
                AttributesEnum.IsActive.name()));
        cols.add(new FlexTimestampDBColumn(AttributesEnum.CreatedOn
                .columnIndex(), "CREATED_ON", Types.TIMESTAMP, false, true, 11,
                AttributesEnum.CreatedOn.name()));
        cols.add(new FlexStringDBColumn(AttributesEnum.CreatedBy.columnIndex(),
                "CREATED_BY", Types.VARCHAR, false, true, 128,
                AttributesEnum.CreatedBy.name()));
        cols.add(new FlexTimestampDBColumn(AttributesEnum.UpdatedOn
                .columnIndex(), "UPDATED_ON", Types.TIMESTAMP, false, true, 11,
                AttributesEnum.UpdatedOn.name()));
        cols.add(new FlexStringDBColumn(AttributesEnum.UpdatedBy.columnIndex(),
                "UPDATED_BY", Types.VARCHAR, false, true, 128,
                AttributesEnum.UpdatedBy.name()));
        cols.add(new FlexIntegerDBColumn(
                AttributesEnum.VersionNumber.columnIndex(), "VERSION_NUMBER",
                Types.NUMERIC, false, false, 8,
                AttributesEnum.VersionNumber.name()));
        return (cols);
    }

    @Override
    public String getSchemaName()
    {
        return ("FF");
    }

    @Override
    public String getTableName()
    {
        return ("FLX_GROUP");
    }

    @Override
    protected FlexLogger getLogger()
    {
        return LOG;
    }

    @Override
    public FlxGroupDBRow createRowInstance()
    {
        return new FlxGroupDBRow();
    }

    @Override
    public List<String> getPublicFields()
    {
        // Eight database column names; APPLICATION_OWNER and VERSION_NUMBER are left out, and the
        // order differs from the column order. Arrays.asList gives a fixed-size list, built fresh
        // on each call.
        return Arrays.asList(new String[] { "GROUP_ID", "GROUP_NAME",
                "DESCRIPTION", "IS_ACTIVE", "CREATED_BY", "CREATED_ON",
                "UPDATED_ON", "UPDATED_BY" });
    }
    
    /**
     * Indexes here continue after the ten table attributes, so adding a table attribute moves
     * these as well.
     */
    public enum AdditionalAttributesEnum
    {
        IsAdminGroup; 

        public int columnIndex()
        {
            // For IsAdminGroup: 10 + 1 + 0 = 11, the column right after VERSION_NUMBER.
            return AttributesEnum.values().length + 1
                    + ordinal();
        }

        public int attributeIndex()
        {
            // For IsAdminGroup: 10 + 0 = 10, one past the last table attribute index of 9.
            return AttributesEnum.values().length + ordinal();
        }
    }
    
    @Override
    protected List<FlexDBColumn> initAdditionalColumnStructure()
    {
        List<FlexDBColumn> cols = new ArrayList<FlexDBColumn>();
        // Uses the three-argument constructor with only index, name and type, so no flags or size
        // are given. The enum name "IsAdminGroup" itself serves as the column name.
        cols.add(new FlexStringDBColumn(
                AdditionalAttributesEnum.IsAdminGroup.columnIndex(),
                AdditionalAttributesEnum.IsAdminGroup.name(), Types.CHAR));
        return cols;
    }
    
}
