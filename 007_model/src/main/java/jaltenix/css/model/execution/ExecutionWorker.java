/*
 * Runs one execution on an executor thread and reports its outcome. run sets up an internal
 * execution context, loads the ExecutionContext, copies the requester into the user profile and
 * the request and execution ids into the named context, then runs ExecutionEngine. The finally
 * block records SUCCESS or FAILURE through a retrying status update, tears the contexts down and
 * calls ExecutionDispatcher.completed so the dispatcher slot is released.
 */
package jaltenix.css.model.execution;

import jaltenix.core.dataaccess.utils.FlexCoreContext;
import jaltenix.core.dataaccess.utils.InMemorySequence;
import jaltenix.css.model.api.ExecutionAPI;
import jaltenix.css.model.api.internal.InlineAPICallWithRetry;
import jaltenix.css.model.enums.CSSExecutionStatusEnum;
import jaltenix.css.model.execution.engine.ExecutionEngine;
import jaltenix.css.plugin.ExecutionContext;
import jaltenix.ff.common.core.context.FlexContext;
import jaltenix.ff.common.core.context.NamedContext;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.userprofile.FlexUserProfile;

public class ExecutionWorker implements Runnable {
  private static final String CLZ_NAM    = ExecutionWorker.class.getName();
  private static final FlexLogger LOG        = FlexLogger.getLogger(CLZ_NAM);

  private final Long mExecutionId;
  /**
   * Per-worker key from InMemorySequence, used by ExecutionDispatcher to add and later remove this
   * worker.
   */
  private final Long mInternalId;

  public ExecutionWorker(Long pExecutionId) {
    mInternalId = InMemorySequence.singleton().nextSequence();
    mExecutionId = pExecutionId;
  }

  public Long getExecutionId() {
    return mExecutionId;
  }

  @Override
  public void run() {
    String methodName = "run";
    LOG.logInfo(methodName, "Execution Started for {0}", mExecutionId);
    // start and end give the wall-clock duration that is logged in milliseconds.
    long start = System.currentTimeMillis();
    Throwable executionException = null;
    try {
      FlexCoreContext.singleton().initiateInternalExecution();
      ExecutionContext context = new ExecutionAPI().getExecutionContext(mExecutionId);

      FlexUserProfile userProfile = FlexContext.singleton().getUserProfile();
      userProfile.setUserName(context.getRequestedBy());

      NamedContext flexContext = FlexContext.singleton().getFlexFoundationContext();
      flexContext.putString("internalSessionId", "" + context.getRequestId());
      flexContext.putString("callContextId", "" + context.getExecutionId());

      ExecutionEngine engine = new ExecutionEngine(context);
      engine.execute();
    } catch (Throwable ex) {
      executionException = ex;
      LOG.logSevere(methodName, ex, "Execution failed - " + ex.getMessage());
    } finally {
      CSSExecutionStatusEnum status;
      String msg;
      if (executionException != null) {
        status = CSSExecutionStatusEnum.FAILURE;
        msg = "Execution failed - " + executionException.getMessage();
      } else {
        msg = "";
        status = CSSExecutionStatusEnum.SUCCESS;
      }

      //Retry 5 times before completely giving up updating execution status!
      final Throwable finalExecutionException = executionException;
      new InlineAPICallWithRetry(5) {
        @Override
        protected void invokeAPI() {
          new ExecutionAPI().updateExecutionStatus(mExecutionId, status, msg, finalExecutionException);
        }
      }.invoke();

      long end = System.currentTimeMillis();
      LOG.logInfo(methodName, "Execution status is {0} for {1}, it took {2} milliseconds.", status, mExecutionId,
             "" + (end - start));
      // Teardown comes before completed, so the dispatcher slot is released only after this
      // thread's contexts are cleared.
      FlexCoreContext.singleton().endInternalExecution();
      FlexContext.singleton().removeRootContext();
      ExecutionDispatcher.singleton().completed(this);
    }
  }

  Long getInternalId() {
    return mInternalId;
  }
}
