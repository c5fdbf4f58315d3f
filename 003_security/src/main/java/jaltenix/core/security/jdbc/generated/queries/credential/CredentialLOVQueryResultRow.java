/*
 * Holds one result row of the three-column credential query as an array of Serializable values,
 * with a typed getter for each slot. The index and name constants are read from the query's enum
 * at class load, so they follow any reordering there.
 */
package jaltenix.core.security.jdbc.generated.queries.credential;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryResultRow;
import jaltenix.core.security.jdbc.generated.queries.credential.CredentialLOVQuery.AttributesEnum;

import java.io.Serializable;

public class CredentialLOVQueryResultRow extends FlexDBQueryResultRow
{
    public final static int CREDENTIALID_INDEX = AttributesEnum.CredentialId.attributeIndex();
    public final static String CREDENTIALID_NAME = AttributesEnum.CredentialId.name();

    public final static int CREDENTIALNAME_INDEX = AttributesEnum.CredentialName.attributeIndex();
    public final static String CREDENTIALNAME_NAME = AttributesEnum.CredentialName.name();

    public final static int CREDENTIALTYPE_INDEX = AttributesEnum.CredentialType.attributeIndex();
    public final static String CREDENTIALTYPE_NAME = AttributesEnum.CredentialType.name();


    public CredentialLOVQueryResultRow()
    {
        // There is one slot per enum constant, so the array length is 3 and every attributeIndex
        // from 0 to 2 is in range.
        mValues = new Serializable[AttributesEnum.values().length];
    }

    public Long getCredentialId()
    {
        // A null slot returns null, while a stored value that is not a Long makes the cast throw
        // ClassCastException.
        return (Long) getAttributeValue(CREDENTIALID_INDEX);
    }

    public String getCredentialName()
    {
        return (String) getAttributeValue(CREDENTIALNAME_INDEX);
    }

    public String getCredentialType()
    {
        return (String) getAttributeValue(CREDENTIALTYPE_INDEX);
    }

}
