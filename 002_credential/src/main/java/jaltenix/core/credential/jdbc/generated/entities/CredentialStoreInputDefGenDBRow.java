/*
 * Holds one credential store input definition row, whose columns give an input's name, datatype,
 * display size, default and list values, numeric bounds, sort position and several flags, plus
 * audit and version columns. Every value lives in the attribute storage of the
 * FlexCoreCredentialDBRow base class. Each getter reads the slot at its _INDEX constant through
 * getAttributeValue and casts it, and each setter writes through setAttributeValue, so this class
 * keeps no instance fields. Slot positions and names come from
 * CredentialStoreInputDefTableDef.AttributesEnum. The definition is bound at construction, and
 * readObject binds it again after deserialization.
 */
package jaltenix.core.credential.jdbc.generated.entities;

import jaltenix.core.credential.jdbc.entities.CredentialStoreInputDefDBRow;
import jaltenix.core.credential.jdbc.framework.FlexCoreCredentialDBRow;
import jaltenix.core.credential.pojo.CredentialStoreInputDefDataObject;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Timestamp;

/**
 * Generated DB Row entity class.
 */ 
public class CredentialStoreInputDefGenDBRow extends FlexCoreCredentialDBRow<CredentialStoreInputDefDataObject,CredentialStoreInputDefDBRow> { 
  /**
   * Fixed so that serialized rows stay compatible across recompilations; changing it makes rows
   * written earlier fail to deserialize with InvalidClassException.
   */
  private static final long serialVersionUID = 1L;
  
  /**
   * Each _INDEX and _NAME pair gives a column's slot and its enum name, read when the class
   * initializes, so callers can address a column by position or by the name string, for example
   * "InputName".
   */
  public final static int CREDENTIALSTOREINPUTDEFID_INDEX = CredentialStoreInputDefTableDef.AttributesEnum.CredentialStoreInputDefId.attributeIndex();
  public final static String CREDENTIALSTOREINPUTDEFID_NAME = CredentialStoreInputDefTableDef.AttributesEnum.CredentialStoreInputDefId.name();
  /**
   * This constant comes from this table's enum, so it need not equal the constant of the same name
   * in CredentialStoreGenDBRow; index a row only with constants from that row's own class.
   */
  public final static int CREDENTIALSTOREDEFID_INDEX = CredentialStoreInputDefTableDef.AttributesEnum.CredentialStoreDefId.attributeIndex();
  public final static String CREDENTIALSTOREDEFID_NAME = CredentialStoreInputDefTableDef.AttributesEnum.CredentialStoreDefId.name();
  public final static int DEFAULTVALUE_INDEX = CredentialStoreInputDefTableDef.AttributesEnum.DefaultValue.attributeIndex();
  public final static String DEFAULTVALUE_NAME = CredentialStoreInputDefTableDef.AttributesEnum.DefaultValue.name();
  public final static int DESCRIPTION_INDEX = CredentialStoreInputDefTableDef.AttributesEnum.Description.attributeIndex();
  public final static String DESCRIPTION_NAME = CredentialStoreInputDefTableDef.AttributesEnum.Description.name();
  public final static int DISPLAYCOLUMNS_INDEX = CredentialStoreInputDefTableDef.AttributesEnum.DisplayColumns.attributeIndex();
  public final static String DISPLAYCOLUMNS_NAME = CredentialStoreInputDefTableDef.AttributesEnum.DisplayColumns.name();
  public final static int DISPLAYNAME_INDEX = CredentialStoreInputDefTableDef.AttributesEnum.DisplayName.attributeIndex();
  public final static String DISPLAYNAME_NAME = CredentialStoreInputDefTableDef.AttributesEnum.DisplayName.name();
  public final static int DISPLAYROWS_INDEX = CredentialStoreInputDefTableDef.AttributesEnum.DisplayRows.attributeIndex();
  public final static String DISPLAYROWS_NAME = CredentialStoreInputDefTableDef.AttributesEnum.DisplayRows.name();
  public final static int INPUTDATATYPE_INDEX = CredentialStoreInputDefTableDef.AttributesEnum.InputDatatype.attributeIndex();
  public final static String INPUTDATATYPE_NAME = CredentialStoreInputDefTableDef.AttributesEnum.InputDatatype.name();
  public final static int INPUTNAME_INDEX = CredentialStoreInputDefTableDef.AttributesEnum.InputName.attributeIndex();
  public final static String INPUTNAME_NAME = CredentialStoreInputDefTableDef.AttributesEnum.InputName.name();
  public final static int ISACTIVE_INDEX = CredentialStoreInputDefTableDef.AttributesEnum.IsActive.attributeIndex();
  public final static String ISACTIVE_NAME = CredentialStoreInputDefTableDef.AttributesEnum.IsActive.name();
  public final static int ISENCRYPTED_INDEX = CredentialStoreInputDefTableDef.AttributesEnum.IsEncrypted.attributeIndex();
  public final static String ISENCRYPTED_NAME = CredentialStoreInputDefTableDef.AttributesEnum.IsEncrypted.name();
  /**
   * _NAME values keep the enum's spelling exactly, so this one is "IsListDataExpression", with the
   * same capitals, not the upper-case field name.
   */
  public final static int ISLISTDATAEXPRESSION_INDEX = CredentialStoreInputDefTableDef.AttributesEnum.IsListDataExpression.attributeIndex();
  public final static String ISLISTDATAEXPRESSION_NAME = CredentialStoreInputDefTableDef.AttributesEnum.IsListDataExpression.name();
  public final static int ISMULTISELECT_INDEX = CredentialStoreInputDefTableDef.AttributesEnum.IsMultiselect.attributeIndex();
  public final static String ISMULTISELECT_NAME = CredentialStoreInputDefTableDef.AttributesEnum.IsMultiselect.name();
  public final static int ISREQUIRED_INDEX = CredentialStoreInputDefTableDef.AttributesEnum.IsRequired.attributeIndex();
  public final static String ISREQUIRED_NAME = CredentialStoreInputDefTableDef.AttributesEnum.IsRequired.name();
  public final static int LENGTH_INDEX = CredentialStoreInputDefTableDef.AttributesEnum.Length.attributeIndex();
  public final static String LENGTH_NAME = CredentialStoreInputDefTableDef.AttributesEnum.Length.name();
  public final static int LISTDATA_INDEX = CredentialStoreInputDefTableDef.AttributesEnum.ListData.attributeIndex();
  public final static String LISTDATA_NAME = CredentialStoreInputDefTableDef.AttributesEnum.ListData.name();
  public final static int MAXVALUE_INDEX = CredentialStoreInputDefTableDef.AttributesEnum.MaxValue.attributeIndex();
  public final static String MAXVALUE_NAME = CredentialStoreInputDefTableDef.AttributesEnum.MaxValue.name();
  public final static int MINVALUE_INDEX = CredentialStoreInputDefTableDef.AttributesEnum.MinValue.attributeIndex();
  public final static String MINVALUE_NAME = CredentialStoreInputDefTableDef.AttributesEnum.MinValue.name();
  public final static int SORTNUMBER_INDEX = CredentialStoreInputDefTableDef.AttributesEnum.SortNumber.attributeIndex();
  public final static String SORTNUMBER_NAME = CredentialStoreInputDefTableDef.AttributesEnum.SortNumber.name();
  public final static int CREATEDON_INDEX = CredentialStoreInputDefTableDef.AttributesEnum.CreatedOn.attributeIndex();
  public final static String CREATEDON_NAME = CredentialStoreInputDefTableDef.AttributesEnum.CreatedOn.name();
  public final static int CREATEDBY_INDEX = CredentialStoreInputDefTableDef.AttributesEnum.CreatedBy.attributeIndex();
  public final static String CREATEDBY_NAME = CredentialStoreInputDefTableDef.AttributesEnum.CreatedBy.name();
  public final static int UPDATEDON_INDEX = CredentialStoreInputDefTableDef.AttributesEnum.UpdatedOn.attributeIndex();
  public final static String UPDATEDON_NAME = CredentialStoreInputDefTableDef.AttributesEnum.UpdatedOn.name();
  public final static int UPDATEDBY_INDEX = CredentialStoreInputDefTableDef.AttributesEnum.UpdatedBy.attributeIndex();
  public final static String UPDATEDBY_NAME = CredentialStoreInputDefTableDef.AttributesEnum.UpdatedBy.name();
  public final static int VERSIONNUMBER_INDEX = CredentialStoreInputDefTableDef.AttributesEnum.VersionNumber.attributeIndex();
  public final static String VERSIONNUMBER_NAME = CredentialStoreInputDefTableDef.AttributesEnum.VersionNumber.name();

  /**
   * Basic constructor 
   */ 
  protected CredentialStoreInputDefGenDBRow() { 
    // Binds the new row to the instance from CredentialStoreInputDefTableDef.singleton(); the
    // protected constructor leaves creation to subclasses and code in this package.
    super(CredentialStoreInputDefTableDef.singleton());
  } 

  protected CredentialStoreInputDefGenDBRow(FlexDBTable<CredentialStoreInputDefDBRow> pDef) {
    // Used when a subclass supplies its own definition for CredentialStoreInputDefDBRow rows
    // instead of the singleton.
    super(pDef);
  }

  /**
   * Static getter of the table definition.
   */
  public static CredentialStoreInputDefTableDef getTableDef() {
    // Static, so callers can reach the definition and its columns without having a row.
    return CredentialStoreInputDefTableDef.singleton();
  }

  /**
   * Restores the table definition after deserialization.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    // The serialization protocol needs defaultReadObject before anything else; setDef afterwards
    // sets the singleton definition, replacing any definition that was passed in through the
    // protected constructor.
    in.defaultReadObject();
    this.setDef(CredentialStoreInputDefTableDef.singleton());
  }

  public Long getCredentialStoreInputDefId() {
    // A plain cast with no numeric conversion: a slot holding an Integer throws ClassCastException
    // here, while a null slot value is returned as null.
    return (Long)getAttributeValue(CREDENTIALSTOREINPUTDEFID_INDEX);
  }

  public void setCredentialStoreInputDefId(Long pCredentialStoreInputDefId) {
    this.setAttributeValue(CREDENTIALSTOREINPUTDEFID_INDEX,pCredentialStoreInputDefId);
  }

  public Long getCredentialStoreDefId() {
    return (Long)getAttributeValue(CREDENTIALSTOREDEFID_INDEX);
  }

  public void setCredentialStoreDefId(Long pCredentialStoreDefId) {
    this.setAttributeValue(CREDENTIALSTOREDEFID_INDEX,pCredentialStoreDefId);
  }

  /**
   * The default is always stored as a String, whatever InputDatatype says; this class does no
   * parsing or checking against the datatype.
   */
  public String getDefaultValue() {
    return (String)getAttributeValue(DEFAULTVALUE_INDEX);
  }

  public void setDefaultValue(String pDefaultValue) {
    this.setAttributeValue(DEFAULTVALUE_INDEX,pDefaultValue);
  }

  public String getDescription() {
    return (String)getAttributeValue(DESCRIPTION_INDEX);
  }

  public void setDescription(String pDescription) {
    this.setAttributeValue(DESCRIPTION_INDEX,pDescription);
  }

  /**
   * DisplayColumns and DisplayRows are Integer slots, while Length, MaxValue and MinValue are
   * Long; writing one type into the other's slot by index breaks the matching getter with
   * ClassCastException.
   */
  public Integer getDisplayColumns() {
    return (Integer)getAttributeValue(DISPLAYCOLUMNS_INDEX);
  }

  public void setDisplayColumns(Integer pDisplayColumns) {
    this.setAttributeValue(DISPLAYCOLUMNS_INDEX,pDisplayColumns);
  }

  public String getDisplayName() {
    return (String)getAttributeValue(DISPLAYNAME_INDEX);
  }

  public void setDisplayName(String pDisplayName) {
    this.setAttributeValue(DISPLAYNAME_INDEX,pDisplayName);
  }

  public Integer getDisplayRows() {
    return (Integer)getAttributeValue(DISPLAYROWS_INDEX);
  }

  public void setDisplayRows(Integer pDisplayRows) {
    this.setAttributeValue(DISPLAYROWS_INDEX,pDisplayRows);
  }

  public String getInputDatatype() {
    return (String)getAttributeValue(INPUTDATATYPE_INDEX);
  }

  public void setInputDatatype(String pInputDatatype) {
    this.setAttributeValue(INPUTDATATYPE_INDEX,pInputDatatype);
  }

  public String getInputName() {
    return (String)getAttributeValue(INPUTNAME_INDEX);
  }

  public void setInputName(String pInputName) {
    this.setAttributeValue(INPUTNAME_INDEX,pInputName);
  }

  public String getIsActive() {
    return (String)getAttributeValue(ISACTIVE_INDEX);
  }

  public void setIsActive(String pIsActive) {
    this.setAttributeValue(ISACTIVE_INDEX,pIsActive);
  }

  /**
   * The flag is stored as text, and this class only records it; nothing here reads it or acts on
   * it.
   */
  public String getIsEncrypted() {
    return (String)getAttributeValue(ISENCRYPTED_INDEX);
  }

  public void setIsEncrypted(String pIsEncrypted) {
    this.setAttributeValue(ISENCRYPTED_INDEX,pIsEncrypted);
  }

  /**
   * Kept in its own String slot beside ListData; nothing in this class ties the two values
   * together.
   */
  public String getIsListDataExpression() {
    return (String)getAttributeValue(ISLISTDATAEXPRESSION_INDEX);
  }

  public void setIsListDataExpression(String pIsListDataExpression) {
    this.setAttributeValue(ISLISTDATAEXPRESSION_INDEX,pIsListDataExpression);
  }

  public String getIsMultiselect() {
    return (String)getAttributeValue(ISMULTISELECT_INDEX);
  }

  public void setIsMultiselect(String pIsMultiselect) {
    this.setAttributeValue(ISMULTISELECT_INDEX,pIsMultiselect);
  }

  public String getIsRequired() {
    return (String)getAttributeValue(ISREQUIRED_INDEX);
  }

  public void setIsRequired(String pIsRequired) {
    this.setAttributeValue(ISREQUIRED_INDEX,pIsRequired);
  }

  /**
   * Length is a Long slot, so a value such as 255 must be passed as 255L, not as an Integer.
   */
  public Long getLength() {
    return (Long)getAttributeValue(LENGTH_INDEX);
  }

  public void setLength(Long pLength) {
    this.setAttributeValue(LENGTH_INDEX,pLength);
  }

  public String getListData() {
    return (String)getAttributeValue(LISTDATA_INDEX);
  }

  public void setListData(String pListData) {
    this.setAttributeValue(LISTDATA_INDEX,pListData);
  }

  /**
   * MaxValue and MinValue are independent Long slots; each setter stores its value as given and
   * compares it with nothing, so any ordering between the two is up to callers.
   */
  public Long getMaxValue() {
    return (Long)getAttributeValue(MAXVALUE_INDEX);
  }

  public void setMaxValue(Long pMaxValue) {
    this.setAttributeValue(MAXVALUE_INDEX,pMaxValue);
  }

  public Long getMinValue() {
    return (Long)getAttributeValue(MINVALUE_INDEX);
  }

  public void setMinValue(Long pMinValue) {
    this.setAttributeValue(MINVALUE_INDEX,pMinValue);
  }

  /**
   * SortNumber is stored as given, with no uniqueness or range check in this class.
   */
  public Integer getSortNumber() {
    return (Integer)getAttributeValue(SORTNUMBER_INDEX);
  }

  public void setSortNumber(Integer pSortNumber) {
    this.setAttributeValue(SORTNUMBER_INDEX,pSortNumber);
  }

  /**
   * The audit columns that follow use Timestamp for the On values and String for the By values,
   * and none of them is filled in automatically by this class.
   */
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
   * VersionNumber is an Integer slot; the setter stores the given value and does not increment it.
   */
  public Integer getVersionNumber() {
    return (Integer)getAttributeValue(VERSIONNUMBER_INDEX);
  }

  public void setVersionNumber(Integer pVersionNumber) {
    this.setAttributeValue(VERSIONNUMBER_INDEX,pVersionNumber);
  }

}
