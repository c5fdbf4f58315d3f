/*
 * Describes the CSS.LICENSE_INFO table to the shared JDBC row framework. One eagerly created
 * instance supplies the schema name, the table name, the column list and new row objects. Each
 * column's 1-based JDBC position and each row's 0-based attribute slot both come from the ordinal
 * of one AttributesEnum constant. The column list, the enum and the generated row's index
 * constants therefore stay aligned only while the enum order matches the table. The generated row
 * reads and writes values by attribute index, and after deserialization it reattaches this same
 * instance as its definition.
 */
package jaltenix.css.model.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexClobDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexIntegerDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn;
import jaltenix.css.model.jdbc.entities.LicenseInfoDBRow;
import jaltenix.css.model.jdbc.framework.CSSDBTable;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.ArrayList;
import java.util.List;

public class LicenseInfoTableDef extends CSSDBTable<LicenseInfoDBRow> {
    /*======================================================================
     * Statics
     *=====================================================================*/
    /** This class name. */
    private static final String CLZ_NAM = LicenseInfoTableDef.class.getName();
    /** The logger. */
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    /**
     * Created during class initialization, so every caller of singleton() shares this one
     * definition, including row constructors and deserialized rows.
     */
    private static final LicenseInfoTableDef singleton = new LicenseInfoTableDef();

    /*======================================================================
     * Constructor
     *=====================================================================*/
    private LicenseInfoTableDef() {
    }

    public static LicenseInfoTableDef singleton() {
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
        return "LICENSE_INFO";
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
        // Columns are appended in enum order, so list position i holds the column whose
        // columnIndex is i + 1.
        List<FlexDBColumn> columns = new ArrayList<FlexDBColumn>();
        
        
        // This is the only column flagged as the numeric primary id. Its attribute name is the
        // enum constant's name, LicenseInfoId, which is the same string the row exposes as
        // LICENSEINFOID_NAME.
        columns.add(new FlexLongDBColumn
                           (AttributesEnum.LicenseInfoId.columnIndex(), 
                            "LICENSE_INFO_ID", 
                            2, 
                            true, // true:numeric primary id.
                            true, 
                            20, 
                            AttributesEnum.LicenseInfoId.name()));

        // The license key uses the CLOB column class rather than the string class. The row's
        // getter still casts the value to String, so a value of any other type would fail there
        // with a ClassCastException.
        columns.add(new FlexClobDBColumn
                           (AttributesEnum.LicenseKey.columnIndex(), 
                            "LICENSE_KEY", 
                            2005, 
                            false, 
                            true, 
                            4000, 
                            AttributesEnum.LicenseKey.name()));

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

        // The version number is the only column here that passes false as its second flag; every
        // other column passes true.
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
     * Declaration order is the contract: inserting, removing or reordering a constant shifts both
     * the JDBC column positions and the row attribute indexes of every later constant.
     */
    public enum AttributesEnum {
        LicenseInfoId,
        LicenseKey,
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
            // For example, LicenseKey has ordinal 1, so it is read from JDBC column 2;
            // VersionNumber, with ordinal 6, maps to column 7.
            return 1 + ordinal();
        }
        /**
         * @return the ordinal of this value for attribute index (they start at 0 like any well behaved array)
         */
        public int attributeIndex() {
            // LicenseKey yields attribute index 1, which is the value LICENSEKEY_INDEX holds in
            // the generated row.
            return ordinal();
        }
    }

    /**
     * Creates a new row instance.
     * @return The instantiated row.
     */
    @Override
    public LicenseInfoDBRow createRowInstance() {
        // Returns a new LicenseInfoDBRow on every call, never a cached one.
        LicenseInfoDBRow row = new LicenseInfoDBRow();
        return row;
    }
}
