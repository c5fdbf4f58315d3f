/*
 * Describes the FLX_CHANGE_HISTORY table in schema FF to the JDBC row framework through one shared
 * instance. It supplies the schema and table names, a logger, new FlxChangeHistoryDBRow objects
 * and the column list. AttributesEnum's ordinals fix both the 1-based column numbers used here and
 * the 0-based slots that FlxChangeHistoryGenDBRow uses for its index constants. For that reason
 * the enum order, the order of initStructure and the row's accessors all have to stay aligned.
 */
package jaltenix.core.services.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn;
import jaltenix.core.services.jdbc.entities.FlxChangeHistoryDBRow;
import jaltenix.core.services.jdbc.framework.FlexCoreServicesDBTable;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
  *
  * FlxChangeHistoryTableDef definition class.
  *
  * DO NOT MAKE ANY CHANGES DIRECTLY TO THIS CLASS!!!
  *
**/

public class FlxChangeHistoryTableDef extends FlexCoreServicesDBTable<FlxChangeHistoryDBRow>
{

private static final String CLZ_NAM = FlxChangeHistoryTableDef.class.getName();

/**
 * Declared before singleton, so the logger is already assigned when the constructor runs during
 * class initialisation.
 */
private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

/**
 * The eagerly created single instance. FlxChangeHistoryGenDBRow's no-argument constructor and its
 * readObject both bind rows to it.
 */
private static final FlxChangeHistoryTableDef singleton = new FlxChangeHistoryTableDef();

public static FlxChangeHistoryTableDef singleton()
{
  return singleton;
}

private FlxChangeHistoryTableDef()
{
  // Basic/default constructor is NOT allowed to be public
}

/**
 * Sixteen constants, from ChangeId at ordinal 0 to OldValueId at ordinal 15, one per column in
 * table order.
 */
public static enum AttributesEnum
{
    ChangeId,
    ApplicationOwner,
    AttributeName,
    ChangeBy,
    ChangeOn,
    ChangeType,
    ContextObjectId,
    ContextObjectName,
    ContextObjectType,
    NewValue,
    NewValueId,
    ObjectId,
    ObjectName,
    ObjectType,
    OldValue,
    OldValueId;
  /**
   * Converts to JDBC's 1-based numbering. For example, ChangeOn (ordinal 4) is column 5.
   */
  public int columnIndex()
  {
    return 1 + ordinal();
  }

  /**
   * Returns the 0-based slot used by the row class. For example, ChangeOn is slot 4.
   */
  public int attributeIndex()
  {
    return ordinal();
  }
}

/**
 * Builds a new list on each call, in enum order. The first boolean flag is true only for
 * CHANGE_ID. There is no CLOB column here, so NEW_VALUE and OLD_VALUE are VARCHAR columns of size
 * 4000 held as Strings.
 */
protected List<FlexDBColumn> initStructure()
{
    List<FlexDBColumn> 	columns = new ArrayList<FlexDBColumn>();
    columns.add( new FlexLongDBColumn	(AttributesEnum.ChangeId.columnIndex	(), "CHANGE_ID"	, Types.NUMERIC	, true	, true	, 20	, AttributesEnum.ChangeId.name() ));
    columns.add( new FlexStringDBColumn	(AttributesEnum.ApplicationOwner.columnIndex	(), "APPLICATION_OWNER"	, Types.VARCHAR	, false	, true	, 10	, AttributesEnum.ApplicationOwner.name() ));
    columns.add( new FlexStringDBColumn	(AttributesEnum.AttributeName.columnIndex	(), "ATTRIBUTE_NAME"	, Types.VARCHAR	, false	, false	, 255	, AttributesEnum.AttributeName.name() ));
    columns.add( new FlexStringDBColumn	(AttributesEnum.ChangeBy.columnIndex	(), "CHANGE_BY"	, Types.VARCHAR	, false	, true	, 128	, AttributesEnum.ChangeBy.name() ));
    columns.add( new FlexTimestampDBColumn	(AttributesEnum.ChangeOn.columnIndex	(), "CHANGE_ON"	, Types.TIMESTAMP	, false	, true	, 11	, AttributesEnum.ChangeOn.name() ));
    columns.add( new FlexStringDBColumn	(AttributesEnum.ChangeType.columnIndex	(), "CHANGE_TYPE"	, Types.VARCHAR	, false	, false	, 50	, AttributesEnum.ChangeType.name() ));
    columns.add( new FlexLongDBColumn	(AttributesEnum.ContextObjectId.columnIndex	(), "CONTEXT_OBJECT_ID"	, Types.NUMERIC	, false	, false	, 20	, AttributesEnum.ContextObjectId.name() ));
    columns.add( new FlexStringDBColumn	(AttributesEnum.ContextObjectName.columnIndex	(), "CONTEXT_OBJECT_NAME"	, Types.VARCHAR	, false	, false	, 255	, AttributesEnum.ContextObjectName.name() ));
    columns.add( new FlexStringDBColumn	(AttributesEnum.ContextObjectType.columnIndex	(), "CONTEXT_OBJECT_TYPE"	, Types.VARCHAR	, false	, false	, 50	, AttributesEnum.ContextObjectType.name() ));
    columns.add( new FlexStringDBColumn	(AttributesEnum.NewValue.columnIndex	(), "NEW_VALUE"	, Types.VARCHAR	, false	, false	, 4000	, AttributesEnum.NewValue.name() ));
    columns.add( new FlexLongDBColumn	(AttributesEnum.NewValueId.columnIndex	(), "NEW_VALUE_ID"	, Types.NUMERIC	, false	, false	, 20	, AttributesEnum.NewValueId.name() ));
    columns.add( new FlexLongDBColumn	(AttributesEnum.ObjectId.columnIndex	(), "OBJECT_ID"	, Types.NUMERIC	, false	, true	, 20	, AttributesEnum.ObjectId.name() ));
    columns.add( new FlexStringDBColumn	(AttributesEnum.ObjectName.columnIndex	(), "OBJECT_NAME"	, Types.VARCHAR	, false	, false	, 255	, AttributesEnum.ObjectName.name() ));
    columns.add( new FlexStringDBColumn	(AttributesEnum.ObjectType.columnIndex	(), "OBJECT_TYPE"	, Types.VARCHAR	, false	, true	, 50	, AttributesEnum.ObjectType.name() ));
    columns.add( new FlexStringDBColumn	(AttributesEnum.OldValue.columnIndex	(), "OLD_VALUE"	, Types.VARCHAR	, false	, false	, 4000	, AttributesEnum.OldValue.name() ));
    columns.add( new FlexLongDBColumn	(AttributesEnum.OldValueId.columnIndex	(), "OLD_VALUE_ID"	, Types.NUMERIC	, false	, false	, 20	, AttributesEnum.OldValueId.name() ));
    return columns;
}

public String getSchemaName()
{
  return "FF";
}

public String getTableName()
{
  // Together with getSchemaName, identifies the table as FLX_CHANGE_HISTORY in schema FF.
  return "FLX_CHANGE_HISTORY";
}

protected FlexLogger getLogger()
{
  return LOG;
}

/**
 * Supplies the base class with a new, empty FlxChangeHistoryDBRow on each call.
 */
@Override
public FlxChangeHistoryDBRow createRowInstance()
{
  return new FlxChangeHistoryDBRow();
}

}
