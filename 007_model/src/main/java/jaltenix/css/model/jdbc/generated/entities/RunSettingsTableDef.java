/*
 * Defines the CSS.RUN_SETTINGS table for the row framework. One shared instance lists ten columns
 * whose positions derive from AttributesEnum, names the schema and table, provides its logger and
 * creates empty RunSettingsDBRow instances. RunSettingsGenDBRow takes its slot numbers from the
 * same enum, so the enum order ties accessor slots to column positions.
 */
package jaltenix.css.model.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexClobDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexIntegerDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn;
import jaltenix.css.model.jdbc.entities.RunSettingsDBRow;
import jaltenix.css.model.jdbc.framework.CSSDBTable;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Generated table definition corresponding to RUN_SETTINGS table
 */
public class RunSettingsTableDef extends CSSDBTable<RunSettingsDBRow> {
  private final static String CLZ_NAM = RunSettingsTableDef.class.getName();
  private final static FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
  /**
   * Assigned after LOG in static initialization order. The private constructor keeps this the sole
   * instance, and singleton() returns it.
   */
  private static final RunSettingsTableDef singleton = new RunSettingsTableDef();

  private RunSettingsTableDef() {
  }

  public static RunSettingsTableDef singleton() {
    return singleton;
  }

  /**
   * attributeIndex is the 0-based accessor slot and columnIndex is the 1-based JDBC column. Data
   * has ordinal 1, slot 1 and column 2, and VersionNumber has slot 9 and column 10.
   */
  public static enum AttributesEnum {
    RunSettingsId, Data, Description, Name, OwnerId, CreatedOn, CreatedBy, UpdatedOn, UpdatedBy, VersionNumber;
    public int columnIndex() {
      return 1 + ordinal();
    }
    public int attributeIndex() {
      return ordinal();
    }
  }

  /**
   * Builds a new list on each call, in enum order. The first flag is set only for RUN_SETTINGS_ID.
   * The second flag is false only for DESCRIPTION and VERSION_NUMBER.
   */
  protected List<FlexDBColumn> initStructure() {
    List<FlexDBColumn> lToRet = new ArrayList<FlexDBColumn>();
    lToRet.add(new FlexLongDBColumn(AttributesEnum.RunSettingsId.columnIndex(), "RUN_SETTINGS_ID", Types.NUMERIC, true, true, 20, AttributesEnum.RunSettingsId.name()));
    // DATA is the one column declared with Types.CLOB and the CLOB column class, with size 4000.
    // Its accessor in RunSettingsGenDBRow exposes it as a String.
    lToRet.add(new FlexClobDBColumn(AttributesEnum.Data.columnIndex(), "DATA", Types.CLOB, false, true, 4000, AttributesEnum.Data.name()));
    lToRet.add(new FlexStringDBColumn(AttributesEnum.Description.columnIndex(), "DESCRIPTION", Types.VARCHAR, false, false, 255, AttributesEnum.Description.name()));
    lToRet.add(new FlexStringDBColumn(AttributesEnum.Name.columnIndex(), "NAME", Types.VARCHAR, false, true, 50, AttributesEnum.Name.name()));
    lToRet.add(new FlexLongDBColumn(AttributesEnum.OwnerId.columnIndex(), "OWNER_ID", Types.NUMERIC, false, true, 20, AttributesEnum.OwnerId.name()));
    lToRet.add(new FlexTimestampDBColumn(AttributesEnum.CreatedOn.columnIndex(), "CREATED_ON", Types.TIMESTAMP, false, true, 11, AttributesEnum.CreatedOn.name()));
    lToRet.add(new FlexStringDBColumn(AttributesEnum.CreatedBy.columnIndex(), "CREATED_BY", Types.VARCHAR, false, true, 128, AttributesEnum.CreatedBy.name()));
    lToRet.add(new FlexTimestampDBColumn(AttributesEnum.UpdatedOn.columnIndex(), "UPDATED_ON", Types.TIMESTAMP, false, true, 11, AttributesEnum.UpdatedOn.name()));
    lToRet.add(new FlexStringDBColumn(AttributesEnum.UpdatedBy.columnIndex(), "UPDATED_BY", Types.VARCHAR, false, true, 128, AttributesEnum.UpdatedBy.name()));
    // VERSION_NUMBER uses the integer column class with size 8, which matches the Integer accessor
    // in RunSettingsGenDBRow.
    lToRet.add(new FlexIntegerDBColumn(AttributesEnum.VersionNumber.columnIndex(), "VERSION_NUMBER", Types.NUMERIC, false, false, 8, AttributesEnum.VersionNumber.name()));
    return lToRet;
  }

  public String getSchemaName() {
    return "CSS";
  }

	public String getTableName() {
		return "RUN_SETTINGS";
	}

  protected FlexLogger getLogger() {
    return LOG;
  }

  @Override
  public RunSettingsDBRow createRowInstance() {
    return new RunSettingsDBRow();
  }

}
