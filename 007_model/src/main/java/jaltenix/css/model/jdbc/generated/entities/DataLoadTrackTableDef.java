/*
 * Describes the CSS.DATA_LOAD_TRACK table as one shared instance. The nested enum's constant order
 * fixes each attribute's zero-based index and its column index, which is one higher. initStructure
 * builds the column list in that same order, and createRowInstance supplies the rows. The
 * inherited CSSDBTable behaviour adds no soft-delete filter and no alias here, because this table
 * is neither a plugin version, process definition nor request table.
 */
package jaltenix.css.model.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexIntegerDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn;
import jaltenix.css.model.jdbc.entities.DataLoadTrackDBRow;
import jaltenix.css.model.jdbc.framework.CSSDBTable;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * The table def class implementation for table DATA_LOAD_TRACK. This is a singleton.
 */
@SuppressWarnings({"serial", "unused"})
public class DataLoadTrackTableDef extends CSSDBTable<DataLoadTrackDBRow> {

  /** The CLZ_NAM. */
  private static final String CLZ_NAM = DataLoadTrackTableDef.class.getName();

  /** The LOG. */
  private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

  /** The singleton. */
  private static final DataLoadTrackTableDef singleton = new DataLoadTrackTableDef();

  /**
   * Instantiates a table def that describes table attributes.
   */
  private DataLoadTrackTableDef() {
    // The CSSDBTable constructor registers CSSDBQueryCriteria, so query criteria built from this
    // table are of that class.
    super();
  }

  /**
   * Return the singleton instance of DataLoadTrackTableDef.
   *
   * returns the table definition singleton for DataLoadTrackDBRow
   */
  public static DataLoadTrackTableDef singleton() {
    // The instance is created eagerly in the static initializer. DataLoadTrackGenDBRow.getTableDef
    // and readObject use this same object, so deserialized rows reattach to it.
    return singleton;
  }

  /**
   * List of attributes for this table. 
   *
   **/
  public enum AttributesEnum {
    /**
     * Constant order is the column order. Inserting or moving a constant shifts every later index
     * and the row class's *_INDEX constants with it.
     */
    DataLoadTrackId, 
    FileName, 
    Hash, 
    CreatedOn, 
    CreatedBy, 
    UpdatedOn, 
    UpdatedBy, 
    VersionNumber ;

    /**
     * Gets the column index.
     *
     * @return the column index
     */
    public int columnIndex() {
      // One-based position, for example Hash has ordinal 2 and gets column index 3.
      return 1 + ordinal();
    }

    /**
     * Gets the attribute index.
     *
     * @return the attribute index
     */
    public int attributeIndex() {
      // Zero-based index used by the row's getters and setters, for example Hash gives 2.
      return ordinal();
    }
  };

  /**
   * Initialize the table struct.
   */
  @Override
  protected List<FlexDBColumn> initStructure() {
    // Columns are added in enum order, so list position i matches attribute index i.
    // CSSDBQueryCriteria looks up columns by that index to read the column name.
    List<FlexDBColumn> columns = new ArrayList<>();
    columns.add(new FlexLongDBColumn(AttributesEnum.DataLoadTrackId.columnIndex(), "DATA_LOAD_TRACK_ID", java.sql.Types.NUMERIC, true, true, 20, AttributesEnum.DataLoadTrackId.name()));
    columns.add(new FlexStringDBColumn(AttributesEnum.FileName.columnIndex(), "FILE_NAME", java.sql.Types.VARCHAR, false, true, 255, AttributesEnum.FileName.name()));
    columns.add(new FlexStringDBColumn(AttributesEnum.Hash.columnIndex(), "HASH", java.sql.Types.VARCHAR, false, true, 255, AttributesEnum.Hash.name()));
    columns.add(new FlexTimestampDBColumn(AttributesEnum.CreatedOn.columnIndex(), "CREATED_ON", java.sql.Types.TIMESTAMP, false, true, 11, AttributesEnum.CreatedOn.name()));
    columns.add(new FlexStringDBColumn(AttributesEnum.CreatedBy.columnIndex(), "CREATED_BY", java.sql.Types.VARCHAR, false, true, 128, AttributesEnum.CreatedBy.name()));
    columns.add(new FlexTimestampDBColumn(AttributesEnum.UpdatedOn.columnIndex(), "UPDATED_ON", java.sql.Types.TIMESTAMP, false, true, 11, AttributesEnum.UpdatedOn.name()));
    columns.add(new FlexStringDBColumn(AttributesEnum.UpdatedBy.columnIndex(), "UPDATED_BY", java.sql.Types.VARCHAR, false, true, 128, AttributesEnum.UpdatedBy.name()));
    columns.add(new FlexIntegerDBColumn(AttributesEnum.VersionNumber.columnIndex(), "VERSION_NUMBER", java.sql.Types.NUMERIC, false, false, 8, AttributesEnum.VersionNumber.name()));
    return columns;
  }

  /*
   * (non-Javadoc)
   *
   * @see jaltenix.core.dataaccess.jdbc.framework.FlexDBTable#getSchemaName()
   */
  @Override
  public String getSchemaName() {
    return "CSS";
  }

  /*
   * (non-Javadoc)
   *
   * @see jaltenix.core.dataaccess.jdbc.framework.FlexDBTable#getTableName()
   */
  @Override
  public String getTableName() {
    return "DATA_LOAD_TRACK";
  }

  /*
   * (non-Javadoc)
   *
   * @see jaltenix.core.dataaccess.jdbc.framework.FlexDBTable#getLogger()
   */
  @Override
  protected FlexLogger getLogger() {
    return LOG;
  }

  /*
   * (non-Javadoc)
   *
   * @see jaltenix.core.dataaccess.jdbc.framework.FlexDBTable#createRowInstance()
   */
  @Override
  public DataLoadTrackDBRow createRowInstance() {
    // Each call returns a new, separate row object.
    return new DataLoadTrackDBRow();
  }

} // Class: DataLoadTrackTableDef
