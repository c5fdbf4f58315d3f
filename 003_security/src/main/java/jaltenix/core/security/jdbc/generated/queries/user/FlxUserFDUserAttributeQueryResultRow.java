/*
 * Typed view over one row of the user attribute query. Each INDEX constant comes from
 * FlxUserFDUserAttributeQuery.AttributesEnum.attributeIndex and each NAME constant from the
 * constant's name, so both track the enum. The constructor sizes the value array from the same
 * enum, and each getter reads one slot and casts it to the Java type its column was registered
 * with.
 */
package jaltenix.core.security.jdbc.generated.queries.user;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryResultRow;

import java.io.Serializable;

@SuppressWarnings("serial")
public class FlxUserFDUserAttributeQueryResultRow extends FlexDBQueryResultRow {

    /**
     * UserName is ordinal 0, so USERNAME_INDEX is 0; each later INDEX constant is one higher,
     * ending at FDUSERATTRNAME_INDEX = 8.
     */
    public static final int USERNAME_INDEX = FlxUserFDUserAttributeQuery.AttributesEnum.UserName.attributeIndex();
    public static final String USERNAME_NAME = FlxUserFDUserAttributeQuery.AttributesEnum.UserName.name();
    public static final int USERID_INDEX = FlxUserFDUserAttributeQuery.AttributesEnum.UserId.attributeIndex();
    public static final String USERID_NAME = FlxUserFDUserAttributeQuery.AttributesEnum.UserId.name();
    public static final int EMAIL_INDEX = FlxUserFDUserAttributeQuery.AttributesEnum.Email.attributeIndex();
    public static final String EMAIL_NAME = FlxUserFDUserAttributeQuery.AttributesEnum.Email.name();
    public static final int FIRSTNAME_INDEX = FlxUserFDUserAttributeQuery.AttributesEnum.FirstName.attributeIndex();
    public static final String FIRSTNAME_NAME = FlxUserFDUserAttributeQuery.AttributesEnum.FirstName.name();
    public static final int LASTNAME_INDEX = FlxUserFDUserAttributeQuery.AttributesEnum.LastName.attributeIndex();
    public static final String LASTNAME_NAME = FlxUserFDUserAttributeQuery.AttributesEnum.LastName.name();
    public static final int ISACTIVE_INDEX = FlxUserFDUserAttributeQuery.AttributesEnum.IsActive.attributeIndex();
    public static final String ISACTIVE_NAME = FlxUserFDUserAttributeQuery.AttributesEnum.IsActive.name();
    /**
     * ATTRIBUTEVALUE_INDEX is 6 because AttributeValue is the seventh enum constant.
     */
    public static final int ATTRIBUTEVALUE_INDEX = FlxUserFDUserAttributeQuery.AttributesEnum.AttributeValue.attributeIndex();
    public static final String ATTRIBUTEVALUE_NAME = FlxUserFDUserAttributeQuery.AttributesEnum.AttributeValue.name();
    public static final int FDUSERATTRGROUP_INDEX = FlxUserFDUserAttributeQuery.AttributesEnum.FdUserAttrGroup.attributeIndex();
    public static final String FDUSERATTRGROUP_NAME = FlxUserFDUserAttributeQuery.AttributesEnum.FdUserAttrGroup.name();
    public static final int FDUSERATTRNAME_INDEX = FlxUserFDUserAttributeQuery.AttributesEnum.FdUserAttrName.attributeIndex();
    public static final String FDUSERATTRNAME_NAME = FlxUserFDUserAttributeQuery.AttributesEnum.FdUserAttrName.name();

    public FlxUserFDUserAttributeQueryResultRow() {
                // Nine enum constants produce a nine-slot array, indexes 0 to 8, so the array
                // length and the INDEX constants both follow the enum without separate edits.
                mValues = new Serializable[FlxUserFDUserAttributeQuery.AttributesEnum.values().length];
    }

    public String getUserName() {
        return (String)getAttributeValue(USERNAME_INDEX);
    }

    public Long getUserId() {
        // Long is the only non-String getter, matching USER_ID's registration as a
        // FlexLongDBColumn; any other stored type would raise ClassCastException here.
        return (Long)getAttributeValue(USERID_INDEX);
    }

    public String getEmail() {
        return (String)getAttributeValue(EMAIL_INDEX);
    }

    public String getFirstName() {
        return (String)getAttributeValue(FIRSTNAME_INDEX);
    }

    public String getLastName() {
        return (String)getAttributeValue(LASTNAME_INDEX);
    }

    public String getIsActive() {
        // Returns the CHAR flag as stored, without turning it into a boolean.
        return (String)getAttributeValue(ISACTIVE_INDEX);
    }

    /**
     * This no-argument method overloads the inherited getAttributeValue by name; the call inside
     * passes an int index, so it resolves to the inherited version rather than recursing.
     */
    public String getAttributeValue() {
        return (String)getAttributeValue(ATTRIBUTEVALUE_INDEX);
    }

    public String getFdUserAttrGroup() {
        return (String)getAttributeValue(FDUSERATTRGROUP_INDEX);
    }

    /**
     * Reads slot 8, the last in the array.
     */
    public String getFdUserAttrName() {
        return (String)getAttributeValue(FDUSERATTRNAME_INDEX);
    }

}
