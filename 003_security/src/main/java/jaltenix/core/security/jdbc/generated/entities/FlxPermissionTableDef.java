/*
 * Describes the FF.FLX_PERMISSION table as one shared metadata object: schema and table name, an
 * ordered column list, a logger and a factory for FlxPermissionDBRow. AttributesEnum fixes the
 * attribute order, and initStructure builds one column per constant in that order. Because of
 * this, the zero-based attribute index and the one-based column index of the same attribute always
 * differ by exactly one. Other classes can obtain the instance only through singleton().
 */
package jaltenix.core.security.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexIntegerDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn;
import jaltenix.core.security.jdbc.entities.FlxPermissionDBRow;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBTable;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the table metadata for the FF.FLX_PERMISSION table.
 */
public class FlxPermissionTableDef extends FlexCoreSecurityServicesDBTable<FlxPermissionDBRow> {

    // Logging structures
    private static final String     CLZ_NAM = FlxPermissionTableDef.class.getName();
    /**
     * LOG is declared before singleton, so static initialization sets it before the singleton is
     * constructed.
     */
    private static final FlexLogger LOG     = FlexLogger.getLogger(CLZ_NAM);

    // Singleton instance
    private static final FlxPermissionTableDef singleton = new FlxPermissionTableDef();

    /**
     * Private constructor to prevent additional instances
     */
    private FlxPermissionTableDef() {
    }

    /**
     * Get the singleton instance of this object
     */
    public static FlxPermissionTableDef singleton() {
        // Always returns the instance created during class initialization; the private constructor
        // allows no other.
        return singleton;
    }

    /**
     * Declaration order is the contract: ordinals give the attribute positions, so inserting or
     * reordering constants moves every _INDEX constant in FlxPermissionGenDBRow and every column
     * index.
     */
    public static enum AttributesEnum {
        PermissionId,
        ActionType,
        ApplicationOwner,
        ForObjectType,
        ObjectId,
        ObjectType,
        CreatedOn,
        CreatedBy,
        UpdatedOn,
        UpdatedBy,
        VersionNumber;

        public int columnIndex() {
            // Yields a one-based position, the numbering JDBC uses for result set columns; for
            // example, ActionType has ordinal 1, attribute index 1 and column index 2.
            return 1 + ordinal();
        }

        public int attributeIndex() {
            return ordinal();
        }
    }

    /**
     * Initialize the structure of the table.
     */
    protected List<FlexDBColumn> initStructure() {
        // Columns are added in enum order, so list position i holds the attribute whose ordinal is
        // i.
        final List<FlexDBColumn> columns = new ArrayList<>();

        // Each column takes its index from the enum and the enum constant name as its attribute
        // name, so the database name PERMISSION_ID and the attribute name PermissionId are paired
        // only inside this call.
        columns.add(new FlexLongDBColumn(
            AttributesEnum.PermissionId.columnIndex(), "PERMISSION_ID", 2, true, true, 20,
            AttributesEnum.PermissionId.name()));
        columns.add(new FlexStringDBColumn(
            AttributesEnum.ActionType.columnIndex(), "ACTION_TYPE", 12, false, false, 50,
            AttributesEnum.ActionType.name()));
        columns.add(new FlexStringDBColumn(
            AttributesEnum.ApplicationOwner.columnIndex(), "APPLICATION_OWNER", 12, false, true, 10,
            AttributesEnum.ApplicationOwner.name()));
        columns.add(new FlexStringDBColumn(
            AttributesEnum.ForObjectType.columnIndex(), "FOR_OBJECT_TYPE", 12, false, false, 50,
            AttributesEnum.ForObjectType.name()));
        columns.add(new FlexLongDBColumn(
            AttributesEnum.ObjectId.columnIndex(), "OBJECT_ID", 2, false, false, 20,
            AttributesEnum.ObjectId.name()));
        columns.add(new FlexStringDBColumn(
            AttributesEnum.ObjectType.columnIndex(), "OBJECT_TYPE", 12, false, true, 50,
            AttributesEnum.ObjectType.name()));
        columns.add(new FlexTimestampDBColumn(
            AttributesEnum.CreatedOn.columnIndex(), "CREATED_ON", 93, false, true, 11,
            AttributesEnum.CreatedOn.name()));
        columns.add(new FlexStringDBColumn(
            AttributesEnum.CreatedBy.columnIndex(), "CREATED_BY", 12, false, true, 128,
            AttributesEnum.CreatedBy.name()));
        columns.add(new FlexTimestampDBColumn(
            AttributesEnum.UpdatedOn.columnIndex(), "UPDATED_ON", 93, false, true, 11,
            AttributesEnum.UpdatedOn.name()));
        columns.add(new FlexStringDBColumn(
            AttributesEnum.UpdatedBy.columnIndex(), "UPDATED_BY", 12, false, true, 128,
            AttributesEnum.UpdatedBy.name()));
        // VersionNumber is the only column built as FlexIntegerDBColumn, and
        // FlxPermissionGenDBRow's accessors use Integer to match.
        columns.add(new FlexIntegerDBColumn(
            AttributesEnum.VersionNumber.columnIndex(), "VERSION_NUMBER", 2, false, false, 8,
            AttributesEnum.VersionNumber.name()));

        return columns;
    }

    /**
     * Get the schema of the table
     */
    public String getSchemaName() {
        // Together with getTableName, this fixed schema string names FF.FLX_PERMISSION.
        return "FF";
    }

    /**
     * Get the name of the table
     */
    public String getTableName() {
        return "FLX_PERMISSION";
    }

    /**
     * Get the LOG for this class.
     */
    protected FlexLogger getLogger() {
        return LOG;
    }

    /**
     * Create a new instance of the DB Row that belongs to this table.
     */
    @Override
    public FlxPermissionDBRow createRowInstance() {
        // Returns a new FlxPermissionDBRow on every call; no row is shared between callers here.
        return new FlxPermissionDBRow();
    }

}
