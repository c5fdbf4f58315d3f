/*
 * Holds one credential store table row as attribute values kept by the FlexCoreCredentialDBRow
 * base class, placed at slots given by CredentialStoreTableDef.AttributesEnum. Each typed getter
 * reads the slot at its _INDEX constant through getAttributeValue and casts the result. Each
 * setter writes through setAttributeValue, so every instance value lives in the base class and
 * this class declares only static fields. The table definition is bound when the row is
 * constructed and bound again by readObject after Java deserialization.
 */
package jaltenix.core.credential.jdbc.generated.entities;

import jaltenix.core.credential.jdbc.entities.CredentialStoreDBRow;
import jaltenix.core.credential.jdbc.framework.FlexCoreCredentialDBRow;
import jaltenix.core.credential.pojo.CredentialStoreDataObject;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Timestamp;

/**
 * Generated DB Row entity class.
 */ 
public class CredentialStoreGenDBRow extends FlexCoreCredentialDBRow<CredentialStoreDataObject,CredentialStoreDBRow> { 
  /**
   * Fixed so that serialized rows stay readable after this class is recompiled; changing it makes
   * streams written earlier fail with InvalidClassException.
   */
  private static final long serialVersionUID = 1L;
  
  /**
   * Each _INDEX constant is a column's slot in the base attribute storage, and each _NAME constant
   * is the enum constant's name, for example "CredentialStoreId"; both are read from the table
   * definition's enum when the class initializes.
   */
  public final static int CREDENTIALSTOREID_INDEX = CredentialStoreTableDef.AttributesEnum.CredentialStoreId.attributeIndex();
  public final static String CREDENTIALSTOREID_NAME = CredentialStoreTableDef.AttributesEnum.CredentialStoreId.name();
  public final static int CREDENTIALSTOREDEFID_INDEX = CredentialStoreTableDef.AttributesEnum.CredentialStoreDefId.attributeIndex();
  public final static String CREDENTIALSTOREDEFID_NAME = CredentialStoreTableDef.AttributesEnum.CredentialStoreDefId.name();
  public final static int CREDENTIALSTORENAME_INDEX = CredentialStoreTableDef.AttributesEnum.CredentialStoreName.attributeIndex();
  public final static String CREDENTIALSTORENAME_NAME = CredentialStoreTableDef.AttributesEnum.CredentialStoreName.name();
  public final static int DESCRIPTION_INDEX = CredentialStoreTableDef.AttributesEnum.Description.attributeIndex();
  public final static String DESCRIPTION_NAME = CredentialStoreTableDef.AttributesEnum.Description.name();
  public final static int ISACTIVE_INDEX = CredentialStoreTableDef.AttributesEnum.IsActive.attributeIndex();
  public final static String ISACTIVE_NAME = CredentialStoreTableDef.AttributesEnum.IsActive.name();
  public final static int CREATEDON_INDEX = CredentialStoreTableDef.AttributesEnum.CreatedOn.attributeIndex();
  public final static String CREATEDON_NAME = CredentialStoreTableDef.AttributesEnum.CreatedOn.name();
  public final static int CREATEDBY_INDEX = CredentialStoreTableDef.AttributesEnum.CreatedBy.attributeIndex();
  public final static String CREATEDBY_NAME = CredentialStoreTableDef.AttributesEnum.CreatedBy.name();
  public final static int UPDATEDON_INDEX = CredentialStoreTableDef.AttributesEnum.UpdatedOn.attributeIndex();
  public final static String UPDATEDON_NAME = CredentialStoreTableDef.AttributesEnum.UpdatedOn.name();
  public final static int UPDATEDBY_INDEX = CredentialStoreTableDef.AttributesEnum.UpdatedBy.attributeIndex();
  public final static String UPDATEDBY_NAME = CredentialStoreTableDef.AttributesEnum.UpdatedBy.name();
  public final static int VERSIONNUMBER_INDEX = CredentialStoreTableDef.AttributesEnum.VersionNumber.attributeIndex();
  public final static String VERSIONNUMBER_NAME = CredentialStoreTableDef.AttributesEnum.VersionNumber.name();

  /**
   * Basic constructor 
   */ 
  protected CredentialStoreGenDBRow() { 
    // Binds the row to the definition from CredentialStoreTableDef.singleton(); because the
    // constructor is protected, rows come only from subclasses or code in this package.
    super(CredentialStoreTableDef.singleton());
  } 

  /**
   * Lets a subclass supply its own definition, typed to CredentialStoreDBRow rows, in place of the
   * singleton.
   */
  protected CredentialStoreGenDBRow(FlexDBTable<CredentialStoreDBRow> pDef) {
    super(pDef);
  }

  /**
   * Static getter of the table definition.
   */
  public static CredentialStoreTableDef getTableDef() {
    return CredentialStoreTableDef.singleton();
  }

  /**
   * Restores the table definition after deserialization.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    // defaultReadObject must run first to restore the serialized fields; setDef then attaches the
    // instance returned by singleton(), even for a row first built with a different definition
    // through the protected constructor.
    in.defaultReadObject();
    this.setDef(CredentialStoreTableDef.singleton());
  }

  public Long getCredentialStoreId() {
    // The cast does not convert numbers: an Integer in this slot makes the getter throw
    // ClassCastException instead of returning a Long, while a null slot value comes back as null.
    return (Long)getAttributeValue(CREDENTIALSTOREID_INDEX);
  }

  public void setCredentialStoreId(Long pCredentialStoreId) {
    this.setAttributeValue(CREDENTIALSTOREID_INDEX,pCredentialStoreId);
  }

  public Long getCredentialStoreDefId() {
    return (Long)getAttributeValue(CREDENTIALSTOREDEFID_INDEX);
  }

  public void setCredentialStoreDefId(Long pCredentialStoreDefId) {
    this.setAttributeValue(CREDENTIALSTOREDEFID_INDEX,pCredentialStoreDefId);
  }

  public String getCredentialStoreName() {
    return (String)getAttributeValue(CREDENTIALSTORENAME_INDEX);
  }

  public void setCredentialStoreName(String pCredentialStoreName) {
    this.setAttributeValue(CREDENTIALSTORENAME_INDEX,pCredentialStoreName);
  }

  public String getDescription() {
    return (String)getAttributeValue(DESCRIPTION_INDEX);
  }

  public void setDescription(String pDescription) {
    this.setAttributeValue(DESCRIPTION_INDEX,pDescription);
  }

  /**
   * The active flag is a String, not a Boolean, and the setter passes the given text through
   * unchanged, so callers must supply the exact form the column holds.
   */
  public String getIsActive() {
    return (String)getAttributeValue(ISACTIVE_INDEX);
  }

  public void setIsActive(String pIsActive) {
    this.setAttributeValue(ISACTIVE_INDEX,pIsActive);
  }

  public Timestamp getCreatedOn() {
    return (Timestamp)getAttributeValue(CREATEDON_INDEX);
  }

  public void setCreatedOn(Timestamp pCreatedOn) {
    this.setAttributeValue(CREATEDON_INDEX,pCreatedOn);
  }

  public String getCreatedBy() {
    return (String)getAttributeValue(CREATEDBY_INDEX);
  }

  public void setCreatedBy(String pCreatedBy) {
    this.setAttributeValue(CREATEDBY_INDEX,pCreatedBy);
  }

  public Timestamp getUpdatedOn() {
    return (Timestamp)getAttributeValue(UPDATEDON_INDEX);
  }

  public void setUpdatedOn(Timestamp pUpdatedOn) {
    this.setAttributeValue(UPDATEDON_INDEX,pUpdatedOn);
  }

  public String getUpdatedBy() {
    return (String)getAttributeValue(UPDATEDBY_INDEX);
  }

  public void setUpdatedBy(String pUpdatedBy) {
    this.setAttributeValue(UPDATEDBY_INDEX,pUpdatedBy);
  }

  /**
   * VersionNumber is an Integer slot, unlike the Long identifiers, so it has to be written and
   * read as Integer.
   */
  public Integer getVersionNumber() {
    return (Integer)getAttributeValue(VERSIONNUMBER_INDEX);
  }

  public void setVersionNumber(Integer pVersionNumber) {
    this.setAttributeValue(VERSIONNUMBER_INDEX,pVersionNumber);
  }

}
