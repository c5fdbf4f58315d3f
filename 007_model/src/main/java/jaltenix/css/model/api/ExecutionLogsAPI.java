/*
 * Persists execution log entries through ExecutionLogsDBAccess. It is a CRUD API without
 * object-level security whose security object type is the request type.
 */
package jaltenix.css.model.api;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.services.security.FlexSecurityObjectType;
import jaltenix.css.model.jdbc.ExecutionLogsDBAccess;
import jaltenix.css.model.jdbc.entities.ExecutionLogsDBRow;
import jaltenix.css.model.pojo.ExecutionLogsDataObject;
import jaltenix.css.model.security.CSSSecurityConstants;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.List;

public class ExecutionLogsAPI
		extends AbstractCSSCrudAPI<ExecutionLogsDataObject, ExecutionLogsDBRow, Long, ExecutionLogsDBAccess> {

	private static final String CLZ_NAM = ExecutionLogsAPI.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	@Override
	protected ExecutionLogsDBAccess getDBAccess(FlexTransaction pTransaction) {
		return new ExecutionLogsDBAccess(pTransaction);
	}

	@Override
	protected boolean isObjectLevelSecuritySupported() {
		return false;
	}

	@Override
	protected FlexSecurityObjectType getFlexSecurityObjectType() {
		return CSSSecurityConstants.SECURITY_OBJECT_TYPE_REQUEST;
	}

	/**
	 * Persists the whole list and commits it in a single transaction. No access check is made, and
	 * entry and exit are logged only at finer level.
	 */
	public void persist(List<ExecutionLogsDataObject> pLogs) {
		String methodName = "persist";
		LOG.logFinerEntering(methodName, pLogs);
		consumeTransaction(methodName, t -> {
			getDBAccess(t).persist(pLogs);
			t.commit();
		});
		LOG.logFinerExiting(methodName);
	}

}
