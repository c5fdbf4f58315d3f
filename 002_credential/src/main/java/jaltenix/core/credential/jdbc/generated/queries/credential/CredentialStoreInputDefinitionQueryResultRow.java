/*
 * Holds one CredentialStoreInputDefinitionQuery result row: a single-slot Serializable array whose
 * slot 0, taken from the query's enum, carries the input definition id read back as a Long.
 */
package jaltenix.core.credential.jdbc.generated.queries.credential;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryResultRow;

import java.io.Serializable;

@SuppressWarnings("unchecked")
public class CredentialStoreInputDefinitionQueryResultRow extends FlexDBQueryResultRow{
    /**
     * Sized from the query's enum, so the array has a single slot, which is null until a value is
     * set.
     */
    public CredentialStoreInputDefinitionQueryResultRow(){
        mValues = new Serializable[CredentialStoreInputDefinitionQuery.AttributesEnum.values().length];
    }

    public static final int CREDENTIALSTOREINPUTDEFID_INDEX = CredentialStoreInputDefinitionQuery.AttributesEnum.CredentialStoreInputDefId.attributeIndex();
    public static final String CREDENTIALSTOREINPUTDEFID_NAME = CredentialStoreInputDefinitionQuery.AttributesEnum.CredentialStoreInputDefId.name();

    public Long getCredentialStoreInputDefId(){
        return (Long)getAttributeValue(CREDENTIALSTOREINPUTDEFID_INDEX);
    }

}
