/*
 * Commit tracker that clears the health cache entry of one environment after the transaction
 * commits.
 */
package jaltenix.css.model.jdbc.entities.tracker;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBRowCommitTracker;
import jaltenix.css.model.cache.EnvironmentHealthCache;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

public class EnvironmentHealthCacheClearTracker extends FlexDBRowCommitTracker {

  private final Long mEnvironmentId;

  public EnvironmentHealthCacheClearTracker(Long pEnvironmentId) {
    mEnvironmentId = pEnvironmentId;
  }

  @Override
  public void afterCommit() {
    super.afterCommit();
    EnvironmentHealthCache.singleton().clearCache(mEnvironmentId);
  }

  @Override
  public boolean isDuplicate(FlexDBRowCommitTracker pOtherTracker) {
    if (pOtherTracker instanceof EnvironmentHealthCacheClearTracker other) {
      // Two trackers for the same environment id count as duplicates, and equality is null-aware
      // through areEqual.
      return FlexCommonUtils.areEqual(mEnvironmentId, other.mEnvironmentId);
    }
    return super.isDuplicate(pOtherTracker);
  }

}
