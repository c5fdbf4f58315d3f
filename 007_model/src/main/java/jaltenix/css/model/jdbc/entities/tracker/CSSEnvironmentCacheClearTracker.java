/*
 * Commit tracker that clears the whole CSS environment cache after the transaction commits.
 */
package jaltenix.css.model.jdbc.entities.tracker;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBRowCommitTracker;
import jaltenix.css.model.cache.CSSEnvironmentCache;

public class CSSEnvironmentCacheClearTracker extends FlexDBRowCommitTracker {

  public CSSEnvironmentCacheClearTracker() {
  }

  @Override
  public boolean isDuplicate(FlexDBRowCommitTracker pOtherTracker) {
    // Any other tracker of this class counts as a duplicate; none carries state, so one instance
    // covers them all.
    return pOtherTracker instanceof CSSEnvironmentCacheClearTracker;
  }

  @Override
  public void afterCommit() {
    CSSEnvironmentCache.singleton().clearCache();
  }

}
