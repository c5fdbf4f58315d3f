/*
 * Holds one row of the user list query, with slot indexes and attribute names derived from
 * FlxUsersLOVQuery.AttributesEnum so they follow its order.
 */
package jaltenix.core.security.jdbc.generated.queries.user;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryResultRow;

import java.io.Serializable;

@SuppressWarnings("serial")
public class FlxUsersLOVQueryResultRow extends FlexDBQueryResultRow {

    public static final int USERID_INDEX = FlxUsersLOVQuery.AttributesEnum.UserId.attributeIndex();
    public static final String USERID_NAME = FlxUsersLOVQuery.AttributesEnum.UserId.name();
    public static final int USERNAME_INDEX = FlxUsersLOVQuery.AttributesEnum.UserName.attributeIndex();
    public static final String USERNAME_NAME = FlxUsersLOVQuery.AttributesEnum.UserName.name();
    public static final int ISACTIVE_INDEX = FlxUsersLOVQuery.AttributesEnum.IsActive.attributeIndex();
    public static final String ISACTIVE_NAME = FlxUsersLOVQuery.AttributesEnum.IsActive.name();

    public FlxUsersLOVQueryResultRow() {
                // Three enum constants give a three-slot array.
                mValues = new Serializable[FlxUsersLOVQuery.AttributesEnum.values().length];
    }

    public Long getUserId() {
        // The Long cast matches USER_ID being registered as a FlexLongDBColumn.
        return (Long)getAttributeValue(USERID_INDEX);
    }

    public String getUserName() {
        return (String)getAttributeValue(USERNAME_INDEX);
    }

    public String getIsActive() {
        // Returns the CHAR active flag as a String, unconverted.
        return (String)getAttributeValue(ISACTIVE_INDEX);
    }

}
