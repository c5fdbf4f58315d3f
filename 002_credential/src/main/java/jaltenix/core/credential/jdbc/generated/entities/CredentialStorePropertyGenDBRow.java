/*
 * Gives typed access to one row of the CREDENTIAL_STORE_PROPERTY table. Every getter and setter
 * goes through the base class's getAttributeValue and setAttributeValue with an index taken from
 * CredentialStorePropertyTableDef.AttributesEnum, so attribute positions are defined once, in that
 * enum. Getters cast the stored value to Long, String, Timestamp or Integer, matching the Long,
 * String, Timestamp and Integer column kinds that the table definition declares for the same
 * attribute. The no-argument constructor binds the row to the shared table-definition singleton,
 * and deserialization re-binds it there.
 */
package jaltenix.core.credential.jdbc.generated.entities;

import jaltenix.core.credential.jdbc.entities.CredentialStorePropertyDBRow;
import jaltenix.core.credential.jdbc.framework.FlexCoreCredentialDBRow;
import jaltenix.core.credential.pojo.CredentialStorePropertyDataObject;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Timestamp;

/**
 * Both constructors are protected, so code outside this package obtains rows through a subclass
 * such as CredentialStorePropertyDBRow, the second type argument, which the table definition's
 * createRowInstance instantiates.
 */
public class CredentialStorePropertyGenDBRow extends FlexCoreCredentialDBRow<CredentialStorePropertyDataObject, CredentialStorePropertyDBRow> {

	/**
	 * Fixed explicitly so the serialized form keeps the same identity across recompiles; changing
	 * it makes streams written earlier fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	//--------------------------
	// Static members of this class
	//--------------------------
	// attribute name index constants
	public static final int CREDENTIALSTOREPROPERTYID_INDEX = CredentialStorePropertyTableDef.AttributesEnum.CredentialStorePropertyId.attributeIndex();
	/**
	 * Each _INDEX constant holds the zero-based attributeIndex and each _NAME constant the enum
	 * constant's name. Because these values come from method calls, they are not compile-time
	 * constants: they cannot be used as switch case labels, and they follow any reordering of the
	 * enum without this class being recompiled.
	 */
	public static final String CREDENTIALSTOREPROPERTYID_NAME = CredentialStorePropertyTableDef.AttributesEnum.CredentialStorePropertyId.name();
	public static final int CREDENTIALSTOREID_INDEX = CredentialStorePropertyTableDef.AttributesEnum.CredentialStoreId.attributeIndex();
	public static final String CREDENTIALSTOREID_NAME = CredentialStorePropertyTableDef.AttributesEnum.CredentialStoreId.name();
	public static final int CREDENTIALSTOREPROPDEFID_INDEX = CredentialStorePropertyTableDef.AttributesEnum.CredentialStorePropDefId.attributeIndex();
	public static final String CREDENTIALSTOREPROPDEFID_NAME = CredentialStorePropertyTableDef.AttributesEnum.CredentialStorePropDefId.name();
	/**
	 * IsEncrypted is held as a String, and getIsEncrypted casts it back to String; its column is a
	 * CHAR of width 1.
	 */
	public static final int ISENCRYPTED_INDEX = CredentialStorePropertyTableDef.AttributesEnum.IsEncrypted.attributeIndex();
	public static final String ISENCRYPTED_NAME = CredentialStorePropertyTableDef.AttributesEnum.IsEncrypted.name();
	/**
	 * Worked value: PropertyValue is the fifth constant, so PROPERTYVALUE_INDEX is 4,
	 * PROPERTYVALUE_NAME is "PropertyValue", and the database column index for the same attribute
	 * is 5.
	 */
	public static final int PROPERTYVALUE_INDEX = CredentialStorePropertyTableDef.AttributesEnum.PropertyValue.attributeIndex();
	public static final String PROPERTYVALUE_NAME = CredentialStorePropertyTableDef.AttributesEnum.PropertyValue.name();
	public static final int CREATEDON_INDEX = CredentialStorePropertyTableDef.AttributesEnum.CreatedOn.attributeIndex();
	public static final String CREATEDON_NAME = CredentialStorePropertyTableDef.AttributesEnum.CreatedOn.name();
	public static final int CREATEDBY_INDEX = CredentialStorePropertyTableDef.AttributesEnum.CreatedBy.attributeIndex();
	public static final String CREATEDBY_NAME = CredentialStorePropertyTableDef.AttributesEnum.CreatedBy.name();
	public static final int UPDATEDON_INDEX = CredentialStorePropertyTableDef.AttributesEnum.UpdatedOn.attributeIndex();
	public static final String UPDATEDON_NAME = CredentialStorePropertyTableDef.AttributesEnum.UpdatedOn.name();
	public static final int UPDATEDBY_INDEX = CredentialStorePropertyTableDef.AttributesEnum.UpdatedBy.attributeIndex();
	public static final String UPDATEDBY_NAME = CredentialStorePropertyTableDef.AttributesEnum.UpdatedBy.name();
	/**
	 * VERSIONNUMBER_INDEX is 9, the last attribute; getVersionNumber casts to Integer rather than
	 * Long, matching the Integer column kind declared for VERSION_NUMBER.
	 */
	public static final int VERSIONNUMBER_INDEX = CredentialStorePropertyTableDef.AttributesEnum.VersionNumber.attributeIndex();
	public static final String VERSIONNUMBER_NAME = CredentialStorePropertyTableDef.AttributesEnum.VersionNumber.name();

	//--------------------------
	// Instance members of this class
	//--------------------------
	protected CredentialStorePropertyGenDBRow() {
		// Uses the same shared definition that getTableDef returns.
		super(CredentialStorePropertyTableDef.singleton());
	}
	/**
	 * Accepts any definition for this row type, but readObject replaces it with the singleton when
	 * the row is deserialized.
	 */
	protected CredentialStorePropertyGenDBRow(FlexDBTable<CredentialStorePropertyDBRow> pDef) {
		super(pDef);
	}
	/**
	 * Static, so callers can reach the table definition without holding a row; it returns the
	 * instance that the no-argument constructor binds.
	 */
	public static CredentialStorePropertyTableDef getTableDef() { return CredentialStorePropertyTableDef.singleton(); }

	// after deserialization the table definition is re-set to the singleton instance
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// defaultReadObject runs first to restore the serialized fields; setting the definition
		// only afterwards ensures that nothing read from the stream replaces it.
		in.defaultReadObject();
		// The singleton is applied in every case, including a row first built with a different
		// definition through the pDef constructor.
		this.setDef(CredentialStorePropertyTableDef.singleton());
	}

	/**
	 * Mapped by field: CredentialStorePropertyId
	 */
	public Long getCredentialStorePropertyId() { return (Long) this.getAttributeValue(CredentialStorePropertyGenDBRow.CREDENTIALSTOREPROPERTYID_INDEX); }
	/**
	 * Mapped by field: CredentialStorePropertyId
	 */
	public void setCredentialStorePropertyId(Long pCredentialStorePropertyId) { this.setAttributeValue(CredentialStorePropertyGenDBRow.CREDENTIALSTOREPROPERTYID_INDEX, pCredentialStorePropertyId); }
	/**
	 * Mapped by field: CredentialStoreId
	 */
	public Long getCredentialStoreId() { return (Long) this.getAttributeValue(CredentialStorePropertyGenDBRow.CREDENTIALSTOREID_INDEX); }
	/**
	 * Mapped by field: CredentialStoreId
	 */
	public void setCredentialStoreId(Long pCredentialStoreId) { this.setAttributeValue(CredentialStorePropertyGenDBRow.CREDENTIALSTOREID_INDEX, pCredentialStoreId); }
	/**
	 * Mapped by field: CredentialStorePropDefId
	 */
	public Long getCredentialStorePropDefId() { return (Long) this.getAttributeValue(CredentialStorePropertyGenDBRow.CREDENTIALSTOREPROPDEFID_INDEX); }
	/**
	 * Mapped by field: CredentialStorePropDefId
	 */
	public void setCredentialStorePropDefId(Long pCredentialStorePropDefId) { this.setAttributeValue(CredentialStorePropertyGenDBRow.CREDENTIALSTOREPROPDEFID_INDEX, pCredentialStorePropDefId); }
	/**
	 * Mapped by field: IsEncrypted
	 */
	public String getIsEncrypted() { return (String) this.getAttributeValue(CredentialStorePropertyGenDBRow.ISENCRYPTED_INDEX); }
	/**
	 * Mapped by field: IsEncrypted
	 */
	public void setIsEncrypted(String pIsEncrypted) { this.setAttributeValue(CredentialStorePropertyGenDBRow.ISENCRYPTED_INDEX, pIsEncrypted); }
	/**
	 * Mapped by field: PropertyValue
	 */
	public String getPropertyValue() { return (String) this.getAttributeValue(CredentialStorePropertyGenDBRow.PROPERTYVALUE_INDEX); }
	/**
	 * Mapped by field: PropertyValue
	 */
	public void setPropertyValue(String pPropertyValue) { this.setAttributeValue(CredentialStorePropertyGenDBRow.PROPERTYVALUE_INDEX, pPropertyValue); }
	/**
	 * Mapped by field: CreatedOn
	 */
	public Timestamp getCreatedOn() { return (Timestamp) this.getAttributeValue(CredentialStorePropertyGenDBRow.CREATEDON_INDEX); }
	/**
	 * Mapped by field: CreatedOn
	 */
	public void setCreatedOn(Timestamp pCreatedOn) { this.setAttributeValue(CredentialStorePropertyGenDBRow.CREATEDON_INDEX, pCreatedOn); }
	/**
	 * Mapped by field: CreatedBy
	 */
	public String getCreatedBy() { return (String) this.getAttributeValue(CredentialStorePropertyGenDBRow.CREATEDBY_INDEX); }
	/**
	 * Mapped by field: CreatedBy
	 */
	public void setCreatedBy(String pCreatedBy) { this.setAttributeValue(CredentialStorePropertyGenDBRow.CREATEDBY_INDEX, pCreatedBy); }
	/**
	 * Mapped by field: UpdatedOn
	 */
	public Timestamp getUpdatedOn() { return (Timestamp) this.getAttributeValue(CredentialStorePropertyGenDBRow.UPDATEDON_INDEX); }
	/**
	 * Mapped by field: UpdatedOn
	 */
	public void setUpdatedOn(Timestamp pUpdatedOn) { this.setAttributeValue(CredentialStorePropertyGenDBRow.UPDATEDON_INDEX, pUpdatedOn); }
	/**
	 * Mapped by field: UpdatedBy
	 */
	public String getUpdatedBy() { return (String) this.getAttributeValue(CredentialStorePropertyGenDBRow.UPDATEDBY_INDEX); }
	/**
	 * Mapped by field: UpdatedBy
	 */
	public void setUpdatedBy(String pUpdatedBy) { this.setAttributeValue(CredentialStorePropertyGenDBRow.UPDATEDBY_INDEX, pUpdatedBy); }
	/**
	 * Mapped by field: VersionNumber
	 */
	public Integer getVersionNumber() { return (Integer) this.getAttributeValue(CredentialStorePropertyGenDBRow.VERSIONNUMBER_INDEX); }
	/**
	 * Mapped by field: VersionNumber
	 */
	public void setVersionNumber(Integer pVersionNumber) { this.setAttributeValue(CredentialStorePropertyGenDBRow.VERSIONNUMBER_INDEX, pVersionNumber); }
}
