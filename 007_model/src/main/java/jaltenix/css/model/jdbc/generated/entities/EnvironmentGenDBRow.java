/*
 * Typed row for the ENVIRONMENT table. Each column value lives in a slot inherited from CSSDBRow
 * and is read and written through typed getters and setters. Every slot number is the ordinal of
 * EnvironmentTableDef.AttributesEnum, so this class, that enum and the column list in
 * EnvironmentTableDef.initStructure must list attributes in the same order. A row is bound to a
 * table definition when it is constructed, and deserialization binds it again to the
 * EnvironmentTableDef singleton.
 */
package jaltenix.css.model.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.css.model.jdbc.entities.EnvironmentDBRow;
import jaltenix.css.model.jdbc.framework.CSSDBRow;
import jaltenix.css.model.pojo.EnvironmentDataObject;

/**
 * Corresponds to table: ENVIRONMENT.
 */
public class EnvironmentGenDBRow extends CSSDBRow<EnvironmentDataObject, EnvironmentDBRow> {

	private static final long serialVersionUID = 1L;

	// ==========================================
	//          Attributes AttributeIndexes
	// ==========================================
	public static final int ENVIRONMENTID_INDEX = EnvironmentTableDef.AttributesEnum.EnvironmentId.attributeIndex();
	/**
	 * Index constants are zero-based slot numbers equal to the enum ordinal, so
	 * ENVIRONMENTID_INDEX is 0 and VERSIONNUMBER_INDEX is 11. Each _NAME constant is the enum
	 * constant's name, such as "EnvironmentId", not the SQL column name ENVIRONMENT_ID.
	 */
	public static final String ENVIRONMENTID_NAME = EnvironmentTableDef.AttributesEnum.EnvironmentId.name();

	public static final int APPLICATIONTYPE_INDEX = EnvironmentTableDef.AttributesEnum.ApplicationType.attributeIndex();
	public static final String APPLICATIONTYPE_NAME = EnvironmentTableDef.AttributesEnum.ApplicationType.name();

	/**
	 * CODE_INDEX works out to 2, one less than the column index 3 that EnvironmentTableDef gives
	 * CODE, because attribute slots start at 0 and JDBC columns start at 1.
	 */
	public static final int CODE_INDEX = EnvironmentTableDef.AttributesEnum.Code.attributeIndex();
	public static final String CODE_NAME = EnvironmentTableDef.AttributesEnum.Code.name();

	public static final int DESCRIPTION_INDEX = EnvironmentTableDef.AttributesEnum.Description.attributeIndex();
	public static final String DESCRIPTION_NAME = EnvironmentTableDef.AttributesEnum.Description.name();

	/**
	 * Held as a String although the table definition declares IS_ACTIVE as a CHAR column of size
	 * 1.
	 */
	public static final int ISACTIVE_INDEX = EnvironmentTableDef.AttributesEnum.IsActive.attributeIndex();
	public static final String ISACTIVE_NAME = EnvironmentTableDef.AttributesEnum.IsActive.name();

	public static final int NAME_INDEX = EnvironmentTableDef.AttributesEnum.Name.attributeIndex();
	public static final String NAME_NAME = EnvironmentTableDef.AttributesEnum.Name.name();

	/**
	 * Like IS_ACTIVE, SECURITY_OVERRIDDEN is a CHAR column of size 1 that is held here as a
	 * String.
	 */
	public static final int SECURITYOVERRIDDEN_INDEX = EnvironmentTableDef.AttributesEnum.SecurityOverridden.attributeIndex();
	public static final String SECURITYOVERRIDDEN_NAME = EnvironmentTableDef.AttributesEnum.SecurityOverridden.name();

	public static final int CREATEDON_INDEX = EnvironmentTableDef.AttributesEnum.CreatedOn.attributeIndex();
	public static final String CREATEDON_NAME = EnvironmentTableDef.AttributesEnum.CreatedOn.name();

	public static final int CREATEDBY_INDEX = EnvironmentTableDef.AttributesEnum.CreatedBy.attributeIndex();
	public static final String CREATEDBY_NAME = EnvironmentTableDef.AttributesEnum.CreatedBy.name();

	public static final int UPDATEDON_INDEX = EnvironmentTableDef.AttributesEnum.UpdatedOn.attributeIndex();
	public static final String UPDATEDON_NAME = EnvironmentTableDef.AttributesEnum.UpdatedOn.name();

	public static final int UPDATEDBY_INDEX = EnvironmentTableDef.AttributesEnum.UpdatedBy.attributeIndex();
	public static final String UPDATEDBY_NAME = EnvironmentTableDef.AttributesEnum.UpdatedBy.name();

	/**
	 * VERSIONNUMBER_INDEX is 11, the last of the twelve slots 0 through 11.
	 */
	public static final int VERSIONNUMBER_INDEX = EnvironmentTableDef.AttributesEnum.VersionNumber.attributeIndex();
	public static final String VERSIONNUMBER_NAME = EnvironmentTableDef.AttributesEnum.VersionNumber.name();


	// ==========================================
	//              Constructors
	// ==========================================

	/** Uses the singleton table definition. */
	protected EnvironmentGenDBRow() {
		// Binds the row to the shared EnvironmentTableDef instance, the same object that
		// getTableDef returns.
		super(EnvironmentTableDef.singleton()); }

	/**
	 * Lets a caller supply another FlexDBTable definition. readObject replaces whatever definition
	 * a row held with the singleton when the row is deserialized.
	 */
	protected EnvironmentGenDBRow(FlexDBTable<EnvironmentDBRow> pDef) {
		super(pDef); }

	/** @return The table definition (singleton instance). */
	public static EnvironmentTableDef getTableDef() {
		// Static, so callers can reach the definition without a row instance.
		return EnvironmentTableDef.singleton(); }

	/**
	 * Deserialization hook called by ObjectInputStream. After the default field read, it binds the
	 * row again to the singleton definition, so every deserialized row points at the one in-memory
	 * EnvironmentTableDef.
	 */
	private void readObject(java.io.ObjectInputStream in)
	throws java.io.IOException, java.lang.ClassNotFoundException {
		// Restores the serializable fields first, so setDef runs after them and its definition is
		// the one that stays.
		in.defaultReadObject();
		setDef(EnvironmentTableDef.singleton()); }


	// ==========================================
	//        Attributes Getters / Setters
	// ==========================================

	public java.lang.Long getEnvironmentId() {
		// Getters cast whatever the inherited slot store holds. A null passes the cast and comes
		// back as null, while a value of another type stored at this index would fail here with
		// ClassCastException.
		return (java.lang.Long) getAttributeValue(ENVIRONMENTID_INDEX); }

	public void setEnvironmentId(java.lang.Long pEnvironmentId) {
		// Setters hand the value to the inherited slot store at the same index the matching getter
		// reads, so each get/set pair must use the same constant.
		setAttributeValue(ENVIRONMENTID_INDEX, pEnvironmentId); }


	public java.lang.String getApplicationType() {
		return (java.lang.String) getAttributeValue(APPLICATIONTYPE_INDEX); }

	public void setApplicationType(java.lang.String pApplicationType) {
		setAttributeValue(APPLICATIONTYPE_INDEX, pApplicationType); }


	public java.lang.String getCode() {
		return (java.lang.String) getAttributeValue(CODE_INDEX); }

	public void setCode(java.lang.String pCode) {
		setAttributeValue(CODE_INDEX, pCode); }


	public java.lang.String getDescription() {
		return (java.lang.String) getAttributeValue(DESCRIPTION_INDEX); }

	public void setDescription(java.lang.String pDescription) {
		setAttributeValue(DESCRIPTION_INDEX, pDescription); }


	public java.lang.String getIsActive() {
		return (java.lang.String) getAttributeValue(ISACTIVE_INDEX); }

	public void setIsActive(java.lang.String pIsActive) {
		setAttributeValue(ISACTIVE_INDEX, pIsActive); }


	public java.lang.String getName() {
		return (java.lang.String) getAttributeValue(NAME_INDEX); }

	public void setName(java.lang.String pName) {
		setAttributeValue(NAME_INDEX, pName); }


	public java.lang.String getSecurityOverridden() {
		return (java.lang.String) getAttributeValue(SECURITYOVERRIDDEN_INDEX); }

	public void setSecurityOverridden(java.lang.String pSecurityOverridden) {
		setAttributeValue(SECURITYOVERRIDDEN_INDEX, pSecurityOverridden); }


	/**
	 * CREATED_ON and UPDATED_ON come back as java.sql.Timestamp, matching the
	 * FlexTimestampDBColumn entries in EnvironmentTableDef.
	 */
	public java.sql.Timestamp getCreatedOn() {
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
		// VERSION_NUMBER is an Integer, matching its FlexIntegerDBColumn of size 8, while
		// ENVIRONMENT_ID is a Long.
		return (java.lang.Integer) getAttributeValue(VERSIONNUMBER_INDEX); }

	public void setVersionNumber(java.lang.Integer pVersionNumber) {
		setAttributeValue(VERSIONNUMBER_INDEX, pVersionNumber); }

}
