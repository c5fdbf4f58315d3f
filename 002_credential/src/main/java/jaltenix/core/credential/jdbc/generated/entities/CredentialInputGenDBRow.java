package jaltenix.core.credential.jdbc.generated.entities;

import jaltenix.core.credential.jdbc.entities.CredentialInputDBRow;
import jaltenix.core.credential.jdbc.framework.FlexCoreCredentialDBRow;
import jaltenix.core.credential.jdbc.generated.entities.CredentialInputTableDef.AttributesEnum;
import jaltenix.core.credential.pojo.CredentialInputDataObject;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Timestamp;

/** DBRow class for 'Credential Input'.
 * This is generated class. Do not make any changes in this class. 
 */
public class CredentialInputGenDBRow extends FlexCoreCredentialDBRow<CredentialInputDataObject, CredentialInputDBRow> {
/**
 * Only the version constant is declared; changing it makes rows serialized before the change fail
 * to deserialize.
 */
private static final long serialVersionUID = 1L;
//The mapping of value holder by the DBRow and Table Definition.
       
       public static final int CREDENTIALINPUTID_INDEX              = AttributesEnum.CredentialInputId.attributeIndex(); 
       public static final String CREDENTIALINPUTID_NAME               = AttributesEnum.CredentialInputId.name();
       public static final int CREDENTIALID_INDEX                   = AttributesEnum.CredentialId.attributeIndex(); 
       public static final String CREDENTIALID_NAME                    = AttributesEnum.CredentialId.name();
       public static final int CREDENTIALSTOREINPUTDEFID_INDEX      = AttributesEnum.CredentialStoreInputDefId.attributeIndex(); 
       public static final String CREDENTIALSTOREINPUTDEFID_NAME       = AttributesEnum.CredentialStoreInputDefId.name();
       public static final int FILENAME_INDEX                       = AttributesEnum.FileName.attributeIndex(); 
       public static final String FILENAME_NAME                        = AttributesEnum.FileName.name();
       public static final int INPUTVALUE_INDEX                     = AttributesEnum.InputValue.attributeIndex(); 
       public static final String INPUTVALUE_NAME                      = AttributesEnum.InputValue.name();
       public static final int ISENCRYPTED_INDEX                    = AttributesEnum.IsEncrypted.attributeIndex(); 
       public static final String ISENCRYPTED_NAME                     = AttributesEnum.IsEncrypted.name();
       public static final int CREATEDON_INDEX                      = AttributesEnum.CreatedOn.attributeIndex(); 
       public static final String CREATEDON_NAME                       = AttributesEnum.CreatedOn.name();
       public static final int CREATEDBY_INDEX                      = AttributesEnum.CreatedBy.attributeIndex(); 
       public static final String CREATEDBY_NAME                       = AttributesEnum.CreatedBy.name();
       public static final int UPDATEDON_INDEX                      = AttributesEnum.UpdatedOn.attributeIndex(); 
       public static final String UPDATEDON_NAME                       = AttributesEnum.UpdatedOn.name();
       public static final int UPDATEDBY_INDEX                      = AttributesEnum.UpdatedBy.attributeIndex(); 
       public static final String UPDATEDBY_NAME                       = AttributesEnum.UpdatedBy.name();
       public static final int VERSIONNUMBER_INDEX                  = AttributesEnum.VersionNumber.attributeIndex(); 
       public static final String VERSIONNUMBER_NAME                   = AttributesEnum.VersionNumber.name();

/**
 * Binds the row to the shared input table definition.
 */
protected CredentialInputGenDBRow() {
 super(CredentialInputTableDef.singleton());
}

/**
 * A definition passed here must keep the same attribute order as the enum, because the index
 * constants are fixed at class load.
 */
protected CredentialInputGenDBRow(FlexDBTable<CredentialInputDBRow> pDef) {
 super(pDef);
}

//Gives the reference to the tabledef object for this DBRow. 
//@return The concrete table object which is the definition for this DBRow.  
public static CredentialInputTableDef getTableDef() {
 	return CredentialInputTableDef.singleton();
}

/**
 * Private deserialization hook with the exact signature serialization requires; the definition is
 * restored from the singleton, not from the stream.
 */
private void readObject(ObjectInputStream in)
            throws IOException, ClassNotFoundException {
        in.defaultReadObject();
       // Called after defaultReadObject so the restored fields are in place before the definition
       // is attached.
       setDef(CredentialInputTableDef.singleton());
  }


//Sets the vale for Credential Input Id. 
//@param pCredentialInputId value of Credential Input Id to set. 
//@return Credential Input Id of DBRow.
//return Long. 
    public Long getCredentialInputId() {
        return (Long)getAttributeValue(CREDENTIALINPUTID_INDEX);
    }

    public void setCredentialInputId(Long pCredentialInputId) {
        setAttributeValue(CREDENTIALINPUTID_INDEX, pCredentialInputId);    
    }


//Sets the vale for Credential Id. 
//@param pCredentialId value of Credential Id to set. 
//@return Credential Id of DBRow.
//return Long. 
    public Long getCredentialId() {
        return (Long)getAttributeValue(CREDENTIALID_INDEX);
    }

    public void setCredentialId(Long pCredentialId) {
        setAttributeValue(CREDENTIALID_INDEX, pCredentialId);    
    }


//Sets the vale for Credential Store Input Def Id. 
//@param pCredentialStoreInputDefId value of Credential Store Input Def Id to set. 
//@return Credential Store Input Def Id of DBRow.
//return Long. 
    public Long getCredentialStoreInputDefId() {
        return (Long)getAttributeValue(CREDENTIALSTOREINPUTDEFID_INDEX);
    }

    public void setCredentialStoreInputDefId(Long pCredentialStoreInputDefId) {
        setAttributeValue(CREDENTIALSTOREINPUTDEFID_INDEX, pCredentialStoreInputDefId);    
    }


//Sets the vale for File Name. 
//@param pFileName value of File Name to set. 
//@return File Name of DBRow.
//return String. 
    public String getFileName() {
        return (String)getAttributeValue(FILENAME_INDEX);
    }

    public void setFileName(String pFileName) {
        setAttributeValue(FILENAME_INDEX, pFileName);    
    }


//Sets the vale for Input Value. 
//@param pInputValue value of Input Value to set. 
//@return Input Value of DBRow.
//return String. 
    public String getInputValue() {
        return (String)getAttributeValue(INPUTVALUE_INDEX);
    }

    public void setInputValue(String pInputValue) {
        // The value is stored as a String at its slot with no type check.
        setAttributeValue(INPUTVALUE_INDEX, pInputValue);    
    }


//Sets the vale for Is Encrypted. 
//@param pIsEncrypted value of Is Encrypted to set. 
//@return Is Encrypted of DBRow.
//return String. 
    public String getIsEncrypted() {
        // Returned as a String; the matching column is a single CHAR.
        return (String)getAttributeValue(ISENCRYPTED_INDEX);
    }

    public void setIsEncrypted(String pIsEncrypted) {
        setAttributeValue(ISENCRYPTED_INDEX, pIsEncrypted);    
    }


//Sets the vale for Created On. 
//@param pCreatedOn value of Created On to set. 
//@return Created On of DBRow.
//return Timestamp. 
    public Timestamp getCreatedOn() {
        return (Timestamp)getAttributeValue(CREATEDON_INDEX);
    }

    public void setCreatedOn(Timestamp pCreatedOn) {
        setAttributeValue(CREATEDON_INDEX, pCreatedOn);    
    }


//Sets the vale for Created By. 
//@param pCreatedBy value of Created By to set. 
//@return Created By of DBRow.
//return String. 
    public String getCreatedBy() {
        return (String)getAttributeValue(CREATEDBY_INDEX);
    }

    public void setCreatedBy(String pCreatedBy) {
        setAttributeValue(CREATEDBY_INDEX, pCreatedBy);    
    }


//Sets the vale for Updated On. 
//@param pUpdatedOn value of Updated On to set. 
//@return Updated On of DBRow.
//return Timestamp. 
    public Timestamp getUpdatedOn() {
        return (Timestamp)getAttributeValue(UPDATEDON_INDEX);
    }

    public void setUpdatedOn(Timestamp pUpdatedOn) {
        setAttributeValue(UPDATEDON_INDEX, pUpdatedOn);    
    }


//Sets the vale for Updated By. 
//@param pUpdatedBy value of Updated By to set. 
//@return Updated By of DBRow.
//return String. 
    public String getUpdatedBy() {
        return (String)getAttributeValue(UPDATEDBY_INDEX);
    }

    public void setUpdatedBy(String pUpdatedBy) {
        setAttributeValue(UPDATEDBY_INDEX, pUpdatedBy);    
    }


//Sets the vale for Version Number. 
//@param pVersionNumber value of Version Number to set. 
//@return Version Number of DBRow.
//return Integer. 
    public Integer getVersionNumber() {
        // The cast needs an Integer, which matches the FlexIntegerDBColumn declared for this
        // attribute.
        return (Integer)getAttributeValue(VERSIONNUMBER_INDEX);
    }

    public void setVersionNumber(Integer pVersionNumber) {
        setAttributeValue(VERSIONNUMBER_INDEX, pVersionNumber);    
    }


}
