/*
 * Defines the layout of the FF.CREDENTIAL_INPUT table through one shared instance, an enum whose
 * constant order fixes each attribute's position, and a column list built from that enum.
 * CredentialInputGenDBRow takes its INDEX and NAME constants from the enum and gets its definition
 * from singleton(), including after deserialization. The overridden methods give the inherited
 * table logic its columns, schema and table names, logger and new row objects.
 */
package jaltenix.core.credential.jdbc.generated.entities;

import jaltenix.core.credential.jdbc.entities.CredentialInputDBRow;
import jaltenix.core.credential.jdbc.framework.FlexCoreCredentialDBTable;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexClobDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexIntegerDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * DBTable class for 'Credential Input'. This is generated class. Do not make
 * any changes in this class.
 */
public class CredentialInputTableDef extends FlexCoreCredentialDBTable<CredentialInputDBRow> {
    private static final String CLZ_NAM = CredentialInputTableDef.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
    /**
     * Declared after CLZ_NAM and LOG because static fields are initialized in source order, so the
     * logger already exists when this constructor runs; the instance is built eagerly when the
     * class loads.
     */
    private static final CredentialInputTableDef singleton = new CredentialInputTableDef();

    // private ctor to enforce singleton
    private CredentialInputTableDef() {
    }

    /**
     * Gives the singleton instance of this table.
     * 
     * @return CredentialInputTableDef
     */
    public static CredentialInputTableDef singleton() {
        return singleton;
    }

    // Columns and their attributes. Name, DataType ...

    public static enum AttributesEnum {
        /**
         * The order is load-bearing: the ordinal drives both indexes, and the row class copies
         * them into static constants, so inserting or reordering a constant shifts every later
         * attribute and column.
         */
        CredentialInputId, 
        CredentialId, 
        CredentialStoreInputDefId, 
        FileName, 
        InputValue,
        IsEncrypted, 
        CreatedOn, 
        CreatedBy, 
        UpdatedOn, 
        UpdatedBy, 
        VersionNumber;

        /**
         * Index of Column in Table definition.
         * 
         * @return int column index starting 1.
         */
        public int columnIndex() {
            // Columns are numbered from 1, as in JDBC; for example, FileName, with ordinal 3, gets
            // column 4.
            return 1 + ordinal();
        }

        /**
         * Index of the column value in the DBRow.
         * 
         * @return int
         */
        public int attributeIndex() {
            // Zero-based slot in the row's value holder; FileName maps to slot 3, one less than
            // its column index.
            return ordinal();
        }
    }

    @Override
    protected List<FlexDBColumn> initStructure() {
        // Columns are added in enum order, so list position k holds the column whose index is k+1.
        List<FlexDBColumn> columns = new ArrayList<FlexDBColumn>();
        columns.add(new FlexLongDBColumn(AttributesEnum.CredentialInputId.columnIndex(), "CREDENTIAL_INPUT_ID",
                Types.NUMERIC, true, true, 20, AttributesEnum.CredentialInputId.name()));
        columns.add(new FlexLongDBColumn(AttributesEnum.CredentialId.columnIndex(), "CREDENTIAL_ID", Types.NUMERIC, false,
                true, 20, AttributesEnum.CredentialId.name()));
        columns.add(new FlexLongDBColumn(AttributesEnum.CredentialStoreInputDefId.columnIndex(),
                "CREDENTIAL_STORE_INPUT_DEF_ID", Types.NUMERIC, false, true, 20,
                AttributesEnum.CredentialStoreInputDefId.name()));
        columns.add(new FlexStringDBColumn(AttributesEnum.FileName.columnIndex(), "FILE_NAME", Types.VARCHAR, false,
                false, 255, AttributesEnum.FileName.name()));
        // InputValue is mapped as a CLOB column, unlike the other text fields, which use VARCHAR
        // or CHAR.
        columns.add(new FlexClobDBColumn(AttributesEnum.InputValue.columnIndex(), "INPUT_VALUE", Types.CLOB,
                false, false, 4000, AttributesEnum.InputValue.name()));
        // IsEncrypted is stored as a single CHAR, so the row class exposes it as a String rather
        // than a boolean.
        columns.add(new FlexStringDBColumn(AttributesEnum.IsEncrypted.columnIndex(), "IS_ENCRYPTED", Types.CHAR, false,
                true, 1, AttributesEnum.IsEncrypted.name()));
        columns.add(new FlexTimestampDBColumn(AttributesEnum.CreatedOn.columnIndex(), "CREATED_ON", Types.TIMESTAMP,
                false, true, 11, AttributesEnum.CreatedOn.name()));
        columns.add(new FlexStringDBColumn(AttributesEnum.CreatedBy.columnIndex(), "CREATED_BY", Types.VARCHAR, false,
                true, 128, AttributesEnum.CreatedBy.name()));
        columns.add(new FlexTimestampDBColumn(AttributesEnum.UpdatedOn.columnIndex(), "UPDATED_ON", Types.TIMESTAMP,
                false, true, 11, AttributesEnum.UpdatedOn.name()));
        columns.add(new FlexStringDBColumn(AttributesEnum.UpdatedBy.columnIndex(), "UPDATED_BY", Types.VARCHAR, false,
                true, 128, AttributesEnum.UpdatedBy.name()));
        columns.add(new FlexIntegerDBColumn(AttributesEnum.VersionNumber.columnIndex(), "VERSION_NUMBER", Types.NUMERIC,
                false, false, 8, AttributesEnum.VersionNumber.name()));
        return columns;
    }

    @Override
    public String getSchemaName() {
        return "FF";
    }

    @Override
    public String getTableName() {
        // Together with getSchemaName, this names the physical table that the columns above
        // describe.
        return "CREDENTIAL_INPUT";
    }

    @Override
    protected FlexLogger getLogger() {
        return LOG;
    }

    @Override
    public CredentialInputDBRow createRowInstance() {
        // Returns a new row on every call, typed as the concrete CredentialInputDBRow rather than
        // the generated base class.
        return new CredentialInputDBRow();
    }

}
