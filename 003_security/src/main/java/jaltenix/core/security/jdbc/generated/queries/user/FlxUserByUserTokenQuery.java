/*
 * Selects a user name and token hash as two string columns and hands each row to
 * FlxUserByUserTokenQueryResultRow through createRowInstance. initStructure registers only select
 * columns and no where parameter, so there is no bind accessor pair, unlike the owner-filtered
 * queries beside it.
 */
package jaltenix.core.security.jdbc.generated.queries.user;

import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBGeneratedQuery;
import jaltenix.ff.common.core.logging.FlexLogger;

public class FlxUserByUserTokenQuery extends FlexCoreSecurityServicesDBGeneratedQuery<FlxUserByUserTokenQueryResultRow> {

    private static final String CLZ_NAM = FlxUserByUserTokenQuery.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    public enum AttributesEnum {

        UserName,
        TokenHash;

        /**
         * UserName maps to column 1 and TokenHash to column 2.
         */
        public int columnIndex() {
            return ordinal()+1;
        }

        /**
         * Row slots are one lower: UserName 0, TokenHash 1.
         */
        public int attributeIndex() {
            return ordinal();
        }

    }

    protected void initStructure() {


        select(new FlexStringDBColumn(AttributesEnum.UserName.columnIndex(), "USER_NAME", java.sql.Types.VARCHAR, AttributesEnum.UserName.name()));  
        select(new FlexStringDBColumn(AttributesEnum.TokenHash.columnIndex(), "TOKEN_HASH", java.sql.Types.VARCHAR, AttributesEnum.TokenHash.name()));  
 
    }

    @Override
    public FlxUserByUserTokenQueryResultRow createRowInstance() {
        return new FlxUserByUserTokenQueryResultRow();
    }

    protected FlexLogger getLogger() {
        return LOG;
    }

     
 
}
