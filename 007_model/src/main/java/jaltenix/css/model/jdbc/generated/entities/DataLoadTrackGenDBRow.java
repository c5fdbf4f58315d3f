package jaltenix.css.model.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.css.model.jdbc.entities.DataLoadTrackDBRow;
import jaltenix.css.model.jdbc.framework.CSSDBRow;
import jaltenix.css.model.pojo.DataLoadTrackDataObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Timestamp;

/**
 * This class is generated from the database and represents a row in DATA_LOAD_TRACK.
 *
 * @see jaltenix.css.model.jdbc.entities.DataLoadTrackDBRow
 */
@SuppressWarnings({"serial", "unused"})
public class DataLoadTrackGenDBRow extends CSSDBRow<DataLoadTrackDataObject, DataLoadTrackDBRow> {

  /** The static for SerialVersionUID. */
  private static final long serialVersionUID = 1L;

  /** The attribute index for DataLoadTrackId. */
  public static final int DATALOADTRACKID_INDEX = DataLoadTrackTableDef.AttributesEnum.DataLoadTrackId.attributeIndex();
  
  /** The column name for DataLoadTrackId. */
  public static final String DATALOADTRACKID_NAME = DataLoadTrackTableDef.AttributesEnum.DataLoadTrackId.name();
  
  /** The attribute index for FileName. */
  public static final int FILENAME_INDEX = DataLoadTrackTableDef.AttributesEnum.FileName.attributeIndex();
  
  /** The column name for FileName. */
  public static final String FILENAME_NAME = DataLoadTrackTableDef.AttributesEnum.FileName.name();
  
  /** The attribute index for Hash. */
  public static final int HASH_INDEX = DataLoadTrackTableDef.AttributesEnum.Hash.attributeIndex();
  
  /** The column name for Hash. */
  public static final String HASH_NAME = DataLoadTrackTableDef.AttributesEnum.Hash.name();
  
  /** The attribute index for CreatedOn. */
  public static final int CREATEDON_INDEX = DataLoadTrackTableDef.AttributesEnum.CreatedOn.attributeIndex();
  
  /** The column name for CreatedOn. */
  public static final String CREATEDON_NAME = DataLoadTrackTableDef.AttributesEnum.CreatedOn.name();
  
  /** The attribute index for CreatedBy. */
  public static final int CREATEDBY_INDEX = DataLoadTrackTableDef.AttributesEnum.CreatedBy.attributeIndex();
  
  /** The column name for CreatedBy. */
  public static final String CREATEDBY_NAME = DataLoadTrackTableDef.AttributesEnum.CreatedBy.name();
  
  /** The attribute index for UpdatedOn. */
  public static final int UPDATEDON_INDEX = DataLoadTrackTableDef.AttributesEnum.UpdatedOn.attributeIndex();
  
  /** The column name for UpdatedOn. */
  public static final String UPDATEDON_NAME = DataLoadTrackTableDef.AttributesEnum.UpdatedOn.name();
  
  /** The attribute index for UpdatedBy. */
  public static final int UPDATEDBY_INDEX = DataLoadTrackTableDef.AttributesEnum.UpdatedBy.attributeIndex();
  
  /** The column name for UpdatedBy. */
  public static final String UPDATEDBY_NAME = DataLoadTrackTableDef.AttributesEnum.UpdatedBy.name();
  
  /** The attribute index for VersionNumber. */
  public static final int VERSIONNUMBER_INDEX = DataLoadTrackTableDef.AttributesEnum.VersionNumber.attributeIndex();
  
  /** The column name for VersionNumber. */
  public static final String VERSIONNUMBER_NAME = DataLoadTrackTableDef.AttributesEnum.VersionNumber.name();

  /**
   * Creates a row bound to the DataLoadTrackTableDef singleton.
   */
  protected DataLoadTrackGenDBRow() {
    // Rows made this way are bound to the shared table definition.
    super(DataLoadTrackTableDef.singleton());
  }

  /**
   * This constructor can be used to enforce a FlexDBTable in a subclass.
   *
   * @param pDef the def
   */
  protected DataLoadTrackGenDBRow(FlexDBTable<DataLoadTrackDBRow> pDef) {
    super(pDef);
  }

  /**
   * Return the instance of DataLoadTrackTableDef.
   *
   * returns the table definition singleton for DataLoadTrackDBRow
   */
  public static DataLoadTrackTableDef getTableDef() {
    // This is the same instance the default constructor binds rows to.
    return DataLoadTrackTableDef.singleton();
  }

  /**
   * Read object.
   *
   * @param in the in
   * @throws IOException Signals that an I/O exception has occurred.
   * @throws ClassNotFoundException the class not found exception
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    // After reading the fields, the definition is set back to the singleton, so deserialized rows
    // share the one table def.
    in.defaultReadObject();
    this.setDef(DataLoadTrackTableDef.singleton());
  }

  /**
   * Gets the data load track id.
   *
   * @return the data load track id
   */
  public Long getDataLoadTrackId() {
    // Every index constant comes from the enum ordinal, so reordering AttributesEnum changes every
    // index. The cast throws if the stored value is not a Long.
    return (Long) getAttributeValue(DATALOADTRACKID_INDEX);
  }

  /**
   * Sets the data load track id.
   *
   * @param pDataLoadTrackId the new data load track id
   */
  public void setDataLoadTrackId(Long pDataLoadTrackId) {
    setAttributeValue(DATALOADTRACKID_INDEX, pDataLoadTrackId);
  }

  /**
   * Gets the file name.
   *
   * @return the file name
   */
  public String getFileName() {
    return (String) getAttributeValue(FILENAME_INDEX);
  }

  /**
   * Sets the file name.
   *
   * @param pFileName the new file name
   */
  public void setFileName(String pFileName) {
    setAttributeValue(FILENAME_INDEX, pFileName);
  }

  /**
   * Gets the hash.
   *
   * @return the hash
   */
  public String getHash() {
    return (String) getAttributeValue(HASH_INDEX);
  }

  /**
   * Sets the hash.
   *
   * @param pHash the new hash
   */
  public void setHash(String pHash) {
    setAttributeValue(HASH_INDEX, pHash);
  }

  /**
   * Gets the created on.
   *
   * @return the created on
   */
  public Timestamp getCreatedOn() {
    return (Timestamp) getAttributeValue(CREATEDON_INDEX);
  }

  /**
   * Sets the created on.
   *
   * @param pCreatedOn the new created on
   */
  public void setCreatedOn(Timestamp pCreatedOn) {
    setAttributeValue(CREATEDON_INDEX, pCreatedOn);
  }

  /**
   * Gets the created by.
   *
   * @return the created by
   */
  public String getCreatedBy() {
    return (String) getAttributeValue(CREATEDBY_INDEX);
  }

  /**
   * Sets the created by.
   *
   * @param pCreatedBy the new created by
   */
  public void setCreatedBy(String pCreatedBy) {
    setAttributeValue(CREATEDBY_INDEX, pCreatedBy);
  }

  /**
   * Gets the updated on.
   *
   * @return the updated on
   */
  public Timestamp getUpdatedOn() {
    return (Timestamp) getAttributeValue(UPDATEDON_INDEX);
  }

  /**
   * Sets the updated on.
   *
   * @param pUpdatedOn the new updated on
   */
  public void setUpdatedOn(Timestamp pUpdatedOn) {
    setAttributeValue(UPDATEDON_INDEX, pUpdatedOn);
  }

  /**
   * Gets the updated by.
   *
   * @return the updated by
   */
  public String getUpdatedBy() {
    return (String) getAttributeValue(UPDATEDBY_INDEX);
  }

  /**
   * Sets the updated by.
   *
   * @param pUpdatedBy the new updated by
   */
  public void setUpdatedBy(String pUpdatedBy) {
    setAttributeValue(UPDATEDBY_INDEX, pUpdatedBy);
  }

  /**
   * Gets the version number.
   *
   * @return the version number
   */
  public Integer getVersionNumber() {
    // The version number is held as an Integer, matching the FlexIntegerDBColumn in the table def.
    return (Integer) getAttributeValue(VERSIONNUMBER_INDEX);
  }

  /**
   * Sets the version number.
   *
   * @param pVersionNumber the new version number
   */
  public void setVersionNumber(Integer pVersionNumber) {
    setAttributeValue(VERSIONNUMBER_INDEX, pVersionNumber);
  }

} // Class: DataLoadTrackGenDBRow
