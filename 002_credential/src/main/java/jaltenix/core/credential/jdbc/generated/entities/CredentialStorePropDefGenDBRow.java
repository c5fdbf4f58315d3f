/*
 * A typed row for the credential-store property-definition table. Each public constant pair
 * records an attribute's index and name from CredentialStorePropDefTableDef.AttributesEnum, and
 * each getter/setter pair reads or writes the base row's attribute slot at that index. Values are
 * held through getAttributeValue and setAttributeValue and cast back on read, so a getter's return
 * type must match what was stored. Both constructors hand a table definition to the base class,
 * and deserialization resets it to the shared singleton.
 */
package jaltenix.core.credential.jdbc.generated.entities;

import jaltenix.core.credential.jdbc.entities.CredentialStorePropDefDBRow;
import jaltenix.core.credential.jdbc.framework.FlexCoreCredentialDBRow;
import jaltenix.core.credential.pojo.CredentialStorePropDefDataObject;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Timestamp;

/**
 * The type arguments tie this row to CredentialStorePropDefDataObject and
 * CredentialStorePropDefDBRow; the latter is also the row type required of the table definition
 * the second constructor accepts.
 */
public class CredentialStorePropDefGenDBRow extends FlexCoreCredentialDBRow<CredentialStorePropDefDataObject, CredentialStorePropDefDBRow> {
	/**
	 * Fixed at 1; changing it makes streams written with the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long						serialVersionUID = 1L;

	/**
	 * Each _INDEX and _NAME constant is computed by calling into the enum at class initialization,
	 * so it follows any reordering of that enum. Because these are method results rather than
	 * compile-time constants, other classes read the current value instead of a copy fixed when
	 * they were compiled. Each _NAME is just the constant's name; for example,
	 * CREDENTIALSTOREPROPDEFID_NAME is "CredentialStorePropDefId".
	 */
	public static final int							CREDENTIALSTOREPROPDEFID_INDEX = CredentialStorePropDefTableDef.AttributesEnum.CredentialStorePropDefId.attributeIndex();
	public static final String						CREDENTIALSTOREPROPDEFID_NAME = CredentialStorePropDefTableDef.AttributesEnum.CredentialStorePropDefId.name();
	public static final int							CREDENTIALSTOREDEFID_INDEX = CredentialStorePropDefTableDef.AttributesEnum.CredentialStoreDefId.attributeIndex();
	public static final String						CREDENTIALSTOREDEFID_NAME = CredentialStorePropDefTableDef.AttributesEnum.CredentialStoreDefId.name();
	public static final int							DEFAULTVALUE_INDEX = CredentialStorePropDefTableDef.AttributesEnum.DefaultValue.attributeIndex();
	public static final String						DEFAULTVALUE_NAME = CredentialStorePropDefTableDef.AttributesEnum.DefaultValue.name();
	public static final int							DESCRIPTION_INDEX = CredentialStorePropDefTableDef.AttributesEnum.Description.attributeIndex();
	public static final String						DESCRIPTION_NAME = CredentialStorePropDefTableDef.AttributesEnum.Description.name();
	public static final int							DISPLAYCOLUMNS_INDEX = CredentialStorePropDefTableDef.AttributesEnum.DisplayColumns.attributeIndex();
	public static final String						DISPLAYCOLUMNS_NAME = CredentialStorePropDefTableDef.AttributesEnum.DisplayColumns.name();
	public static final int							DISPLAYNAME_INDEX = CredentialStorePropDefTableDef.AttributesEnum.DisplayName.attributeIndex();
	public static final String						DISPLAYNAME_NAME = CredentialStorePropDefTableDef.AttributesEnum.DisplayName.name();
	public static final int							DISPLAYROWS_INDEX = CredentialStorePropDefTableDef.AttributesEnum.DisplayRows.attributeIndex();
	public static final String						DISPLAYROWS_NAME = CredentialStorePropDefTableDef.AttributesEnum.DisplayRows.name();
	public static final int							ISACTIVE_INDEX = CredentialStorePropDefTableDef.AttributesEnum.IsActive.attributeIndex();
	public static final String						ISACTIVE_NAME = CredentialStorePropDefTableDef.AttributesEnum.IsActive.name();
	public static final int							ISENCRYPTED_INDEX = CredentialStorePropDefTableDef.AttributesEnum.IsEncrypted.attributeIndex();
	public static final String						ISENCRYPTED_NAME = CredentialStorePropDefTableDef.AttributesEnum.IsEncrypted.name();
	public static final int							ISLISTDATAEXPRESSION_INDEX = CredentialStorePropDefTableDef.AttributesEnum.IsListDataExpression.attributeIndex();
	public static final String						ISLISTDATAEXPRESSION_NAME = CredentialStorePropDefTableDef.AttributesEnum.IsListDataExpression.name();
	public static final int							ISMULTISELECT_INDEX = CredentialStorePropDefTableDef.AttributesEnum.IsMultiselect.attributeIndex();
	public static final String						ISMULTISELECT_NAME = CredentialStorePropDefTableDef.AttributesEnum.IsMultiselect.name();
	public static final int							ISREQUIRED_INDEX = CredentialStorePropDefTableDef.AttributesEnum.IsRequired.attributeIndex();
	public static final String						ISREQUIRED_NAME = CredentialStorePropDefTableDef.AttributesEnum.IsRequired.name();
	public static final int							LENGTH_INDEX = CredentialStorePropDefTableDef.AttributesEnum.Length.attributeIndex();
	public static final String						LENGTH_NAME = CredentialStorePropDefTableDef.AttributesEnum.Length.name();
	public static final int							LISTDATA_INDEX = CredentialStorePropDefTableDef.AttributesEnum.ListData.attributeIndex();
	public static final String						LISTDATA_NAME = CredentialStorePropDefTableDef.AttributesEnum.ListData.name();
	public static final int							MAXVALUE_INDEX = CredentialStorePropDefTableDef.AttributesEnum.MaxValue.attributeIndex();
	public static final String						MAXVALUE_NAME = CredentialStorePropDefTableDef.AttributesEnum.MaxValue.name();
	public static final int							MINVALUE_INDEX = CredentialStorePropDefTableDef.AttributesEnum.MinValue.attributeIndex();
	public static final String						MINVALUE_NAME = CredentialStorePropDefTableDef.AttributesEnum.MinValue.name();
	public static final int							PROPERTYDATATYPE_INDEX = CredentialStorePropDefTableDef.AttributesEnum.PropertyDatatype.attributeIndex();
	public static final String						PROPERTYDATATYPE_NAME = CredentialStorePropDefTableDef.AttributesEnum.PropertyDatatype.name();
	public static final int							PROPERTYNAME_INDEX = CredentialStorePropDefTableDef.AttributesEnum.PropertyName.attributeIndex();
	public static final String						PROPERTYNAME_NAME = CredentialStorePropDefTableDef.AttributesEnum.PropertyName.name();
	public static final int							SORTNUMBER_INDEX = CredentialStorePropDefTableDef.AttributesEnum.SortNumber.attributeIndex();
	public static final String						SORTNUMBER_NAME = CredentialStorePropDefTableDef.AttributesEnum.SortNumber.name();
	public static final int							CREATEDON_INDEX = CredentialStorePropDefTableDef.AttributesEnum.CreatedOn.attributeIndex();
	public static final String						CREATEDON_NAME = CredentialStorePropDefTableDef.AttributesEnum.CreatedOn.name();
	public static final int							CREATEDBY_INDEX = CredentialStorePropDefTableDef.AttributesEnum.CreatedBy.attributeIndex();
	public static final String						CREATEDBY_NAME = CredentialStorePropDefTableDef.AttributesEnum.CreatedBy.name();
	public static final int							UPDATEDON_INDEX = CredentialStorePropDefTableDef.AttributesEnum.UpdatedOn.attributeIndex();
	public static final String						UPDATEDON_NAME = CredentialStorePropDefTableDef.AttributesEnum.UpdatedOn.name();
	public static final int							UPDATEDBY_INDEX = CredentialStorePropDefTableDef.AttributesEnum.UpdatedBy.attributeIndex();
	public static final String						UPDATEDBY_NAME = CredentialStorePropDefTableDef.AttributesEnum.UpdatedBy.name();
	public static final int							VERSIONNUMBER_INDEX = CredentialStorePropDefTableDef.AttributesEnum.VersionNumber.attributeIndex();
	public static final String						VERSIONNUMBER_NAME = CredentialStorePropDefTableDef.AttributesEnum.VersionNumber.name();

	/**
	 * Binds the row to the shared singleton definition, the same object getTableDef returns.
	 */
	protected CredentialStorePropDefGenDBRow() {
		super(CredentialStorePropDefTableDef.singleton());
	}

	/**
	 * Lets a subclass bind another definition of the same row type. readObject replaces it with
	 * the singleton, so a deserialized row never keeps a definition passed here.
	 */
	protected CredentialStorePropDefGenDBRow(FlexDBTable<CredentialStorePropDefDBRow> pDef) {
		super(pDef);
	}

	/**
	 * Static, so callers can reach the table definition without holding a row.
	 */
	public static CredentialStorePropDefTableDef getTableDef() {
		return CredentialStorePropDefTableDef.singleton();
	}

	/**
	 * Java serialization calls this private hook for this class's part of the stream.
	 * defaultReadObject must come first to consume that part; only then is the definition set, so
	 * every deserialized row ends up sharing the one singleton.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// re-attach the shared table definition after deserialization
		this.setDef( CredentialStorePropDefTableDef.singleton());
	}

	/**
	 * Each getter casts the stored value: an empty (null) slot comes back as null, while a value
	 * of another type fails here with ClassCastException rather than when it was stored.
	 */
	public Long getCredentialStorePropDefId() {
		return (Long) this.getAttributeValue(CREDENTIALSTOREPROPDEFID_INDEX);
	}

	/**
	 * Setters add no validation; the typed parameter is the only guard here on what goes into the
	 * slot.
	 */
	public void setCredentialStorePropDefId(Long pCredentialStorePropDefId) {
		this.setAttributeValue(CREDENTIALSTOREPROPDEFID_INDEX, pCredentialStorePropDefId);
	}

	/**
	 * Stored as a Long like the row's own id, so both go through the same cast.
	 */
	public Long getCredentialStoreDefId() {
		return (Long) this.getAttributeValue(CREDENTIALSTOREDEFID_INDEX);
	}

	public void setCredentialStoreDefId(Long pCredentialStoreDefId) {
		this.setAttributeValue(CREDENTIALSTOREDEFID_INDEX, pCredentialStoreDefId);
	}

	public String getDefaultValue() {
		return (String) this.getAttributeValue(DEFAULTVALUE_INDEX);
	}

	public void setDefaultValue(String pDefaultValue) {
		this.setAttributeValue(DEFAULTVALUE_INDEX, pDefaultValue);
	}

	public String getDescription() {
		return (String) this.getAttributeValue(DESCRIPTION_INDEX);
	}

	public void setDescription(String pDescription) {
		this.setAttributeValue(DESCRIPTION_INDEX, pDescription);
	}

	/**
	 * Display sizes are Integer rather than Long, so a Long placed at this index through
	 * setAttributeValue directly would fail this cast.
	 */
	public Integer getDisplayColumns() {
		return (Integer) this.getAttributeValue(DISPLAYCOLUMNS_INDEX);
	}

	public void setDisplayColumns(Integer pDisplayColumns) {
		this.setAttributeValue(DISPLAYCOLUMNS_INDEX, pDisplayColumns);
	}

	public String getDisplayName() {
		return (String) this.getAttributeValue(DISPLAYNAME_INDEX);
	}

	public void setDisplayName(String pDisplayName) {
		this.setAttributeValue(DISPLAYNAME_INDEX, pDisplayName);
	}

	public Integer getDisplayRows() {
		return (Integer) this.getAttributeValue(DISPLAYROWS_INDEX);
	}

	public void setDisplayRows(Integer pDisplayRows) {
		this.setAttributeValue(DISPLAYROWS_INDEX, pDisplayRows);
	}

	/**
	 * The IS_ flags are plain Strings; this class neither checks nor converts their content,
	 * leaving their meaning to callers.
	 */
	public String getIsActive() {
		return (String) this.getAttributeValue(ISACTIVE_INDEX);
	}

	public void setIsActive(String pIsActive) {
		this.setAttributeValue(ISACTIVE_INDEX, pIsActive);
	}

	public String getIsEncrypted() {
		return (String) this.getAttributeValue(ISENCRYPTED_INDEX);
	}

	public void setIsEncrypted(String pIsEncrypted) {
		this.setAttributeValue(ISENCRYPTED_INDEX, pIsEncrypted);
	}

	public String getIsListDataExpression() {
		return (String) this.getAttributeValue(ISLISTDATAEXPRESSION_INDEX);
	}

	public void setIsListDataExpression(String pIsListDataExpression) {
		this.setAttributeValue(ISLISTDATAEXPRESSION_INDEX, pIsListDataExpression);
	}

	public String getIsMultiselect() {
		return (String) this.getAttributeValue(ISMULTISELECT_INDEX);
	}

	public void setIsMultiselect(String pIsMultiselect) {
		this.setAttributeValue(ISMULTISELECT_INDEX, pIsMultiselect);
	}

	public String getIsRequired() {
		return (String) this.getAttributeValue(ISREQUIRED_INDEX);
	}

	public void setIsRequired(String pIsRequired) {
		this.setAttributeValue(ISREQUIRED_INDEX, pIsRequired);
	}

	/**
	 * Length, MaxValue and MinValue are Longs; nothing here checks that MinValue does not exceed
	 * MaxValue.
	 */
	public Long getLength() {
		return (Long) this.getAttributeValue(LENGTH_INDEX);
	}

	public void setLength(Long pLength) {
		this.setAttributeValue(LENGTH_INDEX, pLength);
	}

	/**
	 * ListData is read and written as a String, like the other text attributes.
	 */
	public String getListData() {
		return (String) this.getAttributeValue(LISTDATA_INDEX);
	}

	public void setListData(String pListData) {
		this.setAttributeValue(LISTDATA_INDEX, pListData);
	}

	public Long getMaxValue() {
		return (Long) this.getAttributeValue(MAXVALUE_INDEX);
	}

	public void setMaxValue(Long pMaxValue) {
		this.setAttributeValue(MAXVALUE_INDEX, pMaxValue);
	}

	public Long getMinValue() {
		return (Long) this.getAttributeValue(MINVALUE_INDEX);
	}

	public void setMinValue(Long pMinValue) {
		this.setAttributeValue(MINVALUE_INDEX, pMinValue);
	}

	public String getPropertyDatatype() {
		return (String) this.getAttributeValue(PROPERTYDATATYPE_INDEX);
	}

	public void setPropertyDatatype(String pPropertyDatatype) {
		this.setAttributeValue(PROPERTYDATATYPE_INDEX, pPropertyDatatype);
	}

	public String getPropertyName() {
		return (String) this.getAttributeValue(PROPERTYNAME_INDEX);
	}

	public void setPropertyName(String pPropertyName) {
		this.setAttributeValue(PROPERTYNAME_INDEX, pPropertyName);
	}

	/**
	 * SortNumber is an Integer with no ordering rule enforced here; duplicate or null values are
	 * accepted.
	 */
	public Integer getSortNumber() {
		return (Integer) this.getAttributeValue(SORTNUMBER_INDEX);
	}

	public void setSortNumber(Integer pSortNumber) {
		this.setAttributeValue(SORTNUMBER_INDEX, pSortNumber);
	}

	/**
	 * CreatedOn and UpdatedOn use java.sql.Timestamp, so callers holding a java.util.Date must
	 * convert it before calling the setter.
	 */
	public Timestamp getCreatedOn() {
		return (Timestamp) this.getAttributeValue(CREATEDON_INDEX);
	}

	public void setCreatedOn(Timestamp pCreatedOn) {
		this.setAttributeValue(CREATEDON_INDEX, pCreatedOn);
	}

	public String getCreatedBy() {
		return (String) this.getAttributeValue(CREATEDBY_INDEX);
	}

	public void setCreatedBy(String pCreatedBy) {
		this.setAttributeValue(CREATEDBY_INDEX, pCreatedBy);
	}

	public Timestamp getUpdatedOn() {
		return (Timestamp) this.getAttributeValue(UPDATEDON_INDEX);
	}

	public void setUpdatedOn(Timestamp pUpdatedOn) {
		this.setAttributeValue(UPDATEDON_INDEX, pUpdatedOn);
	}

	public String getUpdatedBy() {
		return (String) this.getAttributeValue(UPDATEDBY_INDEX);
	}

	public void setUpdatedBy(String pUpdatedBy) {
		this.setAttributeValue(UPDATEDBY_INDEX, pUpdatedBy);
	}

	/**
	 * VersionNumber is only stored and returned here; nothing in this class increments it when
	 * other attributes change.
	 */
	public Integer getVersionNumber() {
		return (Integer) this.getAttributeValue(VERSIONNUMBER_INDEX);
	}

	public void setVersionNumber(Integer pVersionNumber) {
		this.setAttributeValue(VERSIONNUMBER_INDEX, pVersionNumber);
	}
}
