/*
 * Describes the SAVED_QUERY table in schema CSS for the JDBC framework. One eagerly created
 * instance is shared through singleton(), and the private constructor keeps other code from making
 * more. AttributesEnum fixes the order of the ten attributes. initStructure turns each constant
 * into a typed column at position ordinal plus one, so row classes use the ordinal as an array
 * slot while JDBC sees 1-based columns. createRowInstance supplies empty rows for this definition.
 */
package jaltenix.css.model.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexClobDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexIntegerDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn;
import jaltenix.css.model.jdbc.entities.SavedQueryDBRow;
import jaltenix.css.model.jdbc.framework.CSSDBTable;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Types;

import java.util.ArrayList;
import java.util.List;

/**
 * Master (generated) class for SavedQueryDataObject table definition
 * <p>
 * DO NOT REMOVE/CHANGE PROTECTION OF ANY MEMBER/METHOD - SUBCLASS MAY DEPEND ON IT
 * </p>
 *
 */
public class SavedQueryTableDef extends CSSDBTable<SavedQueryDBRow> {
    /**
     * LOG
     */
    private static final String CLZ_NAM = SavedQueryTableDef.class.getName();
    /**
     * Assigned before singleton below. By Java's textual static-initialization order, LOG is
     * therefore already non-null while the singleton is being constructed.
     */
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    private static final SavedQueryTableDef singleton = new SavedQueryTableDef();

    private SavedQueryTableDef() {
        // empty
    }

    public static SavedQueryTableDef singleton() {
        return singleton;
    }

    /**
     * Declaration order is the contract here, because it sets both indices of every attribute. It
     * must stay in step with the column list in initStructure and the index constants in
     * SavedQueryGenDBRow.
     */
    public enum AttributesEnum {
        SavedQueryId,
        Name,
        OwnerId,
        PageName,
        SavedQueryData,
        CreatedOn,
        CreatedBy,
        UpdatedOn,
        UpdatedBy,
        VersionNumber;

        /**
         * Gives the 1-based position used for JDBC columns; for example, PageName (ordinal 3)
         * yields column 4.
         */
        public int columnIndex() {
            return 1 + ordinal();
        }

        /**
         * Gives the 0-based slot in the row's value store; for example, PageName yields 3.
         */
        public int attributeIndex() {
            return ordinal();
        }
    }

    @Override
    protected List<FlexDBColumn> initStructure() {
        // Builds a fresh list on each call. Columns are added in enum order, so list position i
        // holds the column whose columnIndex is i+1.
        List<FlexDBColumn> columns = new ArrayList<FlexDBColumn>();

        // Column 1
        columns.add(new FlexLongDBColumn(
                AttributesEnum.SavedQueryId.columnIndex(),
                "SAVED_QUERY_ID",
                Types.NUMERIC,
                true,
                true,
                20,
                AttributesEnum.SavedQueryId.name()));

        // Column 2
        columns.add(new FlexStringDBColumn(
                AttributesEnum.Name.columnIndex(),
                "NAME",
                Types.VARCHAR,
                false,
                true,
                50,
                AttributesEnum.Name.name()));

        // Column 3
        columns.add(new FlexLongDBColumn(
                AttributesEnum.OwnerId.columnIndex(),
                "OWNER_ID",
                Types.NUMERIC,
                false,
                true,
                20,
                AttributesEnum.OwnerId.name()));

        // Column 4
        columns.add(new FlexStringDBColumn(
                AttributesEnum.PageName.columnIndex(),
                "PAGE_NAME",
                Types.VARCHAR,
                false,
                true,
                50,
                AttributesEnum.PageName.name()));

        // Column 5
        columns.add(new FlexClobDBColumn(
                AttributesEnum.SavedQueryData.columnIndex(),
                "SAVED_QUERY_DATA",
                Types.CLOB,
                false,
                false,
                4000,
                AttributesEnum.SavedQueryData.name()));

        // Column 6
        columns.add(new FlexTimestampDBColumn(
                AttributesEnum.CreatedOn.columnIndex(),
                "CREATED_ON",
                Types.TIMESTAMP,
                false,
                true,
                11,
                AttributesEnum.CreatedOn.name()));

        // Column 7
        columns.add(new FlexStringDBColumn(
                AttributesEnum.CreatedBy.columnIndex(),
                "CREATED_BY",
                Types.VARCHAR,
                false,
                true,
                128,
                AttributesEnum.CreatedBy.name()));

        // Column 8
        columns.add(new FlexTimestampDBColumn(
                AttributesEnum.UpdatedOn.columnIndex(),
                "UPDATED_ON",
                Types.TIMESTAMP,
                false,
                true,
                11,
                AttributesEnum.UpdatedOn.name()));

        // Column 9
        columns.add(new FlexStringDBColumn(
                AttributesEnum.UpdatedBy.columnIndex(),
                "UPDATED_BY",
                Types.VARCHAR,
                false,
                true,
                128,
                AttributesEnum.UpdatedBy.name()));

        // Column 10
        columns.add(new FlexIntegerDBColumn(
                AttributesEnum.VersionNumber.columnIndex(),
                "VERSION_NUMBER",
                Types.NUMERIC,
                false,
                false,
                8,
                AttributesEnum.VersionNumber.name()));

        // Returns ten columns, one for each AttributesEnum constant.
        return columns;
    }

    @Override
    public String getSchemaName() {
        // Schema name reported to the framework alongside the table name below.
        return "CSS";
    }

    @Override
    public String getTableName() {
        return "SAVED_QUERY";
    }

    @Override
    protected FlexLogger getLogger() {
        return LOG;
    }

    @Override
    public SavedQueryDBRow createRowInstance() {
        // Factory for empty rows that returns a new SavedQueryDBRow on every call.
        return new SavedQueryDBRow();
    }
}
