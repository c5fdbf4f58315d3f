/*
 * Holds one row of CredentialDetailsQuery results as an array of Serializable values, indexed by
 * that query's AttributesEnum ordinals. For each column, the INDEX constant is the zero-based slot
 * and the NAME constant is the enum name. Each getter reads its slot through getAttributeValue and
 * casts it to the Java type of the query's column class. Because the slots come from the enum, the
 * array size and the indexes change together when the query's columns change.
 */
package jaltenix.core.credential.jdbc.generated.queries.credential;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryResultRow;

import java.io.Serializable;

@SuppressWarnings("unchecked")
public class CredentialDetailsQueryResultRow extends FlexDBQueryResultRow{
    /**
     * Allocates exactly one slot per AttributesEnum constant, eleven here, and each slot stays
     * null until it is filled.
     */
    public CredentialDetailsQueryResultRow(){
        mValues = new Serializable[CredentialDetailsQuery.AttributesEnum.values().length];
    }

    /**
     * These constants are resolved from the enum at class initialization. CREDENTIALID_INDEX is 0
     * and DEFAULTVALUE_INDEX is 10, matching the query's columns 1 and 11.
     */
    public static final int CREDENTIALID_INDEX = CredentialDetailsQuery.AttributesEnum.CredentialId.attributeIndex();
    public static final String CREDENTIALID_NAME = CredentialDetailsQuery.AttributesEnum.CredentialId.name();
    public static final int CREDENTIALSTOREID_INDEX = CredentialDetailsQuery.AttributesEnum.CredentialStoreId.attributeIndex();
    public static final String CREDENTIALSTOREID_NAME = CredentialDetailsQuery.AttributesEnum.CredentialStoreId.name();
    public static final int CREDENTIALNAME_INDEX = CredentialDetailsQuery.AttributesEnum.CredentialName.attributeIndex();
    public static final String CREDENTIALNAME_NAME = CredentialDetailsQuery.AttributesEnum.CredentialName.name();
    public static final int CREDENTIALSCOPE_INDEX = CredentialDetailsQuery.AttributesEnum.CredentialScope.attributeIndex();
    public static final String CREDENTIALSCOPE_NAME = CredentialDetailsQuery.AttributesEnum.CredentialScope.name();
    public static final int CREDENTIALTYPE_INDEX = CredentialDetailsQuery.AttributesEnum.CredentialType.attributeIndex();
    public static final String CREDENTIALTYPE_NAME = CredentialDetailsQuery.AttributesEnum.CredentialType.name();
    public static final int CREDENTIALSTOREINPUTDEFID_INDEX = CredentialDetailsQuery.AttributesEnum.CredentialStoreInputDefId.attributeIndex();
    public static final String CREDENTIALSTOREINPUTDEFID_NAME = CredentialDetailsQuery.AttributesEnum.CredentialStoreInputDefId.name();
    public static final int INPUTVALUE_INDEX = CredentialDetailsQuery.AttributesEnum.InputValue.attributeIndex();
    public static final String INPUTVALUE_NAME = CredentialDetailsQuery.AttributesEnum.InputValue.name();
    public static final int ISENCRYPTED_INDEX = CredentialDetailsQuery.AttributesEnum.IsEncrypted.attributeIndex();
    public static final String ISENCRYPTED_NAME = CredentialDetailsQuery.AttributesEnum.IsEncrypted.name();
    public static final int INPUTNAME_INDEX = CredentialDetailsQuery.AttributesEnum.InputName.attributeIndex();
    public static final String INPUTNAME_NAME = CredentialDetailsQuery.AttributesEnum.InputName.name();
    public static final int INPUTDATATYPE_INDEX = CredentialDetailsQuery.AttributesEnum.InputDatatype.attributeIndex();
    public static final String INPUTDATATYPE_NAME = CredentialDetailsQuery.AttributesEnum.InputDatatype.name();
    public static final int DEFAULTVALUE_INDEX = CredentialDetailsQuery.AttributesEnum.DefaultValue.attributeIndex();
    public static final String DEFAULTVALUE_NAME = CredentialDetailsQuery.AttributesEnum.DefaultValue.name();

    /**
     * Casts to Long to match the query's FlexLongDBColumn. A value of another type throws
     * ClassCastException, while a null value casts to null.
     */
    public Long getCredentialId(){
        return (Long)getAttributeValue(CREDENTIALID_INDEX);
    }

    public Long getCredentialStoreId(){
        return (Long)getAttributeValue(CREDENTIALSTOREID_INDEX);
    }

    public String getCredentialName(){
        return (String)getAttributeValue(CREDENTIALNAME_INDEX);
    }

    public String getCredentialScope(){
        return (String)getAttributeValue(CREDENTIALSCOPE_INDEX);
    }

    public String getCredentialType(){
        return (String)getAttributeValue(CREDENTIALTYPE_INDEX);
    }

    public Long getCredentialStoreInputDefId(){
        return (Long)getAttributeValue(CREDENTIALSTOREINPUTDEFID_INDEX);
    }

    /**
     * INPUT_VALUE is selected through a CLOB column in the query, but this getter casts to String,
     * so it expects the slot to hold text.
     */
    public String getInputValue(){
        return (String)getAttributeValue(INPUTVALUE_INDEX);
    }

    /**
     * Returns the raw CHAR text of IS_ENCRYPTED; turning it into a flag is left to the caller.
     */
    public String getIsEncrypted(){
        return (String)getAttributeValue(ISENCRYPTED_INDEX);
    }

    public String getInputName(){
        return (String)getAttributeValue(INPUTNAME_INDEX);
    }

    public String getInputDatatype(){
        return (String)getAttributeValue(INPUTDATATYPE_INDEX);
    }

    public String getDefaultValue(){
        return (String)getAttributeValue(DEFAULTVALUE_INDEX);
    }

}
