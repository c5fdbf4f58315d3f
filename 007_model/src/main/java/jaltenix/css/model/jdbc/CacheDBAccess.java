package jaltenix.css.model.jdbc;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexQueryStatement;
import jaltenix.core.security.jdbc.generated.queries.security.GroupPermissionsQuery;
import jaltenix.core.security.jdbc.generated.queries.security.GroupPermissionsQueryResultRow;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.SQLException;
import java.util.List;

/**
 * Reads permission rows for the cache.
 */
public class CacheDBAccess extends AbstractCSSDBAccess {
	private static final String CLZ_NAM = CacheDBAccess.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	/**
	 * Constructor
	 *
	 * @param pTxn database transaction
	 */
	public CacheDBAccess(FlexTransaction pTxn) {
		super(pTxn);
	}

	/**
	 * get group permissions for specified group name
	 * @param pGroupName group name
	 * @return list of permissions
	 * @throws SQLException errors thrown by database
	 */
	public List<GroupPermissionsQueryResultRow> getGroupPermissions(String pGroupName) throws SQLException {
		final String methodName = "getGroupPermissions";
		LOG.logFinerEntering(methodName, pGroupName);

		GroupPermissionsQuery q = new GroupPermissionsQuery();
		FlexDBQueryCriteria criteria = q.createQueryCriteria();
		// The query matches on the exact group name. A group with no permissions yields an empty
		// list.
		criteria.andEqual(GroupPermissionsQuery.AttributesEnum.GroupName.attributeIndex(), pGroupName);

		// The -1 limit is passed so that all matching rows are read.
		FlexQueryStatement<GroupPermissionsQueryResultRow> stmt = new FlexQueryStatement<>(getTransaction(), -1, q);
		// larger fetch size so that the rows are fetched in bulk with fewer round trips
		stmt.setFetchSizeOverride(5000);
		stmt.execute();
		List<GroupPermissionsQueryResultRow> rows = stmt.getRows();

		LOG.logFinerExiting(methodName, rows.size());
		return rows;
	}
}
