/*
 * Commit tracker that, after commit, clears the security permission cache for one group name and
 * always clears the whole group details cache.
 */
package jaltenix.css.model.jdbc.entities.tracker;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBRowCommitTracker;
import jaltenix.core.security.cache.GroupDetailsCache;
import jaltenix.css.model.cache.SecurityPermissionsCache;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

public class SecurityPermissionsCacheClearTracker extends FlexDBRowCommitTracker {

  private final String mGroupName;

  public SecurityPermissionsCacheClearTracker(String pGroupName) {
    mGroupName = pGroupName;
  }

  @Override
  public void afterCommit() {
    super.afterCommit();
    // A null or empty name skips the per-group clear, but the group details cache below is still
    // cleared.
    if (FlexCommonUtils.isNotEmpty(mGroupName)) {
      SecurityPermissionsCache.singleton().clear(mGroupName);
    }
    // Cleared in full on every commit, whatever the group name.
    GroupDetailsCache.singleton().clear();
  }

  @Override
  public boolean isDuplicate(FlexDBRowCommitTracker pOtherTracker) {
    if (pOtherTracker instanceof SecurityPermissionsCacheClearTracker other) {
      // Trackers with equal group names count as duplicates, including two with null names.
      return FlexCommonUtils.areEqual(mGroupName, other.mGroupName);
    }
    return super.isDuplicate(pOtherTracker);
  }

}
