/*
 * Describes the CSS.EXECUTION table for the row framework through one shared instance. That
 * instance holds the column list, the schema and table name, the logger and the ExecutionDBRow
 * factory. AttributesEnum ties these together by giving each column its position and attribute
 * name. ExecutionGenDBRow takes its accessor indexes from the same constants, so both sides change
 * together whenever the enum changes.
 */
package jaltenix.css.model.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexIntegerDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn;
import jaltenix.css.model.jdbc.entities.ExecutionDBRow;
import jaltenix.css.model.jdbc.framework.CSSDBTable;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Generated table definition corresponding to EXECUTION table
 */
public class ExecutionTableDef extends CSSDBTable<ExecutionDBRow> {
  private final static String CLZ_NAM = ExecutionTableDef.class.getName();
  private final static FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
  /**
   * Built during class initialization, after LOG in textual order, so LOG is already set while the
   * instance is constructed.
   */
  private static final ExecutionTableDef singleton = new ExecutionTableDef();

  private ExecutionTableDef() {
  }

  public static ExecutionTableDef singleton() {
    return singleton;
  }

  /**
   * The ordinal serves as the 0-based attribute index and, plus one, as the 1-based column index.
   * Example: UpdatedBy is ordinal 10, so its attribute index is 10 and its column index is 11.
   * Reordering the constants shifts every later index, both in this definition and in the row
   * accessors.
   */
  public static enum AttributesEnum {
    ExecutionId, EndTime, ErrorMessage, ExecutionStatus, PluginVersionId, RequestId, StartTime, CreatedOn, CreatedBy, UpdatedOn, UpdatedBy, VersionNumber;
    public int columnIndex() {
      return 1 + ordinal();
    }
    public int attributeIndex() {
      return ordinal();
    }
  }

  /**
   * Builds the twelve columns in enum order. The column class of each one matches the getter type
   * in ExecutionGenDBRow: Long, Timestamp, String or Integer.
   */
  protected List<FlexDBColumn> initStructure() {
    List<FlexDBColumn> lToRet = new ArrayList<FlexDBColumn>();
    lToRet.add(new FlexLongDBColumn(AttributesEnum.ExecutionId.columnIndex(), "EXECUTION_ID", Types.NUMERIC, true, true, 20, AttributesEnum.ExecutionId.name()));
    lToRet.add(new FlexTimestampDBColumn(AttributesEnum.EndTime.columnIndex(), "END_TIME", Types.TIMESTAMP, false, false, 11, AttributesEnum.EndTime.name()));
    lToRet.add(new FlexStringDBColumn(AttributesEnum.ErrorMessage.columnIndex(), "ERROR_MESSAGE", Types.VARCHAR, false, false, 4000, AttributesEnum.ErrorMessage.name()));
    lToRet.add(new FlexStringDBColumn(AttributesEnum.ExecutionStatus.columnIndex(), "EXECUTION_STATUS", Types.VARCHAR, false, true, 50, AttributesEnum.ExecutionStatus.name()));
    lToRet.add(new FlexLongDBColumn(AttributesEnum.PluginVersionId.columnIndex(), "PLUGIN_VERSION_ID", Types.NUMERIC, false, true, 20, AttributesEnum.PluginVersionId.name()));
    lToRet.add(new FlexLongDBColumn(AttributesEnum.RequestId.columnIndex(), "REQUEST_ID", Types.NUMERIC, false, true, 20, AttributesEnum.RequestId.name()));
    lToRet.add(new FlexTimestampDBColumn(AttributesEnum.StartTime.columnIndex(), "START_TIME", Types.TIMESTAMP, false, false, 11, AttributesEnum.StartTime.name()));
    lToRet.add(new FlexTimestampDBColumn(AttributesEnum.CreatedOn.columnIndex(), "CREATED_ON", Types.TIMESTAMP, false, true, 11, AttributesEnum.CreatedOn.name()));
    lToRet.add(new FlexStringDBColumn(AttributesEnum.CreatedBy.columnIndex(), "CREATED_BY", Types.VARCHAR, false, true, 128, AttributesEnum.CreatedBy.name()));
    lToRet.add(new FlexTimestampDBColumn(AttributesEnum.UpdatedOn.columnIndex(), "UPDATED_ON", Types.TIMESTAMP, false, true, 11, AttributesEnum.UpdatedOn.name()));
    lToRet.add(new FlexStringDBColumn(AttributesEnum.UpdatedBy.columnIndex(), "UPDATED_BY", Types.VARCHAR, false, true, 128, AttributesEnum.UpdatedBy.name()));
    // VERSION_NUMBER is NUMERIC in SQL but mapped with an Integer column, so the row exposes it as
    // an Integer.
    lToRet.add(new FlexIntegerDBColumn(AttributesEnum.VersionNumber.columnIndex(), "VERSION_NUMBER", Types.NUMERIC, false, false, 8, AttributesEnum.VersionNumber.name()));
    return lToRet;
  }

  public String getSchemaName() {
    return "CSS";
  }

  public String getTableName() {
    return "EXECUTION";
  }

  protected FlexLogger getLogger() {
    return LOG;
  }

  /**
   * Returns a new ExecutionDBRow, the concrete subclass that the generated row's protected
   * constructors are there for.
   */
  @Override
  public ExecutionDBRow createRowInstance() {
    return new ExecutionDBRow();
  }

}
