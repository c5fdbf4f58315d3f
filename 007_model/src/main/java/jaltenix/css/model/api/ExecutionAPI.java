/*
 * Manages execution records: status updates, queueing executions for ready requests, and lookups
 * of running or queued ids, execution context and plugin execution plans. Every operation
 * delegates to an ExecutionDBAccess bound to one transaction. Object-level security is off and the
 * security object type is the request type. Status updates that carry an exception turn its cause
 * chain into text, cutting each stack trace to ten frames. They then go through the three-argument
 * overload, which runs the access check and commits.
 */
package jaltenix.css.model.api;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.services.security.FlexSecurityObjectType;
import jaltenix.css.model.enums.CSSExecutionStatusEnum;
import jaltenix.css.model.execution.plugin.PluginExecutionPlan;
import jaltenix.css.model.jdbc.ExecutionDBAccess;
import jaltenix.css.model.jdbc.entities.ExecutionDBRow;
import jaltenix.css.model.pojo.ExecutionDataObject;
import jaltenix.css.model.security.CSSSecurityConstants;
import jaltenix.css.plugin.ExecutionContext;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.List;

public class ExecutionAPI extends AbstractCSSCrudAPI<ExecutionDataObject, ExecutionDBRow, Long, ExecutionDBAccess> {

	private static final FlexLogger LOG = FlexLogger.getLogger(ExecutionAPI.class.getName());

	/**
	 * A new ExecutionDBAccess is created for each transaction, so it never outlives the
	 * transaction it wraps.
	 */
	@Override
	protected ExecutionDBAccess getDBAccess(FlexTransaction pTransaction) {
		return new ExecutionDBAccess(pTransaction);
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
	 * Stores the status with a null message, unlike the exception overload, which passes an empty
	 * string when it has nothing to add.
	 */
	public void updateExecutionStatus(Long pExecutionId, CSSExecutionStatusEnum pExecutionStatusEnum) {
		updateExecutionStatus(pExecutionId, pExecutionStatusEnum, null);
	}

	/**
	 * Builds the message from the trimmed pMessage, then a newline and a limited trace for each
	 * throwable in the cause chain. Example: message " failed " with exception A caused by B gives
	 * "failed\nA-trace\nB-trace". If an exception is thrown while the text is built, the text
	 * appended so far is kept and the status is still written.
	 */
	public void updateExecutionStatus(Long pExecutionId, CSSExecutionStatusEnum pExecutionStatusEnum, String pMessage,
			Throwable pException) {
		StringBuilder msg = new StringBuilder();
		if (pMessage != null) {
			msg.append(pMessage.trim());
		}
		if (pException != null) {
			try {
				for (Throwable cause = pException; cause != null; cause = cause.getCause()) {
					msg.append("\n");
					msg.append(getLimitedStackTrace(cause));
				}
			} catch (Exception ignored) {
			}
		}

		updateExecutionStatus(pExecutionId, pExecutionStatusEnum, msg.toString());
	}

	/**
	 * Writes the throwable's toString, then at most ten frames, each prefixed "\tat ". Example: 25
	 * frames give ten frame lines followed by "\t... and 15 more". Exactly ten frames give no
	 * suffix.
	 */
	private String getLimitedStackTrace(Throwable throwable) {
		StackTraceElement[] stackTrace = throwable.getStackTrace();
		int limit = 10;
		StringBuilder sb = new StringBuilder();

		sb.append(throwable).append("\n");
		int linesToPrint = Math.min(stackTrace.length, limit);
		for (int i = 0; i < linesToPrint; i++) {
			sb.append("\tat ").append(stackTrace[i]).append("\n");
		}

		if (stackTrace.length > limit) {
			sb.append("\t... and ").append(stackTrace.length - limit).append(" more");
		}

		return sb.toString();
	}

	public void updateExecutionStatus(Long pExecutionId, CSSExecutionStatusEnum pExecutionStatusEnum, String pMessage) {
		String methodName = "updateExecutionStatus";
		LOG.logInfoEntering(methodName, pExecutionId, pExecutionStatusEnum, pMessage);
		// The base class's pre-create access check runs before any transaction is opened. This
		// path is shared by both other overloads.
		doPreCreateAccessCheck();
		consumeTransaction(methodName, t -> {
			getDBAccess(t).updateExecutionStatus(pExecutionId, pExecutionStatusEnum, pMessage);
			t.commit();
		});
		LOG.logInfoExiting(methodName);
	}

	public List<Long> getRunningExecutionIds() {
		String methodName = "getRunningExecutionIds";
		LOG.logInfoEntering(methodName);
		List<Long> list = useTransaction(methodName, t -> getDBAccess(t).getRunningExecutionIds());
		LOG.logInfoExiting(methodName, list);
		return list;
	}

	/**
	 * No access check is made here. Choosing which requests count as ready happens inside
	 * ExecutionDBAccess, and everything is committed in one transaction.
	 */
	public void queueExecutionsForReadyRequests() {
		String methodName = "queueExecutionsForReadyRequests";
		LOG.logFineEntering(methodName);
		consumeTransaction(methodName, t -> {
			getDBAccess(t).queueExecutionsForReadyRequests();
			t.commit();
		});
		LOG.logFineExiting(methodName);
	}

	public List<Long> getQueuedExecutionIds() {
		String methodName = "getQueuedExecutionIds";
		LOG.logFinerEntering(methodName);
		List<Long> list = useTransaction(methodName, t -> getDBAccess(t).getQueuedExecutionIds());
		LOG.logFinerExiting(methodName, list);
		return list;
	}

	/**
	 * Builds the context in a read transaction with no access check.
	 */
	public ExecutionContext getExecutionContext(Long pExecutionId) {
		String methodName = "getExecutionContext";
		LOG.logInfoEntering(methodName, pExecutionId);
		ExecutionContext context = useTransaction(methodName, t -> getDBAccess(t).getExecutionContext(pExecutionId));
		LOG.logInfoExiting(methodName, context);
		return context;
	}

	/**
	 * Resolves the plan for an already loaded context rather than for an execution id.
	 */
	public PluginExecutionPlan getPluginExecutionPlan(ExecutionContext pServerContext) {
		String methodName = "getPluginExecutionPlan";
		LOG.logInfoEntering(methodName, pServerContext);
		PluginExecutionPlan plan = useTransaction(methodName,
				t -> getDBAccess(t).getPluginExecutionPlan(pServerContext));
		LOG.logInfoExiting(methodName, plan);
		return plan;
	}

}
