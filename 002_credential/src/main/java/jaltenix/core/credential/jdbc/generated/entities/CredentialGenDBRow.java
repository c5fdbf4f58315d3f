package jaltenix.core.credential.jdbc.generated.entities;

import jaltenix.core.credential.jdbc.entities.CredentialDBRow;
import jaltenix.core.credential.jdbc.framework.FlexCoreCredentialDBRow;
import jaltenix.core.credential.jdbc.generated.entities.CredentialTableDef.AttributesEnum;
import jaltenix.core.credential.pojo.CredentialDataObject;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Timestamp;

/** DBRow class for 'Credential'.
 * This is generated class. Do not make any changes in this class. 
 */
public class CredentialGenDBRow extends FlexCoreCredentialDBRow<CredentialDataObject, CredentialDBRow> {
/**
 * Only the version constant is declared; changing it makes rows serialized before the change fail
 * to deserialize with an InvalidClassException.
 */
private static final long serialVersionUID = 1L;
//The mapping of value holder by the DBRow and Table Definition.
       
       public static final int CREDENTIALID_INDEX                   = AttributesEnum.CredentialId.attributeIndex(); 
       /**
        * The name constant is the enum constant name, so renaming an enum constant changes this
        * string and anything that looks an attribute up by name.
        */
       public static final String CREDENTIALID_NAME                    = AttributesEnum.CredentialId.name();
       public static final int CREDENTIALNAME_INDEX                 = AttributesEnum.CredentialName.attributeIndex(); 
       public static final String CREDENTIALNAME_NAME                  = AttributesEnum.CredentialName.name();
       public static final int CREDENTIALSCOPE_INDEX                = AttributesEnum.CredentialScope.attributeIndex(); 
       public static final String CREDENTIALSCOPE_NAME                 = AttributesEnum.CredentialScope.name();
       public static final int CREDENTIALSTOREID_INDEX              = AttributesEnum.CredentialStoreId.attributeIndex(); 
       public static final String CREDENTIALSTOREID_NAME               = AttributesEnum.CredentialStoreId.name();
       public static final int CREDENTIALTYPE_INDEX                 = AttributesEnum.CredentialType.attributeIndex(); 
       public static final String CREDENTIALTYPE_NAME                  = AttributesEnum.CredentialType.name();
       public static final int ISACTIVE_INDEX                       = AttributesEnum.IsActive.attributeIndex(); 
       public static final String ISACTIVE_NAME                        = AttributesEnum.IsActive.name();
       public static final int TESTCONNECTIONTYPE_INDEX             = AttributesEnum.TestConnectionType.attributeIndex(); 
       public static final String TESTCONNECTIONTYPE_NAME              = AttributesEnum.TestConnectionType.name();
       public static final int TESTPROPERTYKEYDEFID1_INDEX          = AttributesEnum.TestPropertyKeyDefId1.attributeIndex(); 
       public static final String TESTPROPERTYKEYDEFID1_NAME           = AttributesEnum.TestPropertyKeyDefId1.name();
       public static final int TESTPROPERTYKEYDEFID2_INDEX          = AttributesEnum.TestPropertyKeyDefId2.attributeIndex(); 
       public static final String TESTPROPERTYKEYDEFID2_NAME           = AttributesEnum.TestPropertyKeyDefId2.name();
       public static final int TESTPROPERTYKEYDEFID3_INDEX          = AttributesEnum.TestPropertyKeyDefId3.attributeIndex(); 
       public static final String TESTPROPERTYKEYDEFID3_NAME           = AttributesEnum.TestPropertyKeyDefId3.name();
       public static final int TESTPROPERTYKEYDEFID4_INDEX          = AttributesEnum.TestPropertyKeyDefId4.attributeIndex(); 
       public static final String TESTPROPERTYKEYDEFID4_NAME           = AttributesEnum.TestPropertyKeyDefId4.name();
       public static final int TESTPROPERTYKEYDEFID5_INDEX          = AttributesEnum.TestPropertyKeyDefId5.attributeIndex(); 
       public static final String TESTPROPERTYKEYDEFID5_NAME           = AttributesEnum.TestPropertyKeyDefId5.name();
       public static final int TESTVALUE1_INDEX                     = AttributesEnum.TestValue1.attributeIndex(); 
       public static final String TESTVALUE1_NAME                      = AttributesEnum.TestValue1.name();
       public static final int TESTVALUE2_INDEX                     = AttributesEnum.TestValue2.attributeIndex(); 
       public static final String TESTVALUE2_NAME                      = AttributesEnum.TestValue2.name();
       public static final int TESTVALUE3_INDEX                     = AttributesEnum.TestValue3.attributeIndex(); 
       public static final String TESTVALUE3_NAME                      = AttributesEnum.TestValue3.name();
       public static final int TESTVALUE4_INDEX                     = AttributesEnum.TestValue4.attributeIndex(); 
       public static final String TESTVALUE4_NAME                      = AttributesEnum.TestValue4.name();
       public static final int TESTVALUE5_INDEX                     = AttributesEnum.TestValue5.attributeIndex(); 
       public static final String TESTVALUE5_NAME                      = AttributesEnum.TestValue5.name();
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
 * Binds the row to the shared table definition so every row built this way uses the same column
 * layout.
 */
protected CredentialGenDBRow() {
 super(CredentialTableDef.singleton());
}

/**
 * Lets a subclass supply a different definition; the index constants still assume the credential
 * table layout, so the given definition has to keep the same attribute order.
 */
protected CredentialGenDBRow(FlexDBTable<CredentialDBRow> pDef) {
 super(pDef);
}

//Gives the reference to the tabledef object for this DBRow. 
//@return The concrete table object which is the definition for this DBRow.  
public static CredentialTableDef getTableDef() {
 	// Returns the shared instance, not a copy, so every caller and every row built with the
 	// default constructor see the same object.
 	return CredentialTableDef.singleton();
}

/**
 * Custom deserialization hook found by Java serialization through its exact private signature;
 * renaming it or changing its parameters stops it from being called.
 */
private void readObject(ObjectInputStream in)
            throws IOException, ClassNotFoundException {
        // Reads the serialized fields first, so the definition below is attached to a fully
        // restored row.
        in.defaultReadObject();
       // Reattaches the definition after deserialization, so a restored row points at this JVM's
       // singleton rather than a copy from the stream.
       setDef(CredentialTableDef.singleton());
  }


//Sets the vale for Credential Id. 
//@param pCredentialId value of Credential Id to set. 
//@return Credential Id of DBRow.
//return Long. 
    public Long getCredentialId() {
        // The cast relies on the value stored at this index being a Long; any other type throws
        // ClassCastException here and not when it is stored.
        return (Long)getAttributeValue(CREDENTIALID_INDEX);
    }

    public void setCredentialId(Long pCredentialId) {
        // The value is stored without a type check, so the getter cast is the only place a wrong
        // type is caught.
        setAttributeValue(CREDENTIALID_INDEX, pCredentialId);    
    }


//Sets the vale for Credential Name. 
//@param pCredentialName value of Credential Name to set. 
//@return Credential Name of DBRow.
//return String. 
    public String getCredentialName() {
        return (String)getAttributeValue(CREDENTIALNAME_INDEX);
    }

    public void setCredentialName(String pCredentialName) {
        setAttributeValue(CREDENTIALNAME_INDEX, pCredentialName);    
    }


//Sets the vale for Credential Scope. 
//@param pCredentialScope value of Credential Scope to set. 
//@return Credential Scope of DBRow.
//return String. 
    public String getCredentialScope() {
        return (String)getAttributeValue(CREDENTIALSCOPE_INDEX);
    }

    public void setCredentialScope(String pCredentialScope) {
        setAttributeValue(CREDENTIALSCOPE_INDEX, pCredentialScope);    
    }


//Sets the vale for Credential Store Id. 
//@param pCredentialStoreId value of Credential Store Id to set. 
//@return Credential Store Id of DBRow.
//return Long. 
    public Long getCredentialStoreId() {
        return (Long)getAttributeValue(CREDENTIALSTOREID_INDEX);
    }

    public void setCredentialStoreId(Long pCredentialStoreId) {
        setAttributeValue(CREDENTIALSTOREID_INDEX, pCredentialStoreId);    
    }


//Sets the vale for Credential Type. 
//@param pCredentialType value of Credential Type to set. 
//@return Credential Type of DBRow.
//return String. 
    public String getCredentialType() {
        return (String)getAttributeValue(CREDENTIALTYPE_INDEX);
    }

    public void setCredentialType(String pCredentialType) {
        setAttributeValue(CREDENTIALTYPE_INDEX, pCredentialType);    
    }


//Sets the vale for Is Active. 
//@param pIsActive value of Is Active to set. 
//@return Is Active of DBRow.
//return String. 
    public String getIsActive() {
        // Read as a String, not a Boolean; the allowed values come from whatever writes this
        // attribute.
        return (String)getAttributeValue(ISACTIVE_INDEX);
    }

    public void setIsActive(String pIsActive) {
        setAttributeValue(ISACTIVE_INDEX, pIsActive);    
    }


//Sets the vale for Test Connection Type. 
//@param pTestConnectionType value of Test Connection Type to set. 
//@return Test Connection Type of DBRow.
//return String. 
    public String getTestConnectionType() {
        return (String)getAttributeValue(TESTCONNECTIONTYPE_INDEX);
    }

    public void setTestConnectionType(String pTestConnectionType) {
        setAttributeValue(TESTCONNECTIONTYPE_INDEX, pTestConnectionType);    
    }


//Sets the vale for Test Property Key Def Id1. 
//@param pTestPropertyKeyDefId1 value of Test Property Key Def Id1 to set. 
//@return Test Property Key Def Id1 of DBRow.
//return Long. 
    public Long getTestPropertyKeyDefId1() {
        return (Long)getAttributeValue(TESTPROPERTYKEYDEFID1_INDEX);
    }

    public void setTestPropertyKeyDefId1(Long pTestPropertyKeyDefId1) {
        setAttributeValue(TESTPROPERTYKEYDEFID1_INDEX, pTestPropertyKeyDefId1);    
    }


//Sets the vale for Test Property Key Def Id2. 
//@param pTestPropertyKeyDefId2 value of Test Property Key Def Id2 to set. 
//@return Test Property Key Def Id2 of DBRow.
//return Long. 
    public Long getTestPropertyKeyDefId2() {
        return (Long)getAttributeValue(TESTPROPERTYKEYDEFID2_INDEX);
    }

    public void setTestPropertyKeyDefId2(Long pTestPropertyKeyDefId2) {
        setAttributeValue(TESTPROPERTYKEYDEFID2_INDEX, pTestPropertyKeyDefId2);    
    }


//Sets the vale for Test Property Key Def Id3. 
//@param pTestPropertyKeyDefId3 value of Test Property Key Def Id3 to set. 
//@return Test Property Key Def Id3 of DBRow.
//return Long. 
    public Long getTestPropertyKeyDefId3() {
        return (Long)getAttributeValue(TESTPROPERTYKEYDEFID3_INDEX);
    }

    public void setTestPropertyKeyDefId3(Long pTestPropertyKeyDefId3) {
        setAttributeValue(TESTPROPERTYKEYDEFID3_INDEX, pTestPropertyKeyDefId3);    
    }


//Sets the vale for Test Property Key Def Id4. 
//@param pTestPropertyKeyDefId4 value of Test Property Key Def Id4 to set. 
//@return Test Property Key Def Id4 of DBRow.
//return Long. 
    public Long getTestPropertyKeyDefId4() {
        return (Long)getAttributeValue(TESTPROPERTYKEYDEFID4_INDEX);
    }

    public void setTestPropertyKeyDefId4(Long pTestPropertyKeyDefId4) {
        setAttributeValue(TESTPROPERTYKEYDEFID4_INDEX, pTestPropertyKeyDefId4);    
    }


//Sets the vale for Test Property Key Def Id5. 
//@param pTestPropertyKeyDefId5 value of Test Property Key Def Id5 to set. 
//@return Test Property Key Def Id5 of DBRow.
//return Long. 
    public Long getTestPropertyKeyDefId5() {
        return (Long)getAttributeValue(TESTPROPERTYKEYDEFID5_INDEX);
    }

    public void setTestPropertyKeyDefId5(Long pTestPropertyKeyDefId5) {
        setAttributeValue(TESTPROPERTYKEYDEFID5_INDEX, pTestPropertyKeyDefId5);    
    }


//Sets the vale for Test Value1. 
//@param pTestValue1 value of Test Value1 to set. 
//@return Test Value1 of DBRow.
//return String. 
    public String getTestValue1() {
        return (String)getAttributeValue(TESTVALUE1_INDEX);
    }

    public void setTestValue1(String pTestValue1) {
        setAttributeValue(TESTVALUE1_INDEX, pTestValue1);    
    }


//Sets the vale for Test Value2. 
//@param pTestValue2 value of Test Value2 to set. 
//@return Test Value2 of DBRow.
//return String. 
    public String getTestValue2() {
        return (String)getAttributeValue(TESTVALUE2_INDEX);
    }

    public void setTestValue2(String pTestValue2) {
        setAttributeValue(TESTVALUE2_INDEX, pTestValue2);    
    }


//Sets the vale for Test Value3. 
//@param pTestValue3 value of Test Value3 to set. 
//@return Test Value3 of DBRow.
//return String. 
    public String getTestValue3() {
        return (String)getAttributeValue(TESTVALUE3_INDEX);
    }

    public void setTestValue3(String pTestValue3) {
        setAttributeValue(TESTVALUE3_INDEX, pTestValue3);    
    }


//Sets the vale for Test Value4. 
//@param pTestValue4 value of Test Value4 to set. 
//@return Test Value4 of DBRow.
//return String. 
    public String getTestValue4() {
        return (String)getAttributeValue(TESTVALUE4_INDEX);
    }

    public void setTestValue4(String pTestValue4) {
        setAttributeValue(TESTVALUE4_INDEX, pTestValue4);    
    }


//Sets the vale for Test Value5. 
//@param pTestValue5 value of Test Value5 to set. 
//@return Test Value5 of DBRow.
//return String. 
    public String getTestValue5() {
        return (String)getAttributeValue(TESTVALUE5_INDEX);
    }

    public void setTestValue5(String pTestValue5) {
        setAttributeValue(TESTVALUE5_INDEX, pTestValue5);    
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
        // The cast needs an Integer; a Long or BigDecimal stored here throws ClassCastException.
        return (Integer)getAttributeValue(VERSIONNUMBER_INDEX);
    }

    public void setVersionNumber(Integer pVersionNumber) {
        setAttributeValue(VERSIONNUMBER_INDEX, pVersionNumber);    
    }


}
