/*
 * Describes the CSS.PROCESS_DEFINITION_SCOPE table for the CSSDBTable framework. It keeps one
 * shared instance and an enum that fixes the order of attributes. It builds a column list in that
 * same order, giving each column its SQL name, JDBC type, two flags and a size. The row class's
 * attribute indexes and the JDBC column positions both come from the enum ordinals, so the enum
 * order links them. createRowInstance hands the framework new ProcessDefinitionScopeDBRow objects.
 */
package jaltenix.css.model.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexClobDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexIntegerDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn;
import jaltenix.css.model.jdbc.entities.ProcessDefinitionScopeDBRow;
import jaltenix.css.model.jdbc.framework.CSSDBTable;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Generated file.
 */
public class ProcessDefinitionScopeTableDef extends CSSDBTable<ProcessDefinitionScopeDBRow> {

    private static final String CLZ_NAM = ProcessDefinitionScopeTableDef.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
    /**
     * Created eagerly at class initialization. It is declared after LOG, so the logger is already
     * set when the constructor runs, and the private constructor keeps this the only instance.
     */
    private static final ProcessDefinitionScopeTableDef singleton = new ProcessDefinitionScopeTableDef();
    private ProcessDefinitionScopeTableDef() {
    }

    public static ProcessDefinitionScopeTableDef singleton() {
        return singleton;
    }

    public static enum AttributesEnum {
        ProcessDefinitionScopeId,
        Code,
        ProcessDefinitionId,
        ScopeData,
        CreatedOn,
        CreatedBy,
        UpdatedOn,
        UpdatedBy,
        VersionNumber,
;
        /**
         * One-based position, matching JDBC column and parameter numbering: Code, ordinal 1, maps
         * to column 2.
         */
        public int columnIndex() {
            return 1 + this.ordinal();
        }

        /**
         * Zero-based slot the row class passes to getAttributeValue; it is always one less than
         * columnIndex.
         */
        public int attributeIndex() {
            return this.ordinal();
        }
    }

    protected List<FlexDBColumn> initStructure() {
        // Columns are added in enum order, so list position i holds the column whose attribute
        // index is i. The first boolean flag is true only for PROCESS_DEFINITION_SCOPE_ID, and the
        // second is false only for VERSION_NUMBER. A new column needs an enum constant and an
        // entry here at the same position.
        List<FlexDBColumn> columns = new ArrayList<FlexDBColumn>();
        columns.add(new FlexLongDBColumn(AttributesEnum.ProcessDefinitionScopeId.columnIndex(), "PROCESS_DEFINITION_SCOPE_ID", Types.NUMERIC, true, true, 20, AttributesEnum.ProcessDefinitionScopeId.name()));
        columns.add(new FlexStringDBColumn(AttributesEnum.Code.columnIndex(), "CODE", Types.VARCHAR, false, true, 50, AttributesEnum.Code.name()));
        columns.add(new FlexLongDBColumn(AttributesEnum.ProcessDefinitionId.columnIndex(), "PROCESS_DEFINITION_ID", Types.NUMERIC, false, true, 20, AttributesEnum.ProcessDefinitionId.name()));
        // The only CLOB column, paired with Types.CLOB, while the row accessor exposes it as
        // String.
        columns.add(new FlexClobDBColumn(AttributesEnum.ScopeData.columnIndex(), "SCOPE_DATA", Types.CLOB, false, true, 4000, AttributesEnum.ScopeData.name()));
        columns.add(new FlexTimestampDBColumn(AttributesEnum.CreatedOn.columnIndex(), "CREATED_ON", Types.TIMESTAMP, false, true, 11, AttributesEnum.CreatedOn.name()));
        columns.add(new FlexStringDBColumn(AttributesEnum.CreatedBy.columnIndex(), "CREATED_BY", Types.VARCHAR, false, true, 128, AttributesEnum.CreatedBy.name()));
        columns.add(new FlexTimestampDBColumn(AttributesEnum.UpdatedOn.columnIndex(), "UPDATED_ON", Types.TIMESTAMP, false, true, 11, AttributesEnum.UpdatedOn.name()));
        columns.add(new FlexStringDBColumn(AttributesEnum.UpdatedBy.columnIndex(), "UPDATED_BY", Types.VARCHAR, false, true, 128, AttributesEnum.UpdatedBy.name()));
        columns.add(new FlexIntegerDBColumn(AttributesEnum.VersionNumber.columnIndex(), "VERSION_NUMBER", Types.NUMERIC, false, false, 8, AttributesEnum.VersionNumber.name()));
        return columns;
    }

    public String getSchemaName() {
        return "CSS";
    }

    public String getTableName() {
        return "PROCESS_DEFINITION_SCOPE";
    }

    /**
     * @return the LOG
     */
    protected FlexLogger getLogger() {
        return LOG;
    }

    @Override
    public ProcessDefinitionScopeDBRow createRowInstance() {
        return new ProcessDefinitionScopeDBRow();
    }


}
