/*
 * Loads user records within the given FlexTransaction, either by user name or by primary key. Both
 * lookups read FlxUserDBRow through FlxUserTableDef and convert the row to a FlxUserDataObject,
 * returning null when no row is found. The lookup by id can also fill in the user's groups and
 * external groups from the row's related group rows.
 */
package jaltenix.core.security.jdbc;

import jaltenix.core.dataaccess.jdbc.FlexDBAccess;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.security.jdbc.entities.FlxUserDBRow;
import jaltenix.core.security.jdbc.generated.entities.FlxUserTableDef;
import jaltenix.core.security.pojo.FlxUserDataObject;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.sql.SQLException;
import java.util.stream.Collectors;

public class FlexSecurityCacheDBAccess extends FlexDBAccess {
	private static final String CLZ_NAM = FlexSecurityCacheDBAccess.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	public FlexSecurityCacheDBAccess(FlexTransaction pTxn) {
		super(pTxn);
	}

	public FlxUserDataObject getUserDetailsByName(String pUserName) throws SQLException {
		String methodName = "getUserDetailsByName";
		LOG.logFinerEntering(methodName, pUserName);

		FlxUserDataObject user = null;

		// A null or empty name skips the query and returns null.
		if (FlexCommonUtils.isNotEmpty(pUserName)) {

			FlexDBQueryCriteria criteria = FlxUserDBRow.getTableDef().createQueryCriteria();
			// The name is lowercased before matching, so "AdminUser" and "adminuser" find the same
			// row only when stored names are lowercase; rows with a blank internal column never
			// match.
			criteria.andEqual(FlxUserDBRow.USERNAME_INDEX, pUserName.toLowerCase());
			criteria.andIsNotBlank(FlxUserDBRow.INTERNAL_INDEX);

			FlxUserDBRow userRow = FlxUserTableDef.singleton().selectOne(getTransaction(), criteria);
			if (userRow != null) {
				user = userRow.toDataObject();
			}
		}

		LOG.logFinerExiting(methodName, user);
		return user;
	}

	public FlxUserDataObject getUserDetailsById(Long pUserId, Boolean pWithGroups) throws SQLException {
		String methodName = "getUserDetailsById";
		LOG.logFinerEntering(methodName, pUserId, pWithGroups);

		FlxUserDataObject user = null;

		// pWithGroups is unboxed by the if below, so it needs a value whenever a row is found.
		FlxUserDBRow userRow = FlxUserTableDef.singleton().selectByPrimaryKey(getTransaction(), pUserId);
		if (userRow != null) {
			user = userRow.toDataObject();

			// If they want the groups returned fill those in too.
			if (pWithGroups) {
				// Group lists are filled only when requested, each related row converted by its
				// own toDataObject; otherwise they stay as the user's toDataObject left them.
				user.setUserGroups(userRow.getFdUserGroupDBRows().stream().map(row -> row.toDataObject()).collect(Collectors.toList()));
				user.setExtUserGroups(userRow.getFdUserExtGroupDBRows().stream().map(row -> row.toDataObject()).collect(Collectors.toList()));
			}
		}

		LOG.logFinerExiting(methodName, user);
		return user;
	}
}
