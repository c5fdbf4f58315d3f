/*
 * Typed row for the ENVIRONMENT_PROPERTY table. Its twelve column values sit in slots inherited
 * from CSSDBRow and are exposed through typed getters and setters. Slot numbers are the ordinals
 * of EnvironmentPropertyTableDef.AttributesEnum, so this class, that enum and the column list in
 * EnvironmentPropertyTableDef.initStructure must keep one attribute order. Each row carries an
 * ENVIRONMENT_ID value next to its own id. A deserialized row is bound again to the
 * EnvironmentPropertyTableDef singleton.
 */
package jaltenix.css.model.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.css.model.jdbc.entities.EnvironmentPropertyDBRow;
import jaltenix.css.model.jdbc.framework.CSSDBRow;
import jaltenix.css.model.pojo.EnvironmentPropertyDataObject;

/**
 * Corresponds to table: ENVIRONMENT_PROPERTY.
 */
public class EnvironmentPropertyGenDBRow extends CSSDBRow<EnvironmentPropertyDataObject, EnvironmentPropertyDBRow> {

	private static final long serialVersionUID = 1L;

	// ==========================================
	//          Attributes AttributeIndexes
	// ==========================================
	public static final int ENVIRONMENTPROPERTYID_INDEX = EnvironmentPropertyTableDef.AttributesEnum.EnvironmentPropertyId.attributeIndex();
	/**
	 * ENVIRONMENTPROPERTYID_INDEX is 0 and VERSIONNUMBER_INDEX is 11. The _NAME constants give the
	 * enum name, for example "EnvironmentPropertyId", not the SQL column name
	 * ENVIRONMENT_PROPERTY_ID.
	 */
	public static final String ENVIRONMENTPROPERTYID_NAME = EnvironmentPropertyTableDef.AttributesEnum.EnvironmentPropertyId.name();

	public static final int CREDENTIALID_INDEX = EnvironmentPropertyTableDef.AttributesEnum.CredentialId.attributeIndex();
	public static final String CREDENTIALID_NAME = EnvironmentPropertyTableDef.AttributesEnum.CredentialId.name();

	/**
	 * ENVIRONMENTID_INDEX here is 2, while the constant of the same name in EnvironmentGenDBRow is
	 * 0, so an index constant is only valid for rows of the class that defines it.
	 */
	public static final int ENVIRONMENTID_INDEX = EnvironmentPropertyTableDef.AttributesEnum.EnvironmentId.attributeIndex();
	public static final String ENVIRONMENTID_NAME = EnvironmentPropertyTableDef.AttributesEnum.EnvironmentId.name();

	public static final int ISACTIVE_INDEX = EnvironmentPropertyTableDef.AttributesEnum.IsActive.attributeIndex();
	public static final String ISACTIVE_NAME = EnvironmentPropertyTableDef.AttributesEnum.IsActive.name();

	public static final int PROPERTYCODE_INDEX = EnvironmentPropertyTableDef.AttributesEnum.PropertyCode.attributeIndex();
	public static final String PROPERTYCODE_NAME = EnvironmentPropertyTableDef.AttributesEnum.PropertyCode.name();

	/**
	 * PROPERTYVALUELARGE_INDEX is 5 and maps to column 6, a CLOB column. PROPERTYVALUESMALL_INDEX
	 * is 6 and maps to column 7, a VARCHAR column. The table definition gives both a size of 4000.
	 */
	public static final int PROPERTYVALUELARGE_INDEX = EnvironmentPropertyTableDef.AttributesEnum.PropertyValueLarge.attributeIndex();
	public static final String PROPERTYVALUELARGE_NAME = EnvironmentPropertyTableDef.AttributesEnum.PropertyValueLarge.name();

	public static final int PROPERTYVALUESMALL_INDEX = EnvironmentPropertyTableDef.AttributesEnum.PropertyValueSmall.attributeIndex();
	public static final String PROPERTYVALUESMALL_NAME = EnvironmentPropertyTableDef.AttributesEnum.PropertyValueSmall.name();

	public static final int CREATEDON_INDEX = EnvironmentPropertyTableDef.AttributesEnum.CreatedOn.attributeIndex();
	public static final String CREATEDON_NAME = EnvironmentPropertyTableDef.AttributesEnum.CreatedOn.name();

	public static final int CREATEDBY_INDEX = EnvironmentPropertyTableDef.AttributesEnum.CreatedBy.attributeIndex();
	public static final String CREATEDBY_NAME = EnvironmentPropertyTableDef.AttributesEnum.CreatedBy.name();

	public static final int UPDATEDON_INDEX = EnvironmentPropertyTableDef.AttributesEnum.UpdatedOn.attributeIndex();
	public static final String UPDATEDON_NAME = EnvironmentPropertyTableDef.AttributesEnum.UpdatedOn.name();

	public static final int UPDATEDBY_INDEX = EnvironmentPropertyTableDef.AttributesEnum.UpdatedBy.attributeIndex();
	public static final String UPDATEDBY_NAME = EnvironmentPropertyTableDef.AttributesEnum.UpdatedBy.name();

	public static final int VERSIONNUMBER_INDEX = EnvironmentPropertyTableDef.AttributesEnum.VersionNumber.attributeIndex();
	public static final String VERSIONNUMBER_NAME = EnvironmentPropertyTableDef.AttributesEnum.VersionNumber.name();


	// ==========================================
	//              Constructors
	// ==========================================

	/** Uses the singleton table definition. */
	protected EnvironmentPropertyGenDBRow() {
		// Binds the row to the shared EnvironmentPropertyTableDef instance, the same object that
		// getTableDef returns.
		super(EnvironmentPropertyTableDef.singleton()); }

	/**
	 * Lets a caller supply another FlexDBTable definition. readObject replaces whatever definition
	 * a row held with the singleton when the row is deserialized.
	 */
	protected EnvironmentPropertyGenDBRow(FlexDBTable<EnvironmentPropertyDBRow> pDef) {
		super(pDef); }

	/** @return The table definition (singleton instance). */
	public static EnvironmentPropertyTableDef getTableDef() {
		// Static, so callers can reach the definition without a row instance.
		return EnvironmentPropertyTableDef.singleton(); }

	/**
	 * Deserialization hook called by ObjectInputStream. After the default field read, it binds the
	 * row again to the singleton definition, so every deserialized row points at the one in-memory
	 * EnvironmentPropertyTableDef.
	 */
	private void readObject(java.io.ObjectInputStream in)
	throws java.io.IOException, java.lang.ClassNotFoundException {
		// Restores the serializable fields first, so setDef runs after them and its definition is
		// the one that stays.
		in.defaultReadObject();
		setDef(EnvironmentPropertyTableDef.singleton()); }


	// ==========================================
	//        Attributes Getters / Setters
	// ==========================================

	public java.lang.Long getEnvironmentPropertyId() {
		// Getters cast the stored slot value. A null passes the cast and comes back as null, while
		// a value of another type at this index would fail with ClassCastException.
		return (java.lang.Long) getAttributeValue(ENVIRONMENTPROPERTYID_INDEX); }

	public void setEnvironmentPropertyId(java.lang.Long pEnvironmentPropertyId) {
		// Setters write to the inherited slot store at the same index the matching getter reads,
		// so each get/set pair must use the same constant.
		setAttributeValue(ENVIRONMENTPROPERTYID_INDEX, pEnvironmentPropertyId); }


	public java.lang.Long getCredentialId() {
		// CREDENTIAL_ID is a Long like the two id columns. In the table definition both of its
		// flags are false, while ENVIRONMENT_ID has its second flag set.
		return (java.lang.Long) getAttributeValue(CREDENTIALID_INDEX); }

	public void setCredentialId(java.lang.Long pCredentialId) {
		setAttributeValue(CREDENTIALID_INDEX, pCredentialId); }


	public java.lang.Long getEnvironmentId() {
		return (java.lang.Long) getAttributeValue(ENVIRONMENTID_INDEX); }

	public void setEnvironmentId(java.lang.Long pEnvironmentId) {
		setAttributeValue(ENVIRONMENTID_INDEX, pEnvironmentId); }


	public java.lang.String getIsActive() {
		// Held as a String although the IS_ACTIVE column is declared as CHAR of size 1.
		return (java.lang.String) getAttributeValue(ISACTIVE_INDEX); }

	public void setIsActive(java.lang.String pIsActive) {
		setAttributeValue(ISACTIVE_INDEX, pIsActive); }


	public java.lang.String getPropertyCode() {
		return (java.lang.String) getAttributeValue(PROPERTYCODE_INDEX); }

	public void setPropertyCode(java.lang.String pPropertyCode) {
		setAttributeValue(PROPERTYCODE_INDEX, pPropertyCode); }


	public java.lang.String getPropertyValueLarge() {
		// Typed as String here, while the table definition builds this column as a
		// FlexClobDBColumn of SQL type CLOB.
		return (java.lang.String) getAttributeValue(PROPERTYVALUELARGE_INDEX); }

	public void setPropertyValueLarge(java.lang.String pPropertyValueLarge) {
		setAttributeValue(PROPERTYVALUELARGE_INDEX, pPropertyValueLarge); }


	public java.lang.String getPropertyValueSmall() {
		// The small and large value slots are independent: nothing in this class fills one from
		// the other or checks which one holds data.
		return (java.lang.String) getAttributeValue(PROPERTYVALUESMALL_INDEX); }

	public void setPropertyValueSmall(java.lang.String pPropertyValueSmall) {
		setAttributeValue(PROPERTYVALUESMALL_INDEX, pPropertyValueSmall); }


	public java.sql.Timestamp getCreatedOn() {
		// CREATED_ON and UPDATED_ON come back as java.sql.Timestamp, matching their
		// FlexTimestampDBColumn entries.
		return (java.sql.Timestamp) getAttributeValue(CREATEDON_INDEX); }

	public void setCreatedOn(java.sql.Timestamp pCreatedOn) {
		setAttributeValue(CREATEDON_INDEX, pCreatedOn); }


	public java.lang.String getCreatedBy() {
		return (java.lang.String) getAttributeValue(CREATEDBY_INDEX); }

	public void setCreatedBy(java.lang.String pCreatedBy) {
		setAttributeValue(CREATEDBY_INDEX, pCreatedBy); }


	public java.sql.Timestamp getUpdatedOn() {
		return (java.sql.Timestamp) getAttributeValue(UPDATEDON_INDEX); }

	public void setUpdatedOn(java.sql.Timestamp pUpdatedOn) {
		setAttributeValue(UPDATEDON_INDEX, pUpdatedOn); }


	public java.lang.String getUpdatedBy() {
		return (java.lang.String) getAttributeValue(UPDATEDBY_INDEX); }

	public void setUpdatedBy(java.lang.String pUpdatedBy) {
		setAttributeValue(UPDATEDBY_INDEX, pUpdatedBy); }


	public java.lang.Integer getVersionNumber() {
		// VERSION_NUMBER is an Integer, matching its FlexIntegerDBColumn of size 8.
		return (java.lang.Integer) getAttributeValue(VERSIONNUMBER_INDEX); }

	public void setVersionNumber(java.lang.Integer pVersionNumber) {
		setAttributeValue(VERSIONNUMBER_INDEX, pVersionNumber); }

}
