/*
 * Holds one user-name and token-hash row, with slot indexes and names taken from
 * FlxUserByUserTokenQuery.AttributesEnum so they follow its declaration order.
 */
package jaltenix.core.security.jdbc.generated.queries.user;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryResultRow;

import java.io.Serializable;

@SuppressWarnings("serial")
public class FlxUserByUserTokenQueryResultRow extends FlexDBQueryResultRow {

    public static final int USERNAME_INDEX = FlxUserByUserTokenQuery.AttributesEnum.UserName.attributeIndex();
    public static final String USERNAME_NAME = FlxUserByUserTokenQuery.AttributesEnum.UserName.name();
    public static final int TOKENHASH_INDEX = FlxUserByUserTokenQuery.AttributesEnum.TokenHash.attributeIndex();
    public static final String TOKENHASH_NAME = FlxUserByUserTokenQuery.AttributesEnum.TokenHash.name();

    public FlxUserByUserTokenQueryResultRow() {
                // Two enum constants give a two-slot array.
                mValues = new Serializable[FlxUserByUserTokenQuery.AttributesEnum.values().length];
    }

    public String getUserName() {
        return (String)getAttributeValue(USERNAME_INDEX);
    }

    public String getTokenHash() {
        // The String cast matches TOKEN_HASH being registered as a string column.
        return (String)getAttributeValue(TOKENHASH_INDEX);
    }

}
