/*
 * Typed accessors for one row of FF.CREDENTIAL_STORE_API_TEXT, where each getter and setter reads
 * or writes one slot of the row's attribute store. Each slot is addressed by the attribute index
 * that CredentialStoreApiTextTableDef.AttributesEnum derives from its ordinal. A row is bound to
 * the table definition singleton when built with the no-arg constructor, and rebound to it after
 * deserialization. Getters cast the stored Object to the Java type of the column, so the value put
 * in a slot must match the column class declared for it in the table definition's initStructure.
 */
package jaltenix.core.credential.jdbc.generated.entities;

import jaltenix.core.credential.jdbc.entities.CredentialStoreApiTextDBRow;
import jaltenix.core.credential.jdbc.framework.FlexCoreCredentialDBRow;
import jaltenix.core.credential.pojo.CredentialStoreApiTextDataObject;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;

import java.io.IOException;
import java.sql.Timestamp;

public class CredentialStoreApiTextGenDBRow extends FlexCoreCredentialDBRow<CredentialStoreApiTextDataObject, CredentialStoreApiTextDBRow>
{
	/**
	 * Fixed at 1L; changing it makes rows serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long	serialVersionUID				= 1L;
    /**
     * Each _INDEX constant is the enum ordinal, so CredentialStoreApiTextId gives 0 and
     * VersionNumber gives 8, and each _NAME is the enum constant's name. Both come from method
     * calls, so they are not compile-time constants and are not inlined into callers; callers read
     * them at run time and follow the current enum order.
     */
    public static final int CREDENTIALSTOREAPITEXTID_INDEX  = CredentialStoreApiTextTableDef.AttributesEnum.CredentialStoreApiTextId
                                                                       .attributeIndex();
    public static final String CREDENTIALSTOREAPITEXTID_NAME = CredentialStoreApiTextTableDef.AttributesEnum.CredentialStoreApiTextId
                                                                     .name();
    public static final int CREDENTIALSTOREAPITEXT_INDEX    = CredentialStoreApiTextTableDef.AttributesEnum.CredentialStoreApiText
                                                                     .attributeIndex();
    public static final String CREDENTIALSTOREAPITEXT_NAME   = CredentialStoreApiTextTableDef.AttributesEnum.CredentialStoreApiText
                                                                     .name();
    public static final int CREDENTIALSTOREDEFID_INDEX      = CredentialStoreApiTextTableDef.AttributesEnum.CredentialStoreDefId
                                                                     .attributeIndex();
    public static final String CREDENTIALSTOREDEFID_NAME     = CredentialStoreApiTextTableDef.AttributesEnum.CredentialStoreDefId
                                                                     .name();
    /**
     * Ordinal 3, so attribute index 3; the table definition gives this attribute column index 4.
     */
    public static final int SEQUENCENUMBER_INDEX            = CredentialStoreApiTextTableDef.AttributesEnum.SequenceNumber.attributeIndex();
    public static final String SEQUENCENUMBER_NAME           = CredentialStoreApiTextTableDef.AttributesEnum.SequenceNumber
                                                                     .name();
    public static final int CREATEDON_INDEX                 = CredentialStoreApiTextTableDef.AttributesEnum.CreatedOn.attributeIndex();
    public static final String CREATEDON_NAME                = CredentialStoreApiTextTableDef.AttributesEnum.CreatedOn.name();
    public static final int CREATEDBY_INDEX                 = CredentialStoreApiTextTableDef.AttributesEnum.CreatedBy.attributeIndex();
    public static final String CREATEDBY_NAME                = CredentialStoreApiTextTableDef.AttributesEnum.CreatedBy.name();
    public static final int UPDATEDON_INDEX                 = CredentialStoreApiTextTableDef.AttributesEnum.UpdatedOn.attributeIndex();
    public static final String UPDATEDON_NAME                = CredentialStoreApiTextTableDef.AttributesEnum.UpdatedOn.name();
    public static final int UPDATEDBY_INDEX                 = CredentialStoreApiTextTableDef.AttributesEnum.UpdatedBy.attributeIndex();
    public static final String UPDATEDBY_NAME                = CredentialStoreApiTextTableDef.AttributesEnum.UpdatedBy.name();
    public static final int VERSIONNUMBER_INDEX             = CredentialStoreApiTextTableDef.AttributesEnum.VersionNumber
                                                                     .attributeIndex();
    public static final String VERSIONNUMBER_NAME            = CredentialStoreApiTextTableDef.AttributesEnum.VersionNumber
                                                                     .name();

    /**
     * Binds the new row to the shared definition, so attribute indexes resolve against its
     * nine-column layout.
     */
    protected CredentialStoreApiTextGenDBRow()
    {
        super(CredentialStoreApiTextTableDef.singleton());
    }

    /**
     * Accepts any definition typed for this row class; a row restored by deserialization is
     * rebound to the singleton regardless of what was passed here.
     */
    protected CredentialStoreApiTextGenDBRow(FlexDBTable<CredentialStoreApiTextDBRow> pDef)
    {
        super(pDef);
    }

    /**
     * Static route to the same definition the no-arg constructor uses, for code that holds no row
     * instance.
     */
    public static CredentialStoreApiTextTableDef getTableDef()
    {
        return CredentialStoreApiTextTableDef.singleton();
    }

    //We need to make sure that the table def is set correctly as java serialization doesn't work with singletons.
    private void readObject(java.io.ObjectInputStream in)
    throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        // Must come after defaultReadObject, because restoring the fields from the stream would
        // otherwise overwrite the definition set here.
        setDef(CredentialStoreApiTextTableDef.singleton());
    }

    public Long getCredentialStoreApiTextId()
    {
        // The cast assumes slot 0 holds a Long; any other type throws ClassCastException here,
        // while null passes through the cast as null.
        return (Long) getAttributeValue(CREDENTIALSTOREAPITEXTID_INDEX);
    }

    public void setCredentialStoreApiTextId(Long pCredentialStoreApiTextId)
    {
        // Stored as given, with no conversion; because the getter casts, only a Long or null
        // belongs in this slot.
        setAttributeValue(CREDENTIALSTOREAPITEXTID_INDEX, pCredentialStoreApiTextId);
    }

    public String getCredentialStoreApiText()
    {
        // Declared in the table definition as VARCHAR with 4000 as its numeric argument.
        return (String) getAttributeValue(CREDENTIALSTOREAPITEXT_INDEX);
    }

    public void setCredentialStoreApiText(String pCredentialStoreApiText)
    {
        setAttributeValue(CREDENTIALSTOREAPITEXT_INDEX, pCredentialStoreApiText);
    }

    public Long getCredentialStoreDefId()
    {
        // References a CredentialStoreDef row by its id; no check here ties the value to an
        // existing definition row.
        return (Long) getAttributeValue(CREDENTIALSTOREDEFID_INDEX);
    }

    public void setCredentialStoreDefId(Long pCredentialStoreDefId)
    {
        setAttributeValue(CREDENTIALSTOREDEFID_INDEX, pCredentialStoreDefId);
    }

    public Integer getSequenceNumber()
    {
        // Integer rather than Long, matching the FlexIntegerDBColumn declared for SEQUENCE_NUMBER.
        return (Integer) getAttributeValue(SEQUENCENUMBER_INDEX);
    }

    public void setSequenceNumber(Integer pSequenceNumber)
    {
        setAttributeValue(SEQUENCENUMBER_INDEX, pSequenceNumber);
    }

    public Timestamp getCreatedOn()
    {
        // Timestamp cast, matching the FlexTimestampDBColumn for CREATED_ON; the same holds for
        // UpdatedOn.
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
        // Last attribute, index 8; its column is the only one here whose second boolean flag is
        // false in initStructure.
        return (Integer) getAttributeValue(VERSIONNUMBER_INDEX);
    }

    public void setVersionNumber(Integer pVersionNumber)
    {
        setAttributeValue(VERSIONNUMBER_INDEX, pVersionNumber);
    }
}
