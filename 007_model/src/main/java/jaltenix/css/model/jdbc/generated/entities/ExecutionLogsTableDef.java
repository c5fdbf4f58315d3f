/*
 * Describes the CSS.EXECUTION_LOGS table for the row framework. One shared instance lists the
 * table's columns, names its schema and table, supplies the logger and creates ExecutionLogsDBRow
 * instances. AttributesEnum fixes the order: each column's index and attribute name come from one
 * constant, and ExecutionLogsGenDBRow takes its attribute indexes from the same constants.
 */
package jaltenix.css.model.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn;
import jaltenix.css.model.jdbc.entities.ExecutionLogsDBRow;
import jaltenix.css.model.jdbc.framework.CSSDBTable;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Generated table definition corresponding to EXECUTION_LOGS table
 */
public class ExecutionLogsTableDef extends CSSDBTable<ExecutionLogsDBRow> {
  private final static String CLZ_NAM = ExecutionLogsTableDef.class.getName();
  private final static FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
  /**
   * Built during class initialization, after LOG in textual order, so LOG is already set while the
   * instance is constructed. Moving this line above LOG would make any read of LOG during
   * construction see null.
   */
  private static final ExecutionLogsTableDef singleton = new ExecutionLogsTableDef();

  private ExecutionLogsTableDef() {
  }

  public static ExecutionLogsTableDef singleton() {
    return singleton;
  }

  /**
   * The constant order is the contract. The ordinal is the 0-based attribute index, and the
   * ordinal plus one is the 1-based column index, so a new column must be appended here and added
   * at the same place in initStructure. Example: ClassAndMethod is ordinal 1, giving attribute
   * index 1 and column index 2.
   */
  public static enum AttributesEnum {
    ExecutionLogsId, ClassAndMethod, ExecutionId, LogLevel, Message, MessageDate, ThreadNumber, CreatedOn, CreatedBy;
    public int columnIndex() {
      return 1 + ordinal();
    }
    public int attributeIndex() {
      return ordinal();
    }
  }

  /**
   * Adds the columns in enum order, each with its column name, SQL type and the enum name as its
   * attribute name, so list position and ordinal agree.
   */
  protected List<FlexDBColumn> initStructure() {
    List<FlexDBColumn> lToRet = new ArrayList<FlexDBColumn>();
    lToRet.add(new FlexLongDBColumn(AttributesEnum.ExecutionLogsId.columnIndex(), "EXECUTION_LOGS_ID", Types.NUMERIC, true, true, 20, AttributesEnum.ExecutionLogsId.name()));
    lToRet.add(new FlexStringDBColumn(AttributesEnum.ClassAndMethod.columnIndex(), "CLASS_AND_METHOD", Types.VARCHAR, false, false, 1000, AttributesEnum.ClassAndMethod.name()));
    lToRet.add(new FlexLongDBColumn(AttributesEnum.ExecutionId.columnIndex(), "EXECUTION_ID", Types.NUMERIC, false, true, 20, AttributesEnum.ExecutionId.name()));
    lToRet.add(new FlexStringDBColumn(AttributesEnum.LogLevel.columnIndex(), "LOG_LEVEL", Types.VARCHAR, false, true, 50, AttributesEnum.LogLevel.name()));
    lToRet.add(new FlexStringDBColumn(AttributesEnum.Message.columnIndex(), "MESSAGE", Types.VARCHAR, false, true, 4000, AttributesEnum.Message.name()));
    lToRet.add(new FlexTimestampDBColumn(AttributesEnum.MessageDate.columnIndex(), "MESSAGE_DATE", Types.TIMESTAMP, false, true, 11, AttributesEnum.MessageDate.name()));
    lToRet.add(new FlexStringDBColumn(AttributesEnum.ThreadNumber.columnIndex(), "THREAD_NUMBER", Types.VARCHAR, false, false, 255, AttributesEnum.ThreadNumber.name()));
    lToRet.add(new FlexTimestampDBColumn(AttributesEnum.CreatedOn.columnIndex(), "CREATED_ON", Types.TIMESTAMP, false, true, 11, AttributesEnum.CreatedOn.name()));
    lToRet.add(new FlexStringDBColumn(AttributesEnum.CreatedBy.columnIndex(), "CREATED_BY", Types.VARCHAR, false, true, 128, AttributesEnum.CreatedBy.name()));
    return lToRet;
  }

  public String getSchemaName() {
    return "CSS";
  }

  public String getTableName() {
    return "EXECUTION_LOGS";
  }

  protected FlexLogger getLogger() {
    return LOG;
  }

  @Override
  public ExecutionLogsDBRow createRowInstance() {
    return new ExecutionLogsDBRow();
  }

}
