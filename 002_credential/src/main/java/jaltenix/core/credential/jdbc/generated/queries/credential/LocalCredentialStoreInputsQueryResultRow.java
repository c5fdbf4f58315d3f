/*
 * Holds one LocalCredentialStoreInputsQuery result row in a three-slot array indexed by that
 * query's enum ordinals. Each column has an INDEX and a NAME constant, and typed getters cast each
 * slot to Long or String.
 */
package jaltenix.core.credential.jdbc.generated.queries.credential;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryResultRow;

import java.io.Serializable;

@SuppressWarnings("unchecked")
public class LocalCredentialStoreInputsQueryResultRow extends FlexDBQueryResultRow{
    /**
     * Three slots, one per enum constant, all null until filled.
     */
    public LocalCredentialStoreInputsQueryResultRow(){
        mValues = new Serializable[LocalCredentialStoreInputsQuery.AttributesEnum.values().length];
    }

    /**
     * These resolve to 0, 1 and 2 for the three columns; the same ordinals plus one give the
     * query's column positions 1 to 3.
     */
    public static final int CREDENTIALSTOREID_INDEX = LocalCredentialStoreInputsQuery.AttributesEnum.CredentialStoreId.attributeIndex();
    public static final String CREDENTIALSTOREID_NAME = LocalCredentialStoreInputsQuery.AttributesEnum.CredentialStoreId.name();
    public static final int CREDENTIALSTOREINPUTDEFID_INDEX = LocalCredentialStoreInputsQuery.AttributesEnum.CredentialStoreInputDefId.attributeIndex();
    public static final String CREDENTIALSTOREINPUTDEFID_NAME = LocalCredentialStoreInputsQuery.AttributesEnum.CredentialStoreInputDefId.name();
    public static final int INPUTNAME_INDEX = LocalCredentialStoreInputsQuery.AttributesEnum.InputName.attributeIndex();
    public static final String INPUTNAME_NAME = LocalCredentialStoreInputsQuery.AttributesEnum.InputName.name();

    public Long getCredentialStoreId(){
        return (Long)getAttributeValue(CREDENTIALSTOREID_INDEX);
    }

    public Long getCredentialStoreInputDefId(){
        return (Long)getAttributeValue(CREDENTIALSTOREINPUTDEFID_INDEX);
    }

    /**
     * Casts to String to match the query's FlexStringDBColumn for INPUT_NAME.
     */
    public String getInputName(){
        return (String)getAttributeValue(INPUTNAME_INDEX);
    }

}
