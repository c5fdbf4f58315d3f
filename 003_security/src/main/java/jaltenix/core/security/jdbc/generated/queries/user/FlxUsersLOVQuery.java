/*
 * Defines a three-column user list query with id, user name and active flag. initStructure
 * registers them in AttributesEnum order with no where parameter, and createRowInstance pairs the
 * query with FlxUsersLOVQueryResultRow.
 */
package jaltenix.core.security.jdbc.generated.queries.user;

import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBGeneratedQuery;
import jaltenix.ff.common.core.logging.FlexLogger;

public class FlxUsersLOVQuery extends FlexCoreSecurityServicesDBGeneratedQuery<FlxUsersLOVQueryResultRow> {

    private static final String CLZ_NAM = FlxUsersLOVQuery.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    public enum AttributesEnum {

        UserId,
        UserName,
        IsActive;

        /**
         * UserId maps to column 1, UserName to 2, IsActive to 3.
         */
        public int columnIndex() {
            return ordinal()+1;
        }

        /**
         * Row slots run one lower: 0, 1 and 2.
         */
        public int attributeIndex() {
            return ordinal();
        }

    }

    protected void initStructure() {


        select(new FlexLongDBColumn(AttributesEnum.UserId.columnIndex(), "USER_ID", java.sql.Types.NUMERIC, AttributesEnum.UserId.name()));  
        select(new FlexStringDBColumn(AttributesEnum.UserName.columnIndex(), "USER_NAME", java.sql.Types.VARCHAR, AttributesEnum.UserName.name()));  
        // The CHAR flag is registered as a string column, so it surfaces as a String.
        select(new FlexStringDBColumn(AttributesEnum.IsActive.columnIndex(), "IS_ACTIVE", java.sql.Types.CHAR, AttributesEnum.IsActive.name()));  
 
    }

    @Override
    public FlxUsersLOVQueryResultRow createRowInstance() {
        return new FlxUsersLOVQueryResultRow();
    }

    protected FlexLogger getLogger() {
        return LOG;
    }

     
 
}
