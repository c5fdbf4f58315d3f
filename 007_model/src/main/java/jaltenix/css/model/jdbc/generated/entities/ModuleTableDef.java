/*
 * Describes the CSS.MODULE table to the shared JDBC row framework. One eagerly created instance
 * supplies the schema name, the table name, the ten column definitions and new ModuleDBRow
 * objects. AttributesEnum is the single source of ordering: its ordinal gives the 0-based
 * attribute slot used by the generated row's getters and setters, and the ordinal plus one gives
 * the 1-based JDBC column position used here. initStructure lists the columns in that same order,
 * so the enum, the column list and the row's index constants must change together. Deserialized
 * rows reattach this instance as their definition.
 */
package jaltenix.css.model.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexIntegerDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn;
import jaltenix.css.model.jdbc.entities.ModuleDBRow;
import jaltenix.css.model.jdbc.framework.CSSDBTable;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.ArrayList;
import java.util.List;

public class ModuleTableDef extends CSSDBTable<ModuleDBRow> {
    /*======================================================================
     * Statics
     *=====================================================================*/
    /** This class name. */
    private static final String CLZ_NAM = ModuleTableDef.class.getName();
    /** The logger. */
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    /**
     * Built at class initialization; row constructors, getTableDef and deserialized rows all reach
     * the definition through singleton().
     */
    private static final ModuleTableDef singleton = new ModuleTableDef();

    /*======================================================================
     * Constructor
     *=====================================================================*/
    private ModuleTableDef() {
    }

    public static ModuleTableDef singleton() {
        return singleton;
    }

    /**
     * @return the table's schema name
     */
    public String getSchemaName() {
        return "CSS";
    }

    /**
     * @return the table's real name
     */
    public String getTableName() {
        return "MODULE";
    }

    /**
     * @return the logger.
     */
    protected FlexLogger getLogger() {
        return LOG;
    }

    /**
     * @return the <code>FlexDBColumn</code>s of this table.
     */
    @Override
    protected List<FlexDBColumn> initStructure() {
        // Each add follows enum order, so list index i holds the column at JDBC position i + 1.
        // For example, index 4 is SECURITY_OVERRIDDEN at position 5.
        List<FlexDBColumn> columns = new ArrayList<FlexDBColumn>();
        
        
        // MODULE_ID is the only column flagged as the numeric primary id.
        columns.add(new FlexLongDBColumn
                           (AttributesEnum.ModuleId.columnIndex(), 
                            "MODULE_ID", 
                            2, 
                            true, // true:numeric primary id.
                            true, 
                            20, 
                            AttributesEnum.ModuleId.name()));

        columns.add(new FlexStringDBColumn
                           (AttributesEnum.Code.columnIndex(), 
                            "CODE", 
                            12, 
                            false, 
                            true, 
                            255, 
                            AttributesEnum.Code.name()));

        // IS_ACTIVE is a one-character column held as a String, not a Boolean, and the row's
        // getIsActive returns that raw String.
        columns.add(new FlexStringDBColumn
                           (AttributesEnum.IsActive.columnIndex(), 
                            "IS_ACTIVE", 
                            1, 
                            false, 
                            true, 
                            1, 
                            AttributesEnum.IsActive.name()));

        // PLUGIN_ID uses the same Long column class and width as the primary id, but it is not
        // flagged as a primary id.
        columns.add(new FlexLongDBColumn
                           (AttributesEnum.PluginId.columnIndex(), 
                            "PLUGIN_ID", 
                            2, 
                            false, 
                            true, 
                            20, 
                            AttributesEnum.PluginId.name()));

        // SECURITY_OVERRIDDEN and VERSION_NUMBER are the only columns that pass false as their
        // second flag; every other column passes true.
        columns.add(new FlexStringDBColumn
                           (AttributesEnum.SecurityOverridden.columnIndex(), 
                            "SECURITY_OVERRIDDEN", 
                            1, 
                            false, 
                            false, 
                            1, 
                            AttributesEnum.SecurityOverridden.name()));

        columns.add(new FlexTimestampDBColumn
                           (AttributesEnum.CreatedOn.columnIndex(), 
                            "CREATED_ON", 
                            93, 
                            false, 
                            true, 
                            11, 
                            AttributesEnum.CreatedOn.name()));

        columns.add(new FlexStringDBColumn
                           (AttributesEnum.CreatedBy.columnIndex(), 
                            "CREATED_BY", 
                            12, 
                            false, 
                            true, 
                            128, 
                            AttributesEnum.CreatedBy.name()));

        columns.add(new FlexTimestampDBColumn
                           (AttributesEnum.UpdatedOn.columnIndex(), 
                            "UPDATED_ON", 
                            93, 
                            false, 
                            true, 
                            11, 
                            AttributesEnum.UpdatedOn.name()));

        columns.add(new FlexStringDBColumn
                           (AttributesEnum.UpdatedBy.columnIndex(), 
                            "UPDATED_BY", 
                            12, 
                            false, 
                            true, 
                            128, 
                            AttributesEnum.UpdatedBy.name()));

        // The row's getVersionNumber casts the stored value to Integer, so this column class and
        // that cast must be changed together.
        columns.add(new FlexIntegerDBColumn
                           (AttributesEnum.VersionNumber.columnIndex(), 
                            "VERSION_NUMBER", 
                            2, 
                            false, 
                            false, 
                            8, 
                            AttributesEnum.VersionNumber.name()));

        return columns;
    }

    /**
     * <pre>
     * MODULE_ID
     * CODE
     * IS_ACTIVE
     * PLUGIN_ID
     * SECURITY_OVERRIDDEN
     * CREATED_ON
     * CREATED_BY
     * UPDATED_ON
     * UPDATED_BY
     * VERSION_NUMBER
     * </pre>
     */
    public enum AttributesEnum {
        /**
         * Adding a constant here requires a matching column in initStructure, plus matching index
         * constants, a getter and a setter in the generated row.
         */
        ModuleId,
        Code,
        IsActive,
        PluginId,
        SecurityOverridden,
        CreatedOn,
        CreatedBy,
        UpdatedOn,
        UpdatedBy,
        VersionNumber,
        ;
        /**
         * @return the ordinal of this value + 1 for db column index (they start at 1, not 0)
         */
        public int columnIndex() {
            // With ten constants, the positions run from 1 to 10; for example, SecurityOverridden,
            // with ordinal 4, is JDBC column 5.
            return 1 + ordinal();
        }
        /**
         * @return the ordinal of this value for attribute index (they start at 0 like any well behaved array)
         */
        public int attributeIndex() {
            // Indexes run from 0 to 9 and equal the row's *_INDEX constants; for example,
            // MODULEID_INDEX is 0 and VERSIONNUMBER_INDEX is 9.
            return ordinal();
        }
    }

    /**
     * Creates a new row instance.
     * @return The instantiated row.
     */
    @Override
    public ModuleDBRow createRowInstance() {
        // Returns a new row on every call.
        ModuleDBRow row = new ModuleDBRow();
        return row;
    }
}
