/*
 * Holds one record of EnvironmentCredentialUsageQuery as four Long values in the inherited mValues
 * array. The array is indexed by the query's AttributesEnum ordinals. Only getters are declared
 * here and no setters.
 */
package jaltenix.css.model.jdbc.generated.queries.environment;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryResultRow;

import java.io.Serializable;

public class EnvironmentCredentialUsageQueryResultRow extends FlexDBQueryResultRow {

        
    /**
     * Slot 0, taken from the query enum's ordinal. The other index constants follow as 1, 2 and 3,
     * so all of them fall within the array built in the constructor.
     */
    public static final int ENVIRONMENTID_INDEX = EnvironmentCredentialUsageQuery.AttributesEnum.EnvironmentId.attributeIndex();
    public static final String ENVIRONMENTID_NAME = EnvironmentCredentialUsageQuery.AttributesEnum.EnvironmentId.name();
    
    public static final int ENVIRONMENTPROPERTYID_INDEX = EnvironmentCredentialUsageQuery.AttributesEnum.EnvironmentPropertyId.attributeIndex();
    public static final String ENVIRONMENTPROPERTYID_NAME = EnvironmentCredentialUsageQuery.AttributesEnum.EnvironmentPropertyId.name();
    
    public static final int CREDENTIALID_INDEX = EnvironmentCredentialUsageQuery.AttributesEnum.CredentialId.attributeIndex();
    public static final String CREDENTIALID_NAME = EnvironmentCredentialUsageQuery.AttributesEnum.CredentialId.name();
    
    public static final int CREDENTIALSTOREID_INDEX = EnvironmentCredentialUsageQuery.AttributesEnum.CredentialStoreId.attributeIndex();
    public static final String CREDENTIALSTOREID_NAME = EnvironmentCredentialUsageQuery.AttributesEnum.CredentialStoreId.name();
    
    public EnvironmentCredentialUsageQueryResultRow() {
        // Sizes the value array from the enum count (4), so adding a constant to AttributesEnum
        // grows it automatically. Each new slot starts as null, as Java initializes array
        // elements.
        mValues = new Serializable[EnvironmentCredentialUsageQuery.AttributesEnum.values().length];
    }
    
    /** Getters **/
    
    public Long getEnvironmentId() {
        // The cast to Long matches the FlexLongDBColumn that the query uses for every column. A
        // stored value of another type would throw ClassCastException here.
        return (Long)getAttributeValue(ENVIRONMENTID_INDEX);
    }
    
    public Long getEnvironmentPropertyId() {
        return (Long)getAttributeValue(ENVIRONMENTPROPERTYID_INDEX);
    }
    
    public Long getCredentialId() {
        return (Long)getAttributeValue(CREDENTIALID_INDEX);
    }
    
    public Long getCredentialStoreId() {
        return (Long)getAttributeValue(CREDENTIALSTOREID_INDEX);
    }
    
}
