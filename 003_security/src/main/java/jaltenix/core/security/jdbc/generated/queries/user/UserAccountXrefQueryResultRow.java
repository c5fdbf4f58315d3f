/*
 * Holds one result row of UserAccountXrefQuery as an array of eight serializable values, one slot
 * per enum constant. It exposes typed getters that read each slot by a precomputed index. The
 * INDEX and NAME constants come from the query's enum, so they stay aligned with the column order
 * registered in initStructure.
 */
package jaltenix.core.security.jdbc.generated.queries.user;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryResultRow;

import java.io.Serializable;

public class UserAccountXrefQueryResultRow extends FlexDBQueryResultRow
{
    /**
     * Each INDEX constant is the enum's 0-based attributeIndex, e.g. USERID_INDEX is 0 and
     * FDUSERATTRNAME_INDEX is 7. Each NAME constant is the enum name that initStructure also
     * passes as the column's logical name.
     */
    public static final int USERID_INDEX = (UserAccountXrefQuery.AttributesEnum.UserId).attributeIndex();
    public static final String USERID_NAME = (UserAccountXrefQuery.AttributesEnum.UserId).name();
    public static final int USERNAME_INDEX = (UserAccountXrefQuery.AttributesEnum.UserName).attributeIndex();
    public static final String USERNAME_NAME = (UserAccountXrefQuery.AttributesEnum.UserName).name();
    public static final int FIRSTNAME_INDEX = (UserAccountXrefQuery.AttributesEnum.FirstName).attributeIndex();
    public static final String FIRSTNAME_NAME = (UserAccountXrefQuery.AttributesEnum.FirstName).name();
    public static final int LASTNAME_INDEX = (UserAccountXrefQuery.AttributesEnum.LastName).attributeIndex();
    public static final String LASTNAME_NAME = (UserAccountXrefQuery.AttributesEnum.LastName).name();
    public static final int EMAIL_INDEX = (UserAccountXrefQuery.AttributesEnum.Email).attributeIndex();
    public static final String EMAIL_NAME = (UserAccountXrefQuery.AttributesEnum.Email).name();
    public static final int ISACTIVE_INDEX = (UserAccountXrefQuery.AttributesEnum.IsActive).attributeIndex();
    public static final String ISACTIVE_NAME = (UserAccountXrefQuery.AttributesEnum.IsActive).name();
    public static final int ATTRIBUTEVALUE_INDEX = (UserAccountXrefQuery.AttributesEnum.AttributeValue).attributeIndex();
    public static final String ATTRIBUTEVALUE_NAME = (UserAccountXrefQuery.AttributesEnum.AttributeValue).name();
    public static final int FDUSERATTRNAME_INDEX = (UserAccountXrefQuery.AttributesEnum.FdUserAttrName).attributeIndex();
    public static final String FDUSERATTRNAME_NAME = (UserAccountXrefQuery.AttributesEnum.FdUserAttrName).name();

    /**
     * Sizes the value array to the enum's constant count (eight here), so adding a constant grows
     * every new row automatically.
     */
    public UserAccountXrefQueryResultRow()
    {
        mValues = new Serializable[UserAccountXrefQuery.AttributesEnum.values().length];
    }
 

    /**
     * The cast matches the Long column registered for UserId; a value of another type in this slot
     * would throw ClassCastException.
     */
    public Long getUserId()
    {
        return (Long)getAttributeValue(USERID_INDEX);
    }

    public String getUserName()
    {
        return (String)getAttributeValue(USERNAME_INDEX);
    }

    public String getFirstName()
    {
        return (String)getAttributeValue(FIRSTNAME_INDEX);
    }

    public String getLastName()
    {
        return (String)getAttributeValue(LASTNAME_INDEX);
    }

    public String getEmail()
    {
        return (String)getAttributeValue(EMAIL_INDEX);
    }

    /**
     * Returns the raw CHAR value as a String; no conversion to a boolean happens here.
     */
    public String getIsActive()
    {
        return (String)getAttributeValue(ISACTIVE_INDEX);
    }

    /**
     * This no-argument overload is distinct from the inherited getAttributeValue(int) it calls,
     * and reads slot 6.
     */
    public String getAttributeValue()
    {
        return (String)getAttributeValue(ATTRIBUTEVALUE_INDEX);
    }

    public String getFdUserAttrName()
    {
        return (String)getAttributeValue(FDUSERATTRNAME_INDEX);
    }

}
