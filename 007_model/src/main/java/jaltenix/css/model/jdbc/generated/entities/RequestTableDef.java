/*
 * Describes the CSS.REQUEST table for the same row framework. One shared RequestTableDef lists
 * fifteen columns whose positions come from AttributesEnum, reports the schema and table names,
 * supplies its logger and creates blank RequestDBRow instances. Both the row slots and the JDBC
 * column positions derive from the enum ordinal, so the enum order fixes the column layout.
 */
package jaltenix.css.model.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexIntegerDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn;
import jaltenix.css.model.jdbc.entities.RequestDBRow;
import jaltenix.css.model.jdbc.framework.CSSDBTable;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Generated table definition corresponding to REQUEST table
 */
public class RequestTableDef extends CSSDBTable<RequestDBRow> {
  private final static String CLZ_NAM = RequestTableDef.class.getName();
  private final static FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
  /**
   * Declared after LOG, so static initialization has the logger ready before this instance is
   * created. The private constructor prevents any other instance.
   */
  private static final RequestTableDef singleton = new RequestTableDef();

  private RequestTableDef() {
  }

  public static RequestTableDef singleton() {
    return singleton;
  }

  /**
   * The attribute slot is the ordinal and the JDBC column is one more. RequestId is slot 0 and
   * column 1, and VersionNumber is slot 14 and column 15. Inserting a constant in the middle of
   * the list renumbers every later column.
   */
  public static enum AttributesEnum {
    RequestId, ApplicationType, EndTime, Name, ProcessDefinitionId, RequestedByUserId, RequestedOn, RequestStatus, RunType, StartTime, CreatedOn, CreatedBy, UpdatedOn, UpdatedBy, VersionNumber;
    public int columnIndex() {
      return 1 + ordinal();
    }
    public int attributeIndex() {
      return ordinal();
    }
  }

  /**
   * Returns a new list on each call, with entries in enum order. The first flag is true only for
   * REQUEST_ID. The second flag is false for END_TIME, NAME, PROCESS_DEFINITION_ID, START_TIME and
   * VERSION_NUMBER, and true for the other ten columns.
   */
  protected List<FlexDBColumn> initStructure() {
    List<FlexDBColumn> lToRet = new ArrayList<FlexDBColumn>();
    lToRet.add(new FlexLongDBColumn(AttributesEnum.RequestId.columnIndex(), "REQUEST_ID", Types.NUMERIC, true, true, 20, AttributesEnum.RequestId.name()));
    lToRet.add(new FlexStringDBColumn(AttributesEnum.ApplicationType.columnIndex(), "APPLICATION_TYPE", Types.VARCHAR, false, true, 50, AttributesEnum.ApplicationType.name()));
    // Timestamp columns are declared with size 11, and VARCHAR columns with their own sizes, such
    // as 255 for NAME and 128 for the CREATED_BY and UPDATED_BY columns.
    lToRet.add(new FlexTimestampDBColumn(AttributesEnum.EndTime.columnIndex(), "END_TIME", Types.TIMESTAMP, false, false, 11, AttributesEnum.EndTime.name()));
    lToRet.add(new FlexStringDBColumn(AttributesEnum.Name.columnIndex(), "NAME", Types.VARCHAR, false, false, 255, AttributesEnum.Name.name()));
    lToRet.add(new FlexLongDBColumn(AttributesEnum.ProcessDefinitionId.columnIndex(), "PROCESS_DEFINITION_ID", Types.NUMERIC, false, false, 20, AttributesEnum.ProcessDefinitionId.name()));
    lToRet.add(new FlexLongDBColumn(AttributesEnum.RequestedByUserId.columnIndex(), "REQUESTED_BY_USER_ID", Types.NUMERIC, false, true, 20, AttributesEnum.RequestedByUserId.name()));
    lToRet.add(new FlexTimestampDBColumn(AttributesEnum.RequestedOn.columnIndex(), "REQUESTED_ON", Types.TIMESTAMP, false, true, 11, AttributesEnum.RequestedOn.name()));
    lToRet.add(new FlexStringDBColumn(AttributesEnum.RequestStatus.columnIndex(), "REQUEST_STATUS", Types.VARCHAR, false, true, 50, AttributesEnum.RequestStatus.name()));
    lToRet.add(new FlexStringDBColumn(AttributesEnum.RunType.columnIndex(), "RUN_TYPE", Types.VARCHAR, false, true, 50, AttributesEnum.RunType.name()));
    lToRet.add(new FlexTimestampDBColumn(AttributesEnum.StartTime.columnIndex(), "START_TIME", Types.TIMESTAMP, false, false, 11, AttributesEnum.StartTime.name()));
    lToRet.add(new FlexTimestampDBColumn(AttributesEnum.CreatedOn.columnIndex(), "CREATED_ON", Types.TIMESTAMP, false, true, 11, AttributesEnum.CreatedOn.name()));
    lToRet.add(new FlexStringDBColumn(AttributesEnum.CreatedBy.columnIndex(), "CREATED_BY", Types.VARCHAR, false, true, 128, AttributesEnum.CreatedBy.name()));
    lToRet.add(new FlexTimestampDBColumn(AttributesEnum.UpdatedOn.columnIndex(), "UPDATED_ON", Types.TIMESTAMP, false, true, 11, AttributesEnum.UpdatedOn.name()));
    lToRet.add(new FlexStringDBColumn(AttributesEnum.UpdatedBy.columnIndex(), "UPDATED_BY", Types.VARCHAR, false, true, 128, AttributesEnum.UpdatedBy.name()));
    // VERSION_NUMBER uses the integer column class with size 8. Every other NUMERIC column in this
    // table uses the long column class with size 20.
    lToRet.add(new FlexIntegerDBColumn(AttributesEnum.VersionNumber.columnIndex(), "VERSION_NUMBER", Types.NUMERIC, false, false, 8, AttributesEnum.VersionNumber.name()));
    return lToRet;
  }

  public String getSchemaName() {
    return "CSS";
  }

	public String getTableName() {
		return "REQUEST";
	}

  protected FlexLogger getLogger() {
    return LOG;
  }

  @Override
  public RequestDBRow createRowInstance() {
    return new RequestDBRow();
  }

}
