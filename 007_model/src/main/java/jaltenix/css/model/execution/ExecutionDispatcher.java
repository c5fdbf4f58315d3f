/*
 * Keeps the process-wide set of running ExecutionWorkers and caps its size. dispatch marks each
 * accepted execution RUNNING, records its worker and hands the worker to CSSAPIExecutor. When a
 * worker ends it calls completed, which frees its slot and wakes SubmitWorker so the next queued
 * ids are dispatched early. All access to the worker map goes through synchronized methods on the
 * single instance.
 */
package jaltenix.css.model.execution;

import jaltenix.css.model.api.ExecutionAPI;
import jaltenix.css.model.api.internal.CSSAPIExecutor;
import jaltenix.css.model.enums.CSSExecutionStatusEnum;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.HashMap;
import java.util.Map;

class ExecutionDispatcher {
  private static final String CLZ_NAM    = ExecutionDispatcher.class.getName();
  private static final FlexLogger LOG        = FlexLogger.getLogger(CLZ_NAM);

  //Singleton implementation
  private static final ExecutionDispatcher sSingleton = new ExecutionDispatcher();

  /**
   * Running workers keyed by their internal id, not by the execution id.
   */
  private final Map<Long, ExecutionWorker> mWorkers;

  private ExecutionDispatcher() {
    mWorkers = new HashMap<>();
  }

  public static ExecutionDispatcher singleton() {
    return sSingleton;
  }

  private synchronized boolean canAcceptWorker() {
    return mWorkers.size() < maxAllowed();
  }

  public synchronized boolean isOverwhelmed() {
    return !canAcceptWorker();
  }

  /**
   * Cap on concurrent workers; canAcceptWorker compares the map size against it.
   */
  private int maxAllowed() {
    return 5;
  }

  public synchronized void completed(ExecutionWorker pWorker) {
    String methodName = "completed";
    LOG.logFiner(methodName, "Remove from internal state {0}", pWorker.getExecutionId());
    mWorkers.remove(pWorker.getInternalId());
    SubmitWorker.singleton().wakeup();
  }

  public synchronized void dispatch(ExecutionDispatchList pDispatch) {
    String methodName = "dispatch";
    // With 3 workers running and 4 ids queued, the first 2 are submitted and the last 2 are only
    // logged as skipped.
    for (Long execId : pDispatch.getList()) {
      if (canAcceptWorker()) {
        submitExecution(execId);
      } else {
        LOG.logWarning(methodName,
            "!!SKIP submit of queued execution {0} as there are no free threads in execution pool.", execId);
      }
    }
    if (mWorkers.size() > 0) {
      LOG.logInfo(methodName, "Current executions - {0}", mWorkers.size());
    }
    LOG.logFinerExiting(methodName);
  }

  private void submitExecution(Long pExecutionId) {
    String methodName = "submitExecution";
    LOG.logInfoEntering(methodName, pExecutionId);

    new ExecutionAPI().updateExecutionStatus(pExecutionId, CSSExecutionStatusEnum.RUNNING);

    ExecutionWorker worker = new ExecutionWorker(pExecutionId);
    mWorkers.put(worker.getInternalId(), worker);

    CSSAPIExecutor.singleton().submitWorkflowExecution(worker);

    LOG.logInfoExiting(methodName);
  }
}
