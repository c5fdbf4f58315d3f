/*
 * Periodically turns ready requests into queued executions and hands the queued ids to
 * ExecutionDispatcher, running as a PeriodicTaskRunner every two minutes or sooner when woken. The
 * first invocation first marks each execution still reported as running as FAILURE. Consecutive
 * failed cycles are counted, and after five in a row the task thread sleeps five minutes before
 * returning.
 */
package jaltenix.css.model.execution;

import jaltenix.core.dataaccess.api.internal.PeriodicTaskRunner;
import jaltenix.css.model.api.ExecutionAPI;
import jaltenix.css.model.enums.CSSExecutionStatusEnum;
import jaltenix.ff.common.core.context.FlexContext;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.userprofile.FlexUserProfile;

import java.util.List;

public class SubmitWorker extends PeriodicTaskRunner {
  private static final String      CLZ_NAM          = SubmitWorker.class.getName();
  private static final FlexLogger  LOG              = FlexLogger.getLogger(CLZ_NAM);

  private static final SubmitWorker       sSingleton       = new SubmitWorker();

  /**
   * Set only after failRunningExecutionsOnStartup returns; if reading the running ids throws, the
   * flag stays false and the exception leaves periodicTaskInvoke0.
   */
  private              boolean     mStartupCompleted  = false;

  /**
   * Reset to 0 by any successful cycle and after each pause.
   */
  private              int         mConsecutiveFailures = 0;

  private SubmitWorker() {
    super(120000L);   //2 minute interval is OK as a ping from Wakeup method is called whenever a task thread gets free.
  }

  public static SubmitWorker singleton() {
    return sSingleton;
  }

  @Override
  protected String getDefaultUserName() {
    return "submitworker";
  }

  @Override
  protected void periodicTaskInvoke0() {
    String methodName = "periodicTaskInvoke0";
    // The user name is set on every invocation, before any data access.
    FlexUserProfile userProfile = FlexContext.singleton().getUserProfile();
    userProfile.setUserName(getDefaultUserName());

    if (!mStartupCompleted) {
      failRunningExecutionsOnStartup();
      mStartupCompleted = true;
    }

    try {
      queueAndDispatchExecutions();
      mConsecutiveFailures = 0;
    } catch (Throwable fce) {
      mConsecutiveFailures ++;
      LOG.logSevere(methodName, "Exception caught in run method while submitting workflow requests.", fce);

      // Example: four failing cycles in a row only log; the fifth brings the counter to 5, which
      // resets it to 0 and sleeps this thread for five minutes.
      if (mConsecutiveFailures >= 5) {
        mConsecutiveFailures = 0;
        pauseForConsecutiveFailures();
      }
    }
    LOG.logFinerExiting(methodName);
  }

  private void pauseForConsecutiveFailures() {
    String methodName = "pauseForConsecutiveFailures";
    try {
      long fiveMinute = 1000L * 5 * 60;
      LOG.logWarning(methodName, "Sleep 5 minutes after consecutive failures");
      Thread.sleep(fiveMinute);
    } catch (Throwable e) {
      LOG.logSevere(methodName, "Exception caught on Thread.sleep", e);
    }
  }

  private void failRunningExecutionsOnStartup() {
    String methodName = "failRunningExecutionsOnStartup";
    LOG.logInfoEntering(methodName);

    List<Long> executionIds = new ExecutionAPI().getRunningExecutionIds();
    // Each id is updated on its own; a failure is logged and the loop moves on to the next id.
    for (Long id : executionIds) {
      LOG.logWarning(methodName, "Mark running execution {0} as failed on startup.", id);
      try {
        new ExecutionAPI().updateExecutionStatus(id, CSSExecutionStatusEnum.FAILURE,
                                                  "Found Running on startup, marked as Failure.");
      } catch (Throwable ex) {
        LOG.logSevere(methodName, ex, "Unable to set status as FAILURE for execution with id {0}. Continuing...", id);
      }
    }

    LOG.logInfoExiting(methodName);
  }

  private void queueAndDispatchExecutions() {
    String methodName = "queueAndDispatchExecutions";
    LOG.logFineEntering(methodName);
    // Queuing runs first so executions created from ready requests are included in the queued ids
    // read in the same cycle.
    queueExecutionsForReadyRequests();
    dispatchExecutions();
    LOG.logFineExiting(methodName);
  }

  private void queueExecutionsForReadyRequests() {
    String methodName = "queueExecutionsForReadyRequests";
    LOG.logFineEntering(methodName);
    new ExecutionAPI().queueExecutionsForReadyRequests();
    LOG.logFineExiting(methodName);
  }

  private void dispatchExecutions() {
    String methodName = "dispatchExecutions";
    LOG.logFineEntering(methodName);

    List<Long> queuedExecutionIds = new ExecutionAPI().getQueuedExecutionIds();
    ExecutionDispatchList dispatch = new ExecutionDispatchList(queuedExecutionIds);
    ExecutionDispatcher.singleton().dispatch(dispatch);

    LOG.logFineExiting(methodName);
  }

  public boolean isOverwhelmed() {
    return ExecutionDispatcher.singleton().isOverwhelmed();
  }
}
