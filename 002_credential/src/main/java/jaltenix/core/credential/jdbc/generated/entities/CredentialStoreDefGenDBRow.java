/*
 * Typed accessors for one row of FF.CREDENTIAL_STORE_DEF, covering eleven attributes: id, name,
 * description, implementation class, two one-character flags, four audit fields and a version
 * number. Each accessor maps to a slot whose index is the ordinal of the matching
 * CredentialStoreDefTableDef.AttributesEnum constant. The no-arg constructor and readObject both
 * attach the definition singleton. Getters cast the stored Object, so a slot must hold the Java
 * type of its column class, or null.
 */
package jaltenix.core.credential.jdbc.generated.entities;

import jaltenix.core.credential.jdbc.entities.CredentialStoreDefDBRow;
import jaltenix.core.credential.jdbc.framework.FlexCoreCredentialDBRow;
import jaltenix.core.credential.pojo.CredentialStoreDefDataObject;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;

import java.io.IOException;
import java.sql.Timestamp;

public class CredentialStoreDefGenDBRow extends FlexCoreCredentialDBRow<CredentialStoreDefDataObject, CredentialStoreDefDBRow>
{
	/**
	 * Fixed at 1L; changing it breaks deserialization of rows written under the old value.
	 */
	private static final long	serialVersionUID			= 1L;
    /**
     * Each _INDEX constant is the enum ordinal: CredentialStoreDefId 0, IsActive 4, VersionNumber
     * 10. Because they come from method calls, they are not inlined into callers and follow the
     * enum order when it changes.
     */
    public static final int CREDENTIALSTOREDEFID_INDEX  = CredentialStoreDefTableDef.AttributesEnum.CredentialStoreDefId
                                                                .attributeIndex();
    public static final String CREDENTIALSTOREDEFID_NAME = CredentialStoreDefTableDef.AttributesEnum.CredentialStoreDefId
                                                                 .name();
    public static final int CREDENTIALSTOREDEFNAME_INDEX = CredentialStoreDefTableDef.AttributesEnum.CredentialStoreDefName
                                                                 .attributeIndex();
    public static final String CREDENTIALSTOREDEFNAME_NAME = CredentialStoreDefTableDef.AttributesEnum.CredentialStoreDefName
                                                                   .name();
    public static final int DESCRIPTION_INDEX           = CredentialStoreDefTableDef.AttributesEnum.Description.attributeIndex();
    public static final String DESCRIPTION_NAME          = CredentialStoreDefTableDef.AttributesEnum.Description.name();
    public static final int IMPLEMENTATIONCLASS_INDEX   = CredentialStoreDefTableDef.AttributesEnum.ImplementationClass
                                                                .attributeIndex();
    public static final String IMPLEMENTATIONCLASS_NAME  = CredentialStoreDefTableDef.AttributesEnum.ImplementationClass
                                                                 .name();
    /**
     * IsActive and IsCustom sit at attribute indexes 4 and 5, column indexes 5 and 6.
     */
    public static final int ISACTIVE_INDEX              = CredentialStoreDefTableDef.AttributesEnum.IsActive.attributeIndex();
    public static final String ISACTIVE_NAME             = CredentialStoreDefTableDef.AttributesEnum.IsActive.name();
    public static final int ISCUSTOM_INDEX              = CredentialStoreDefTableDef.AttributesEnum.IsCustom.attributeIndex();
    public static final String ISCUSTOM_NAME             = CredentialStoreDefTableDef.AttributesEnum.IsCustom.name();
    public static final int CREATEDON_INDEX             = CredentialStoreDefTableDef.AttributesEnum.CreatedOn.attributeIndex();
    public static final String CREATEDON_NAME            = CredentialStoreDefTableDef.AttributesEnum.CreatedOn.name();
    public static final int CREATEDBY_INDEX             = CredentialStoreDefTableDef.AttributesEnum.CreatedBy.attributeIndex();
    public static final String CREATEDBY_NAME            = CredentialStoreDefTableDef.AttributesEnum.CreatedBy.name();
    public static final int UPDATEDON_INDEX             = CredentialStoreDefTableDef.AttributesEnum.UpdatedOn.attributeIndex();
    public static final String UPDATEDON_NAME            = CredentialStoreDefTableDef.AttributesEnum.UpdatedOn.name();
    public static final int UPDATEDBY_INDEX             = CredentialStoreDefTableDef.AttributesEnum.UpdatedBy.attributeIndex();
    public static final String UPDATEDBY_NAME            = CredentialStoreDefTableDef.AttributesEnum.UpdatedBy.name();
    public static final int VERSIONNUMBER_INDEX         = CredentialStoreDefTableDef.AttributesEnum.VersionNumber.attributeIndex();
    public static final String VERSIONNUMBER_NAME        = CredentialStoreDefTableDef.AttributesEnum.VersionNumber.name();

    /**
     * Binds the row to the shared eleven-column definition used by all accessors below.
     */
    protected CredentialStoreDefGenDBRow()
    {
        super(CredentialStoreDefTableDef.singleton());
    }

    /**
     * Accepts any definition typed for this row class; deserialization later replaces it with the
     * singleton.
     */
    protected CredentialStoreDefGenDBRow(FlexDBTable<CredentialStoreDefDBRow> pDef)
    {
        super(pDef);
    }

    /**
     * Static access to the definition the no-arg constructor attaches, usable without a row
     * instance.
     */
    public static CredentialStoreDefTableDef getTableDef()
    {
        return CredentialStoreDefTableDef.singleton();
    }

    //We need to make sure that the table def is set correctly as java serialization doesn't work with singletons.
    private void readObject(java.io.ObjectInputStream in)
    throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        // Runs after defaultReadObject, because the restored fields would otherwise overwrite the
        // definition set here.
        setDef(CredentialStoreDefTableDef.singleton());
    }

    public Long getCredentialStoreDefId()
    {
        // The cast assumes slot 0 holds a Long; another type throws ClassCastException, and null
        // passes through.
        return (Long) getAttributeValue(CREDENTIALSTOREDEFID_INDEX);
    }

    public void setCredentialStoreDefId(Long pCredentialStoreDefId)
    {
        setAttributeValue(CREDENTIALSTOREDEFID_INDEX, pCredentialStoreDefId);
    }

    public String getCredentialStoreDefName()
    {
        // Declared as VARCHAR with 255 as its numeric argument; no length check is made on this
        // setter path.
        return (String) getAttributeValue(CREDENTIALSTOREDEFNAME_INDEX);
    }

    public void setCredentialStoreDefName(String pCredentialStoreDefName)
    {
        setAttributeValue(CREDENTIALSTOREDEFNAME_INDEX, pCredentialStoreDefName);
    }

    public String getDescription()
    {
        // Description and ImplementationClass have false as the second flag in the table
        // definition, unlike the name column.
        return (String) getAttributeValue(DESCRIPTION_INDEX);
    }

    public void setDescription(String pDescription)
    {
        setAttributeValue(DESCRIPTION_INDEX, pDescription);
    }

    public String getImplementationClass()
    {
        // Returned as the stored String; nothing here loads or checks a class by this value.
        return (String) getAttributeValue(IMPLEMENTATIONCLASS_INDEX);
    }

    public void setImplementationClass(String pImplementationClass)
    {
        setAttributeValue(IMPLEMENTATIONCLASS_INDEX, pImplementationClass);
    }

    public String getIsActive()
    {
        // Kept as a String, not a boolean: the column is CHAR with 1 as its numeric argument, and
        // no conversion or value check happens here.
        return (String) getAttributeValue(ISACTIVE_INDEX);
    }

    public void setIsActive(String pIsActive)
    {
        setAttributeValue(ISACTIVE_INDEX, pIsActive);
    }

    public String getIsCustom()
    {
        // Same CHAR form as IsActive; any String can be stored through the setter.
        return (String) getAttributeValue(ISCUSTOM_INDEX);
    }

    public void setIsCustom(String pIsCustom)
    {
        setAttributeValue(ISCUSTOM_INDEX, pIsCustom);
    }

    public Timestamp getCreatedOn()
    {
        // Timestamp cast matching FlexTimestampDBColumn for CREATED_ON; UpdatedOn follows the same
        // rule.
        return (Timestamp) getAttributeValue(CREATEDON_INDEX);
    }

    public void setCreatedOn(Timestamp pCreatedOn)
    {
        setAttributeValue(CREATEDON_INDEX, pCreatedOn);
    }

    public String getCreatedBy()
    {
        return (String) getAttributeValue(CREATEDBY_INDEX);
    }

    public void setCreatedBy(String pCreatedBy)
    {
        setAttributeValue(CREATEDBY_INDEX, pCreatedBy);
    }

    public Timestamp getUpdatedOn()
    {
        return (Timestamp) getAttributeValue(UPDATEDON_INDEX);
    }

    public void setUpdatedOn(Timestamp pUpdatedOn)
    {
        setAttributeValue(UPDATEDON_INDEX, pUpdatedOn);
    }

    public String getUpdatedBy()
    {
        return (String) getAttributeValue(UPDATEDBY_INDEX);
    }

    public void setUpdatedBy(String pUpdatedBy)
    {
        setAttributeValue(UPDATEDBY_INDEX, pUpdatedBy);
    }

    public Integer getVersionNumber()
    {
        // Last attribute, index 10; the table definition declares it Integer with NUMERIC type.
        return (Integer) getAttributeValue(VERSIONNUMBER_INDEX);
    }

    public void setVersionNumber(Integer pVersionNumber)
    {
        setAttributeValue(VERSIONNUMBER_INDEX, pVersionNumber);
    }
}
