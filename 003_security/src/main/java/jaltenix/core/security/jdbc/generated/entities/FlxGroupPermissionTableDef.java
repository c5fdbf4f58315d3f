/*
 * Describes the FF.FLX_GROUP_PERMISSION table for the JDBC framework through one eagerly built
 * shared instance. AttributesEnum's constant order sets both index schemes: a 1-based column index
 * and a 0-based attribute index. initStructure builds the column definitions in that same order.
 * createRowInstance hands out FlxGroupPermissionDBRow objects for this table.
 */
package jaltenix.core.security.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexIntegerDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn;
import jaltenix.core.security.jdbc.entities.FlxGroupPermissionDBRow;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBTable;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

public class FlxGroupPermissionTableDef
    extends FlexCoreSecurityServicesDBTable<FlxGroupPermissionDBRow>
{
    private final static String CLZ_NAM = FlxGroupPermissionTableDef.class
            .getName();
    private final static FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    /**
     * Built when the class loads; the private constructor below keeps this the only instance.
     */
    private final static FlxGroupPermissionTableDef singleton = new FlxGroupPermissionTableDef();

    private FlxGroupPermissionTableDef()
    {
    }

    public static FlxGroupPermissionTableDef singleton()
    {
        return singleton;
    }

    public enum AttributesEnum
    {
        /**
         * Every index comes from ordinal(), so reordering constants shifts every column mapping,
         * and each constant needs a matching entry in initStructure.
         */
        GroupId, PermissionId, CreatedOn, CreatedBy, UpdatedOn, UpdatedBy, VersionNumber;

        public int columnIndex()
        {
            // JDBC column positions start at 1, so GroupId maps to column 1 and VersionNumber to
            // column 7.
            return 1 + ordinal();
        }

        public int attributeIndex()
        {
            // Zero-based slot for the row's value, e.g. PermissionId is 1 here but column 2 above.
            return ordinal();
        }
    }

    @Override
    protected List<FlexDBColumn> initStructure()
    {
        List<FlexDBColumn> cols = new ArrayList<FlexDBColumn>();
        // Arguments run: column index, column name, java.sql.Types code, two flags, size,
        // attribute name; GROUP_ID and PERMISSION_ID are the only columns here with the first flag
        // true.
        cols.add(new FlexLongDBColumn(AttributesEnum.GroupId.columnIndex(),
                "GROUP_ID", Types.NUMERIC, true, true, 20,
                AttributesEnum.GroupId.name()));
        cols.add(new FlexLongDBColumn(AttributesEnum.PermissionId
                .columnIndex(), "PERMISSION_ID", Types.NUMERIC, true, true, 20,
                AttributesEnum.PermissionId.name()));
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
        // VERSION_NUMBER is the only column here with the second flag false, and it uses an
        // integer column of size 8 rather than a long.
        cols.add(new FlexIntegerDBColumn(
                AttributesEnum.VersionNumber.columnIndex(), "VERSION_NUMBER",
                Types.NUMERIC, false, false, 8,
                AttributesEnum.VersionNumber.name()));
        // Columns were added in enum order, so list position i holds the column whose
        // attributeIndex is i.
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
        return ("FLX_GROUP_PERMISSION");
    }

    @Override
    protected FlexLogger getLogger()
    {
        return LOG;
    }

    @Override
    public FlxGroupPermissionDBRow createRowInstance()
    {
        return new FlxGroupPermissionDBRow();
    }

}
