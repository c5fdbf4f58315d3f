/*
 * Holds the metadata for the FF schema's CREDENTIAL table. AttributesEnum is the one source of
 * positions: each constant's ordinal gives both the one-based SQL column index and the zero-based
 * slot in a row's value array. initStructure builds one column object per constant, in the same
 * order. Callers reach the metadata through singleton(), which gives the schema and table names,
 * the column list, a logger and a factory for empty CredentialDBRow objects. These are the hooks
 * that the FlexCoreCredentialDBTable base class expects a table definition to supply.
 */
package jaltenix.core.credential.jdbc.generated.entities;

import jaltenix.core.credential.jdbc.entities.CredentialDBRow;
import jaltenix.core.credential.jdbc.framework.FlexCoreCredentialDBTable;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexIntegerDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Generated Table Class - Defines the (CREDENTIAL) objects that can be stored in a (CREDENTIAL) table<BR>
 * This class should be considered immutable - it's use is strictly to define the table METADATA
 */
@SuppressWarnings("unchecked")
public class CredentialTableDef extends FlexCoreCredentialDBTable<CredentialDBRow>{
    /**
     * The fully qualified class name is also the logger name, so log output from this table
     * definition is tagged with it.
     */
    private static final String CLZ_NAM = CredentialTableDef.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    /**
     * Built eagerly during class initialization, which the JVM runs once, so every call to
     * singleton() returns the same object without locking. LOG is declared above it, and static
     * initializers run in order, so LOG is already assigned when this constructor runs.
     */
    private static final CredentialTableDef singleton = new CredentialTableDef();

    /**
     * Private, so the static field above holds the only instance there can be.
     */
    private CredentialTableDef(){
        super();
    }

    public static CredentialTableDef singleton(){
        return singleton;
    }

//////////////////////////////////////////////////////////////////////////////////////
// Attribute Enums
//////////////////////////////////////////////////////////////////////////////////////
    // NOTE : The ORDER of the enums is CRITICAL.  It represents the order in DB ( where clauses, select cols, etc. )
    public enum AttributesEnum{
        /**
         * Constant order fixes the positions. CredentialId has ordinal 0, so it is column 1 and
         * slot 0; VersionNumber has ordinal 21, so it is column 22 and slot 21. Inserting or
         * reordering a constant shifts every later index, and initStructure must be kept in the
         * same order.
         */
        CredentialId,
        CredentialName,
        CredentialScope,
        CredentialStoreId,
        CredentialType,
        IsActive,
        TestConnectionType,
        /** The Property Key Definition ID of the test property. */
        TestPropertyKeyDefId1,
        /** The Property Key Definition ID of the test property. */
        TestPropertyKeyDefId2,
        /** The Property Key Definition ID of the test property. */
        TestPropertyKeyDefId3,
        /** The Property Key Definition ID of the test property. */
        TestPropertyKeyDefId4,
        /** The Property Key Definition ID of the test property. */
        TestPropertyKeyDefId5,
        TestValue1,
        TestValue2,
        TestValue3,
        TestValue4,
        TestValue5,
        /** Row creation time */
        CreatedOn,
        /** Username of row creator */
        CreatedBy,
        /** Updated Time */
        UpdatedOn,
        /** User ID of row updater */
        UpdatedBy,
        /** Version Number */
        VersionNumber,
        ;

        /**
         * Adds one because JDBC column positions start at 1. For example, TestValue1 has ordinal
         * 12, so it maps to column 13.
         */
        public int columnIndex(){
            return (1+ordinal());  // Intentionally One-Based
        }

        /**
         * Returns the bare ordinal, used as the position in a row's zero-based value array; it is
         * always one less than columnIndex for the same constant.
         */
        public int attributeIndex(){
            return ordinal();  // Intentionally Zero-Based
        }
    }

//////////////////////////////////////////////////////////////////////////////////////
// Structure Initialization method
    // Register Columns, defining the mapping between attributes, database columns and DB/Java types
//////////////////////////////////////////////////////////////////////////////////////
    protected List<FlexDBColumn> initStructure(){
        // Builds a fresh list on each call holding 22 columns, one per AttributesEnum constant, in
        // declaration order. Each entry pairs the enum's column index and name with the DB column
        // name and a java.sql.Types code. The column class sets the Java type: Long for the
        // NUMERIC id columns, String for VARCHAR and CHAR, a timestamp column for CREATED_ON and
        // UPDATED_ON, and Integer for VERSION_NUMBER.
        final List<FlexDBColumn> lCols = new ArrayList<FlexDBColumn>();
        // Of the 22 columns, only CREDENTIAL_ID passes true for the first flag. The second flag is
        // true for this column and the next five, and for CREATED_ON, CREATED_BY, UPDATED_ON and
        // UPDATED_BY; it is false for the test columns and VERSION_NUMBER.
        lCols.add(new FlexLongDBColumn( AttributesEnum.CredentialId.columnIndex(),       "CREDENTIAL_ID",        Types.NUMERIC,    true,  true,  20,  AttributesEnum.CredentialId.name()));
        lCols.add(new FlexStringDBColumn( AttributesEnum.CredentialName.columnIndex(),       "CREDENTIAL_NAME",        Types.VARCHAR,    false,  true,  255,  AttributesEnum.CredentialName.name()));
        lCols.add(new FlexStringDBColumn( AttributesEnum.CredentialScope.columnIndex(),       "CREDENTIAL_SCOPE",        Types.VARCHAR,    false,  true,  50,  AttributesEnum.CredentialScope.name()));
        lCols.add(new FlexLongDBColumn( AttributesEnum.CredentialStoreId.columnIndex(),       "CREDENTIAL_STORE_ID",        Types.NUMERIC,    false,  true,  20,  AttributesEnum.CredentialStoreId.name()));
        lCols.add(new FlexStringDBColumn( AttributesEnum.CredentialType.columnIndex(),       "CREDENTIAL_TYPE",        Types.VARCHAR,    false,  true,  50,  AttributesEnum.CredentialType.name()));
        // IS_ACTIVE is a CHAR column mapped to a String, so callers get the raw text rather than a
        // Boolean.
        lCols.add(new FlexStringDBColumn( AttributesEnum.IsActive.columnIndex(),       "IS_ACTIVE",        Types.CHAR,    false,  true,  1,  AttributesEnum.IsActive.name()));
        lCols.add(new FlexStringDBColumn( AttributesEnum.TestConnectionType.columnIndex(),       "TEST_CONNECTION_TYPE",        Types.VARCHAR,    false,  false,  50,  AttributesEnum.TestConnectionType.name()));
        // The five test property key definition ids are NUMERIC columns read as Long, at column
        // positions 8 to 12.
        lCols.add(new FlexLongDBColumn( AttributesEnum.TestPropertyKeyDefId1.columnIndex(),       "TEST_PROPERTY_KEY_DEF_ID_1",        Types.NUMERIC,    false,  false,  20,  AttributesEnum.TestPropertyKeyDefId1.name()));
        lCols.add(new FlexLongDBColumn( AttributesEnum.TestPropertyKeyDefId2.columnIndex(),       "TEST_PROPERTY_KEY_DEF_ID_2",        Types.NUMERIC,    false,  false,  20,  AttributesEnum.TestPropertyKeyDefId2.name()));
        lCols.add(new FlexLongDBColumn( AttributesEnum.TestPropertyKeyDefId3.columnIndex(),       "TEST_PROPERTY_KEY_DEF_ID_3",        Types.NUMERIC,    false,  false,  20,  AttributesEnum.TestPropertyKeyDefId3.name()));
        lCols.add(new FlexLongDBColumn( AttributesEnum.TestPropertyKeyDefId4.columnIndex(),       "TEST_PROPERTY_KEY_DEF_ID_4",        Types.NUMERIC,    false,  false,  20,  AttributesEnum.TestPropertyKeyDefId4.name()));
        lCols.add(new FlexLongDBColumn( AttributesEnum.TestPropertyKeyDefId5.columnIndex(),       "TEST_PROPERTY_KEY_DEF_ID_5",        Types.NUMERIC,    false,  false,  20,  AttributesEnum.TestPropertyKeyDefId5.name()));
        // TEST_VALUE_1 to TEST_VALUE_5 are VARCHAR columns read as String, at column positions 13
        // to 17.
        lCols.add(new FlexStringDBColumn( AttributesEnum.TestValue1.columnIndex(),       "TEST_VALUE_1",        Types.VARCHAR,    false,  false,  4000,  AttributesEnum.TestValue1.name()));
        lCols.add(new FlexStringDBColumn( AttributesEnum.TestValue2.columnIndex(),       "TEST_VALUE_2",        Types.VARCHAR,    false,  false,  4000,  AttributesEnum.TestValue2.name()));
        lCols.add(new FlexStringDBColumn( AttributesEnum.TestValue3.columnIndex(),       "TEST_VALUE_3",        Types.VARCHAR,    false,  false,  4000,  AttributesEnum.TestValue3.name()));
        lCols.add(new FlexStringDBColumn( AttributesEnum.TestValue4.columnIndex(),       "TEST_VALUE_4",        Types.VARCHAR,    false,  false,  4000,  AttributesEnum.TestValue4.name()));
        lCols.add(new FlexStringDBColumn( AttributesEnum.TestValue5.columnIndex(),       "TEST_VALUE_5",        Types.VARCHAR,    false,  false,  4000,  AttributesEnum.TestValue5.name()));
        lCols.add(new FlexTimestampDBColumn( AttributesEnum.CreatedOn.columnIndex(),       "CREATED_ON",        Types.TIMESTAMP,    false,  true,  11,  AttributesEnum.CreatedOn.name()));
        lCols.add(new FlexStringDBColumn( AttributesEnum.CreatedBy.columnIndex(),       "CREATED_BY",        Types.VARCHAR,    false,  true,  128,  AttributesEnum.CreatedBy.name()));
        lCols.add(new FlexTimestampDBColumn( AttributesEnum.UpdatedOn.columnIndex(),       "UPDATED_ON",        Types.TIMESTAMP,    false,  true,  11,  AttributesEnum.UpdatedOn.name()));
        lCols.add(new FlexStringDBColumn( AttributesEnum.UpdatedBy.columnIndex(),       "UPDATED_BY",        Types.VARCHAR,    false,  true,  128,  AttributesEnum.UpdatedBy.name()));
        // VERSION_NUMBER is the only column here read through FlexIntegerDBColumn. Its attribute
        // therefore holds an Integer, even though its SQL type is NUMERIC like the Long id
        // columns.
        lCols.add(new FlexIntegerDBColumn( AttributesEnum.VersionNumber.columnIndex(),       "VERSION_NUMBER",        Types.NUMERIC,    false,  false,  8,  AttributesEnum.VersionNumber.name()));
        return lCols;
    }

//////////////////////////////////////////////////////////////////////////////////////
// Schema Name Resource
//////////////////////////////////////////////////////////////////////////////////////
    public String getSchemaName(){
        // A fixed schema name, used together with the table name returned by getTableName.
        return "FF";
    }

//////////////////////////////////////////////////////////////////////////////////////
// Table Name Resource
//////////////////////////////////////////////////////////////////////////////////////
    public String getTableName(){
        return "CREDENTIAL";
    }

//////////////////////////////////////////////////////////////////////////////////////
// Logging
//////////////////////////////////////////////////////////////////////////////////////
    protected FlexLogger getLogger(){
        // Returns the logger named after this class rather than a shared one.
        return LOG;
    }

    @Override
    public CredentialDBRow createRowInstance(){
        // Returns a new, empty CredentialDBRow on every call; no row object is reused between
        // calls.
        return new CredentialDBRow();
    }
}
