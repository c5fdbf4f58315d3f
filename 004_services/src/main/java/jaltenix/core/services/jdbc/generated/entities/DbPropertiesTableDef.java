/*
 * Describes the DB_PROPERTIES table in schema FF to the JDBC row framework. One shared instance
 * supplies the schema and table names, the ordered column list built by initStructure, a logger,
 * and empty DbPropertiesDBRow objects for the framework to fill. AttributesEnum fixes every
 * column's position: each constant's ordinal gives both the 1-based JDBC column number and the
 * 0-based attribute slot. initStructure adds the columns in the same order as the constants, so
 * reordering either side, or adding a constant without a matching column, shifts the positions the
 * rest of the code relies on.
 */
package jaltenix.core.services.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexClobDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexIntegerDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn;
import jaltenix.core.services.jdbc.entities.DbPropertiesDBRow;
import jaltenix.core.services.jdbc.framework.FlexCoreServicesDBTable;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
  *
  * DbPropertiesTableDef definition class.
  *
  * DO NOT MAKE ANY CHANGES DIRECTLY TO THIS CLASS!!!
  *
**/

public class DbPropertiesTableDef extends FlexCoreServicesDBTable<DbPropertiesDBRow>
{

private static final String CLZ_NAM = DbPropertiesTableDef.class.getName();

/**
 * Static fields are initialised in textual order, so LOG already holds the logger when the
 * singleton's constructor runs on the next declaration.
 */
private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

/**
 * Created eagerly during class initialisation. With the private constructor, this is the only
 * instance, and singleton() hands it out.
 */
private static final DbPropertiesTableDef singleton = new DbPropertiesTableDef();

public static DbPropertiesTableDef singleton()
{
  return singleton;
}

private DbPropertiesTableDef()
{
  // Basic/default constructor is NOT allowed to be public
}

/**
 * One constant per DB_PROPERTIES column, 26 in all, from DbPropertiesId at ordinal 0 to
 * VersionNumber at ordinal 25. initStructure passes each constant's name() as the column's
 * attribute name.
 */
public static enum AttributesEnum
{
    DbPropertiesId,
    CredentialId,
    DataType,
    DbPropertiesKey,
    DbPropertiesName,
    DbPropertiesValueLarge,
    DbPropertiesValueSmall,
    Description,
    DisplayColumns,
    DisplayName,
    DisplayRows,
    IsActive,
    IsEncrypted,
    IsListDataExpression,
    IsRequired,
    ListData,
    MaxValue,
    MinValue,
    SequenceNumber,
    ValidationMessage,
    ValidationScript,
    CreatedOn,
    CreatedBy,
    UpdatedOn,
    UpdatedBy,
    VersionNumber;

  /**
   * Converts the 0-based ordinal to a 1-based column number, which matches JDBC's 1-based
   * parameter and result-set indexing. For example, DbPropertiesId (ordinal 0) gives 1 and
   * VersionNumber (ordinal 25) gives 26.
   */
  public int columnIndex()
  {
    return 1 + ordinal();
  }

  /**
   * Returns the 0-based attribute slot, always one less than columnIndex. For example, IsActive
   * has ordinal 11, so it is slot 11 and column 12.
   */
  public int attributeIndex()
  {
    return ordinal();
  }
}

/**
 * Builds a new list on each call. Each entry gets: the enum's column number, the database column
 * name, a java.sql.Types code, two boolean flags, a size and the enum constant's name. The first
 * flag is true only for DB_PROPERTIES_ID. The column class picks the Java type: Long for the
 * NUMERIC ids and bounds, Integer for the display counts, sequence and version, String for VARCHAR
 * and CHAR, and Timestamp for the dates.
 */
protected List<FlexDBColumn> initStructure()
{
    List<FlexDBColumn> 	columns = new ArrayList<FlexDBColumn>();
    columns.add( new FlexLongDBColumn	(AttributesEnum.DbPropertiesId.columnIndex	(), "DB_PROPERTIES_ID"	, Types.NUMERIC	, true	, true	, 20	, AttributesEnum.DbPropertiesId.name() ));
    columns.add( new FlexLongDBColumn	(AttributesEnum.CredentialId.columnIndex	(), "CREDENTIAL_ID"	, Types.NUMERIC	, false	, false	, 20	, AttributesEnum.CredentialId.name() ));
    columns.add( new FlexStringDBColumn	(AttributesEnum.DataType.columnIndex	(), "DATA_TYPE"	, Types.VARCHAR	, false	, true	, 255	, AttributesEnum.DataType.name() ));
    columns.add( new FlexStringDBColumn	(AttributesEnum.DbPropertiesKey.columnIndex	(), "DB_PROPERTIES_KEY"	, Types.VARCHAR	, false	, true	, 255	, AttributesEnum.DbPropertiesKey.name() ));
    columns.add( new FlexStringDBColumn	(AttributesEnum.DbPropertiesName.columnIndex	(), "DB_PROPERTIES_NAME"	, Types.VARCHAR	, false	, true	, 255	, AttributesEnum.DbPropertiesName.name() ));
    // DB_PROPERTIES_VALUE_LARGE is the only CLOB column and the only one built with
    // FlexClobDBColumn. The small value next to it is an ordinary VARCHAR of size 4000.
    columns.add( new FlexClobDBColumn	(AttributesEnum.DbPropertiesValueLarge.columnIndex	(), "DB_PROPERTIES_VALUE_LARGE"	, Types.CLOB	, false	, false	, 4000	, AttributesEnum.DbPropertiesValueLarge.name() ));
    columns.add( new FlexStringDBColumn	(AttributesEnum.DbPropertiesValueSmall.columnIndex	(), "DB_PROPERTIES_VALUE_SMALL"	, Types.VARCHAR	, false	, false	, 4000	, AttributesEnum.DbPropertiesValueSmall.name() ));
    columns.add( new FlexStringDBColumn	(AttributesEnum.Description.columnIndex	(), "DESCRIPTION"	, Types.VARCHAR	, false	, false	, 255	, AttributesEnum.Description.name() ));
    columns.add( new FlexIntegerDBColumn	(AttributesEnum.DisplayColumns.columnIndex	(), "DISPLAY_COLUMNS"	, Types.NUMERIC	, false	, false	, 8	, AttributesEnum.DisplayColumns.name() ));
    columns.add( new FlexStringDBColumn	(AttributesEnum.DisplayName.columnIndex	(), "DISPLAY_NAME"	, Types.VARCHAR	, false	, false	, 255	, AttributesEnum.DisplayName.name() ));
    columns.add( new FlexIntegerDBColumn	(AttributesEnum.DisplayRows.columnIndex	(), "DISPLAY_ROWS"	, Types.NUMERIC	, false	, false	, 8	, AttributesEnum.DisplayRows.name() ));
    // The four IS_* columns are CHAR of size 1 and are held as Strings through FlexStringDBColumn,
    // not as booleans.
    columns.add( new FlexStringDBColumn	(AttributesEnum.IsActive.columnIndex	(), "IS_ACTIVE"	, Types.CHAR	, false	, true	, 1	, AttributesEnum.IsActive.name() ));
    columns.add( new FlexStringDBColumn	(AttributesEnum.IsEncrypted.columnIndex	(), "IS_ENCRYPTED"	, Types.CHAR	, false	, true	, 1	, AttributesEnum.IsEncrypted.name() ));
    columns.add( new FlexStringDBColumn	(AttributesEnum.IsListDataExpression.columnIndex	(), "IS_LIST_DATA_EXPRESSION"	, Types.CHAR	, false	, true	, 1	, AttributesEnum.IsListDataExpression.name() ));
    columns.add( new FlexStringDBColumn	(AttributesEnum.IsRequired.columnIndex	(), "IS_REQUIRED"	, Types.CHAR	, false	, true	, 1	, AttributesEnum.IsRequired.name() ));
    columns.add( new FlexStringDBColumn	(AttributesEnum.ListData.columnIndex	(), "LIST_DATA"	, Types.VARCHAR	, false	, false	, 4000	, AttributesEnum.ListData.name() ));
    columns.add( new FlexLongDBColumn	(AttributesEnum.MaxValue.columnIndex	(), "MAX_VALUE"	, Types.NUMERIC	, false	, false	, 20	, AttributesEnum.MaxValue.name() ));
    columns.add( new FlexLongDBColumn	(AttributesEnum.MinValue.columnIndex	(), "MIN_VALUE"	, Types.NUMERIC	, false	, false	, 20	, AttributesEnum.MinValue.name() ));
    columns.add( new FlexIntegerDBColumn	(AttributesEnum.SequenceNumber.columnIndex	(), "SEQUENCE_NUMBER"	, Types.NUMERIC	, false	, false	, 8	, AttributesEnum.SequenceNumber.name() ));
    columns.add( new FlexStringDBColumn	(AttributesEnum.ValidationMessage.columnIndex	(), "VALIDATION_MESSAGE"	, Types.VARCHAR	, false	, false	, 4000	, AttributesEnum.ValidationMessage.name() ));
    columns.add( new FlexStringDBColumn	(AttributesEnum.ValidationScript.columnIndex	(), "VALIDATION_SCRIPT"	, Types.VARCHAR	, false	, false	, 4000	, AttributesEnum.ValidationScript.name() ));
    // The created and updated columns at the end have their second flag set, except
    // VERSION_NUMBER, whose flags are both false.
    columns.add( new FlexTimestampDBColumn	(AttributesEnum.CreatedOn.columnIndex	(), "CREATED_ON"	, Types.TIMESTAMP	, false	, true	, 11	, AttributesEnum.CreatedOn.name() ));
    columns.add( new FlexStringDBColumn	(AttributesEnum.CreatedBy.columnIndex	(), "CREATED_BY"	, Types.VARCHAR	, false	, true	, 128	, AttributesEnum.CreatedBy.name() ));
    columns.add( new FlexTimestampDBColumn	(AttributesEnum.UpdatedOn.columnIndex	(), "UPDATED_ON"	, Types.TIMESTAMP	, false	, true	, 11	, AttributesEnum.UpdatedOn.name() ));
    columns.add( new FlexStringDBColumn	(AttributesEnum.UpdatedBy.columnIndex	(), "UPDATED_BY"	, Types.VARCHAR	, false	, true	, 128	, AttributesEnum.UpdatedBy.name() ));
    columns.add( new FlexIntegerDBColumn	(AttributesEnum.VersionNumber.columnIndex	(), "VERSION_NUMBER"	, Types.NUMERIC	, false	, false	, 8	, AttributesEnum.VersionNumber.name() ));
    return columns;
}

/**
 * Together with getTableName, identifies the table as DB_PROPERTIES in schema FF. Both values are
 * constants.
 */
public String getSchemaName()
{
  return "FF";
}

public String getTableName()
{
  return "DB_PROPERTIES";
}

/**
 * Gives the base class this class's own logger, which is named after the fully qualified class
 * name.
 */
protected FlexLogger getLogger()
{
  return LOG;
}

/**
 * Overrides the base-class hook that supplies an empty row typed to this table. Each call returns
 * a new DbPropertiesDBRow.
 */
@Override
public DbPropertiesDBRow createRowInstance()
{
  return new DbPropertiesDBRow();
}

}
