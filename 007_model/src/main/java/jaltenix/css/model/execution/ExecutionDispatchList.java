/*
 * Wraps the list of queued execution ids that SubmitWorker reads and ExecutionDispatcher.dispatch
 * walks in order, submitting each id while slots remain.
 */
package jaltenix.css.model.execution;

import jaltenix.ff.common.core.pojos.BasePOJO;

import java.util.List;

public class ExecutionDispatchList extends BasePOJO {
  private static final long serialVersionUID = -8273963834022886891L;

  private final List<Long>  mList;

  public ExecutionDispatchList(List<Long> pExecutionIds) {
    super();
    mList = pExecutionIds;
  }

  public List<Long> getList() {
    return mList;
  }

}
