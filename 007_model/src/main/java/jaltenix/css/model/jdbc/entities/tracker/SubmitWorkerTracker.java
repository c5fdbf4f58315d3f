/*
 * Commit tracker that wakes the submit worker once the transaction commits.
 */
package jaltenix.css.model.jdbc.entities.tracker;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBRowCommitTracker;
import jaltenix.css.model.execution.SubmitWorker;

public class SubmitWorkerTracker extends FlexDBRowCommitTracker {

  @Override
  public boolean isDuplicate(FlexDBRowCommitTracker pOtherTracker) {
    // Any other tracker of this class counts as a duplicate, because each one only calls wakeup.
    return pOtherTracker instanceof SubmitWorkerTracker;
  }

  @Override
  public void afterCommit() {
    SubmitWorker.singleton().wakeup();
  }
}
