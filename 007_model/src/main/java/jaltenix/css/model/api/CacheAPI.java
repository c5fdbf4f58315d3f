package jaltenix.css.model.api;

import jaltenix.core.security.jdbc.generated.queries.security.GroupPermissionsQueryResultRow;
import jaltenix.css.model.jdbc.CacheDBAccess;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * This API is for always in memory cached content.
 */
public class CacheAPI extends AbstractCSSAPI {

	private static final String CLZ_NAM = CacheAPI.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	/**
	 * Get the raw joined rows of what permissions a group has for a user which can belong to multiple groups
	 * including queries that may have null values for where there are no permissions.
	 *
	 * @return list of rows or an empty list
	 */
	@Nonnull
	public List<GroupPermissionsQueryResultRow> getGroupPermissions(String pGroupName) {
		String methodName = "getGroupPermissions";
		LOG.logInfoEntering(methodName, pGroupName);

		// Nothing is committed. The list is passed through unchanged, so the non-null promise
		// above depends on CacheDBAccess.
		List<GroupPermissionsQueryResultRow> rows = useTransaction(methodName, t -> new CacheDBAccess(t).getGroupPermissions(pGroupName));
		
		LOG.logInfoExiting(methodName);
		return rows;
	}
}
