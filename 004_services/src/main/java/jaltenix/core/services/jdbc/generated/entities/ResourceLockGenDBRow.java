/*
 * Gives typed access to one RESOURCE_LOCK row. Each of the twelve columns gets an index constant,
 * a name constant, and a getter/setter pair that reads and writes the base class's value storage
 * at that index. The constants are copied from ResourceLockTableDef.AttributesEnum when the class
 * initialises, so column order is defined only in that enum. A row is bound to a table definition
 * when it is constructed and is rebound to the shared ResourceLockTableDef instance after Java
 * deserialization. Getters cast the stored object to the column's Java type: String for text,
 * Timestamp for dates, Integer for the version.
 */
package jaltenix.core.services.jdbc.generated.entities;

import jaltenix.core.dataaccess.pojo.FlexDataObject;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Row for RESOURCE_LOCK with one typed getter and setter per column; values live in the base
 * class storage, indexed by ResourceLockTableDef.AttributesEnum.
 */
public class ResourceLockGenDBRow extends	jaltenix.core.services.jdbc.framework.FlexCoreServicesDBRow<FlexDataObject, jaltenix.core.services.jdbc.entities.ResourceLockDBRow>
{
	/**
	 * Fixed at 1, so Java serialization accepts streams written by any build of this class that
	 * kept this value, even if its fields changed.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Each _INDEX/_NAME pair is read once, at class initialisation, from the same enum constant,
	 * so a pair always agrees with the enum. The getters and setters below use only the _INDEX
	 * values.
	 */
	public static final int RESOURCETYPE_INDEX = jaltenix.core.services.jdbc.generated.entities.ResourceLockTableDef.AttributesEnum.ResourceType.attributeIndex();
	public static final String RESOURCETYPE_NAME = jaltenix.core.services.jdbc.generated.entities.ResourceLockTableDef.AttributesEnum.ResourceType.name();
	public static final int RESOURCEIDENTITY_INDEX = jaltenix.core.services.jdbc.generated.entities.ResourceLockTableDef.AttributesEnum.ResourceIdentity.attributeIndex();
	public static final String RESOURCEIDENTITY_NAME = jaltenix.core.services.jdbc.generated.entities.ResourceLockTableDef.AttributesEnum.ResourceIdentity.name();
	public static final int LOCKEXPIRYDATE_INDEX = jaltenix.core.services.jdbc.generated.entities.ResourceLockTableDef.AttributesEnum.LockExpiryDate.attributeIndex();
	public static final String LOCKEXPIRYDATE_NAME = jaltenix.core.services.jdbc.generated.entities.ResourceLockTableDef.AttributesEnum.LockExpiryDate.name();
	public static final int LOCKOWNERID_INDEX = jaltenix.core.services.jdbc.generated.entities.ResourceLockTableDef.AttributesEnum.LockOwnerId.attributeIndex();
	public static final String LOCKOWNERID_NAME = jaltenix.core.services.jdbc.generated.entities.ResourceLockTableDef.AttributesEnum.LockOwnerId.name();
	public static final int LOCKOWNERTYPE_INDEX = jaltenix.core.services.jdbc.generated.entities.ResourceLockTableDef.AttributesEnum.LockOwnerType.attributeIndex();
	public static final String LOCKOWNERTYPE_NAME = jaltenix.core.services.jdbc.generated.entities.ResourceLockTableDef.AttributesEnum.LockOwnerType.name();
	public static final int NOTES_INDEX = jaltenix.core.services.jdbc.generated.entities.ResourceLockTableDef.AttributesEnum.Notes.attributeIndex();
	public static final String NOTES_NAME = jaltenix.core.services.jdbc.generated.entities.ResourceLockTableDef.AttributesEnum.Notes.name();
	public static final int SOURCECLASS_INDEX = jaltenix.core.services.jdbc.generated.entities.ResourceLockTableDef.AttributesEnum.SourceClass.attributeIndex();
	public static final String SOURCECLASS_NAME = jaltenix.core.services.jdbc.generated.entities.ResourceLockTableDef.AttributesEnum.SourceClass.name();
	public static final int CREATEDON_INDEX = jaltenix.core.services.jdbc.generated.entities.ResourceLockTableDef.AttributesEnum.CreatedOn.attributeIndex();
	public static final String CREATEDON_NAME = jaltenix.core.services.jdbc.generated.entities.ResourceLockTableDef.AttributesEnum.CreatedOn.name();
	public static final int CREATEDBY_INDEX = jaltenix.core.services.jdbc.generated.entities.ResourceLockTableDef.AttributesEnum.CreatedBy.attributeIndex();
	public static final String CREATEDBY_NAME = jaltenix.core.services.jdbc.generated.entities.ResourceLockTableDef.AttributesEnum.CreatedBy.name();
	public static final int UPDATEDON_INDEX = jaltenix.core.services.jdbc.generated.entities.ResourceLockTableDef.AttributesEnum.UpdatedOn.attributeIndex();
	public static final String UPDATEDON_NAME = jaltenix.core.services.jdbc.generated.entities.ResourceLockTableDef.AttributesEnum.UpdatedOn.name();
	public static final int UPDATEDBY_INDEX = jaltenix.core.services.jdbc.generated.entities.ResourceLockTableDef.AttributesEnum.UpdatedBy.attributeIndex();
	public static final String UPDATEDBY_NAME = jaltenix.core.services.jdbc.generated.entities.ResourceLockTableDef.AttributesEnum.UpdatedBy.name();
	public static final int VERSIONNUMBER_INDEX = jaltenix.core.services.jdbc.generated.entities.ResourceLockTableDef.AttributesEnum.VersionNumber.attributeIndex();
	public static final String VERSIONNUMBER_NAME = jaltenix.core.services.jdbc.generated.entities.ResourceLockTableDef.AttributesEnum.VersionNumber.name();

	/**
	 * Binds the row to the shared ResourceLockTableDef instance.
	 */
	protected ResourceLockGenDBRow()
	{
		super(jaltenix.core.services.jdbc.generated.entities.ResourceLockTableDef.singleton());
	}

	/**
	 * Lets a caller supply a different definition typed for ResourceLockDBRow. The accessors still
	 * use the fixed indexes above, so that definition has to keep the same column order.
	 */
	protected ResourceLockGenDBRow(final jaltenix.core.dataaccess.jdbc.framework.FlexDBTable<jaltenix.core.services.jdbc.entities.ResourceLockDBRow> pDef)
	{
		super(pDef);
	}

	/**
	 * Static shortcut to the shared definition, usable without a row instance.
	 */
	public static jaltenix.core.services.jdbc.generated.entities.ResourceLockTableDef getTableDef()
	{
		return jaltenix.core.services.jdbc.generated.entities.ResourceLockTableDef.singleton();
	}

	/**
	 * ObjectInputStream calls this private hook during deserialization. After the default field
	 * restore, the row is re-attached to the shared singleton definition. A row built with a
	 * custom definition therefore comes back bound to the singleton, not to the definition it was
	 * created with.
	 */
	private void readObject( final ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();
		this.setDef(jaltenix.core.services.jdbc.generated.entities.ResourceLockTableDef.singleton());
	}

	/**
	 * Each getter casts whatever is stored at its index. A null stored value comes back as null; a
	 * stored value of another type throws ClassCastException here.
	 */
	public String getResourceType() { return (String) this.getAttributeValue(RESOURCETYPE_INDEX); }
	/**
	 * Setters pass the value straight to the base class at the column's index; the parameter type
	 * is the only type check made in this class.
	 */
	public void setResourceType(String pResourceType) { this.setAttributeValue(RESOURCETYPE_INDEX, pResourceType); }
	public String getResourceIdentity() { return (String) this.getAttributeValue(RESOURCEIDENTITY_INDEX); }
	public void setResourceIdentity(String pResourceIdentity) { this.setAttributeValue(RESOURCEIDENTITY_INDEX, pResourceIdentity); }
	/**
	 * Lock expiry is a java.sql.Timestamp, the same type used for the created and updated dates
	 * below.
	 */
	public java.sql.Timestamp getLockExpiryDate() { return (java.sql.Timestamp) this.getAttributeValue(LOCKEXPIRYDATE_INDEX); }
	public void setLockExpiryDate(java.sql.Timestamp pLockExpiryDate) { this.setAttributeValue(LOCKEXPIRYDATE_INDEX, pLockExpiryDate); }
	public String getLockOwnerId() { return (String) this.getAttributeValue(LOCKOWNERID_INDEX); }
	public void setLockOwnerId(String pLockOwnerId) { this.setAttributeValue(LOCKOWNERID_INDEX, pLockOwnerId); }
	public String getLockOwnerType() { return (String) this.getAttributeValue(LOCKOWNERTYPE_INDEX); }
	public void setLockOwnerType(String pLockOwnerType) { this.setAttributeValue(LOCKOWNERTYPE_INDEX, pLockOwnerType); }
	public String getNotes() { return (String) this.getAttributeValue(NOTES_INDEX); }
	public void setNotes(String pNotes) { this.setAttributeValue(NOTES_INDEX, pNotes); }
	public String getSourceClass() { return (String) this.getAttributeValue(SOURCECLASS_INDEX); }
	public void setSourceClass(String pSourceClass) { this.setAttributeValue(SOURCECLASS_INDEX, pSourceClass); }
	public java.sql.Timestamp getCreatedOn() { return (java.sql.Timestamp) this.getAttributeValue(CREATEDON_INDEX); }
	public void setCreatedOn(java.sql.Timestamp pCreatedOn) { this.setAttributeValue(CREATEDON_INDEX, pCreatedOn); }
	public String getCreatedBy() { return (String) this.getAttributeValue(CREATEDBY_INDEX); }
	public void setCreatedBy(String pCreatedBy) { this.setAttributeValue(CREATEDBY_INDEX, pCreatedBy); }
	public java.sql.Timestamp getUpdatedOn() { return (java.sql.Timestamp) this.getAttributeValue(UPDATEDON_INDEX); }
	public void setUpdatedOn(java.sql.Timestamp pUpdatedOn) { this.setAttributeValue(UPDATEDON_INDEX, pUpdatedOn); }
	public String getUpdatedBy() { return (String) this.getAttributeValue(UPDATEDBY_INDEX); }
	public void setUpdatedBy(String pUpdatedBy) { this.setAttributeValue(UPDATEDBY_INDEX, pUpdatedBy); }
	/**
	 * The version number is held as a boxed Integer, so it can be null.
	 */
	public Integer getVersionNumber() { return (Integer) this.getAttributeValue(VERSIONNUMBER_INDEX); }
	public void setVersionNumber(Integer pVersionNumber) { this.setAttributeValue(VERSIONNUMBER_INDEX, pVersionNumber); }
}
