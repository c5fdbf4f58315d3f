/*
 * Describes the CSS.PROCESS_DEFINITION table for the CSSDBTable framework. It keeps one eagerly
 * built instance and an enum whose constant order fixes every attribute's place. It builds a
 * column list in that order with SQL name, JDBC type, two flags and a size for each column.
 * ProcessDefinitionGenDBRow takes its index constants from this enum, and createRowInstance
 * supplies the framework with new ProcessDefinitionDBRow objects.
 */
package jaltenix.css.model.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexIntegerDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn;
import jaltenix.css.model.jdbc.entities.ProcessDefinitionDBRow;
import jaltenix.css.model.jdbc.framework.CSSDBTable;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Generated file.
 */
public class ProcessDefinitionTableDef extends CSSDBTable<ProcessDefinitionDBRow> {

    private static final String CLZ_NAM = ProcessDefinitionTableDef.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
    /**
     * Built at class initialization after LOG is set. The private constructor leaves this as the
     * only instance, so the singleton() accessor and the row classes' readObject all refer to it.
     */
    private static final ProcessDefinitionTableDef singleton = new ProcessDefinitionTableDef();
    private ProcessDefinitionTableDef() {
    }

    public static ProcessDefinitionTableDef singleton() {
        return singleton;
    }

    public static enum AttributesEnum {
        ProcessDefinitionId,
        ApplicationType,
        Description,
        IsActive,
        IsDeleted,
        Name,
        OwnerId,
        RunType,
        SecurityOverridden,
        CreatedOn,
        CreatedBy,
        UpdatedOn,
        UpdatedBy,
        VersionNumber,
;
        /**
         * One-based JDBC position: VersionNumber, ordinal 13, is column 14, and
         * ProcessDefinitionId, ordinal 0, is column 1.
         */
        public int columnIndex() {
            return 1 + this.ordinal();
        }

        /**
         * Zero-based attribute slot used by the row accessors. Inserting a constant anywhere but
         * the end shifts this value and columnIndex for every constant after it.
         */
        public int attributeIndex() {
            return this.ordinal();
        }
    }

    protected List<FlexDBColumn> initStructure() {
        // Built in enum order, so list position matches attribute index. The first boolean flag is
        // true only for PROCESS_DEFINITION_ID, and the second is false only for DESCRIPTION,
        // RUN_TYPE and VERSION_NUMBER.
        List<FlexDBColumn> columns = new ArrayList<FlexDBColumn>();
        columns.add(new FlexLongDBColumn(AttributesEnum.ProcessDefinitionId.columnIndex(), "PROCESS_DEFINITION_ID", Types.NUMERIC, true, true, 20, AttributesEnum.ProcessDefinitionId.name()));
        columns.add(new FlexStringDBColumn(AttributesEnum.ApplicationType.columnIndex(), "APPLICATION_TYPE", Types.VARCHAR, false, true, 50, AttributesEnum.ApplicationType.name()));
        columns.add(new FlexStringDBColumn(AttributesEnum.Description.columnIndex(), "DESCRIPTION", Types.VARCHAR, false, false, 255, AttributesEnum.Description.name()));
        // These CHAR columns of size 1 use FlexStringDBColumn, so their values travel as
        // one-character Strings, consistent with the String accessors in the row class.
        columns.add(new FlexStringDBColumn(AttributesEnum.IsActive.columnIndex(), "IS_ACTIVE", Types.CHAR, false, true, 1, AttributesEnum.IsActive.name()));
        columns.add(new FlexStringDBColumn(AttributesEnum.IsDeleted.columnIndex(), "IS_DELETED", Types.CHAR, false, true, 1, AttributesEnum.IsDeleted.name()));
        columns.add(new FlexStringDBColumn(AttributesEnum.Name.columnIndex(), "NAME", Types.VARCHAR, false, true, 50, AttributesEnum.Name.name()));
        columns.add(new FlexLongDBColumn(AttributesEnum.OwnerId.columnIndex(), "OWNER_ID", Types.NUMERIC, false, true, 20, AttributesEnum.OwnerId.name()));
        columns.add(new FlexStringDBColumn(AttributesEnum.RunType.columnIndex(), "RUN_TYPE", Types.VARCHAR, false, false, 50, AttributesEnum.RunType.name()));
        columns.add(new FlexStringDBColumn(AttributesEnum.SecurityOverridden.columnIndex(), "SECURITY_OVERRIDDEN", Types.CHAR, false, true, 1, AttributesEnum.SecurityOverridden.name()));
        columns.add(new FlexTimestampDBColumn(AttributesEnum.CreatedOn.columnIndex(), "CREATED_ON", Types.TIMESTAMP, false, true, 11, AttributesEnum.CreatedOn.name()));
        columns.add(new FlexStringDBColumn(AttributesEnum.CreatedBy.columnIndex(), "CREATED_BY", Types.VARCHAR, false, true, 128, AttributesEnum.CreatedBy.name()));
        columns.add(new FlexTimestampDBColumn(AttributesEnum.UpdatedOn.columnIndex(), "UPDATED_ON", Types.TIMESTAMP, false, true, 11, AttributesEnum.UpdatedOn.name()));
        columns.add(new FlexStringDBColumn(AttributesEnum.UpdatedBy.columnIndex(), "UPDATED_BY", Types.VARCHAR, false, true, 128, AttributesEnum.UpdatedBy.name()));
        // NUMERIC like the id columns, but FlexIntegerDBColumn makes its Java type Integer,
        // whereas the ids use FlexLongDBColumn and are Long.
        columns.add(new FlexIntegerDBColumn(AttributesEnum.VersionNumber.columnIndex(), "VERSION_NUMBER", Types.NUMERIC, false, false, 8, AttributesEnum.VersionNumber.name()));
        return columns;
    }

    public String getSchemaName() {
        return "CSS";
    }

    public String getTableName() {
        return "PROCESS_DEFINITION";
    }

    /**
     * @return the LOG
     */
    protected FlexLogger getLogger() {
        return LOG;
    }

    @Override
    public ProcessDefinitionDBRow createRowInstance() {
        return new ProcessDefinitionDBRow();
    }


}
