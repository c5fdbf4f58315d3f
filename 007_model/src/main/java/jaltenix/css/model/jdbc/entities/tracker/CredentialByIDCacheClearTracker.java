/*
 * Commit tracker that, after commit, clears the environment cache entries tied to one credential
 * and the health cache of each environment listed as using it.
 */
package jaltenix.css.model.jdbc.entities.tracker;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBRowCommitTracker;
import jaltenix.css.model.cache.CSSEnvironmentCache;
import jaltenix.css.model.cache.EnvironmentHealthCache;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.Set;

public class CredentialByIDCacheClearTracker extends FlexDBRowCommitTracker {

  private final Long mCredentialId;
  /**
   * Filled by CSSCredentialInputDBRowDMLTracker from the usage query run before the DML.
   */
  private final Set<Long> mReferencedByEnvironmentIds;

  public CredentialByIDCacheClearTracker(Long pCredentialId,
      Set<Long> pReferencedByEnvironmentIds) {
    mCredentialId = pCredentialId;
    mReferencedByEnvironmentIds = pReferencedByEnvironmentIds;
  }

  @Override
  public void afterCommit() {
    super.afterCommit();
    // Clears by credential id first, then each referencing environment's health entry; an empty
    // set clears only the credential entries.
    CSSEnvironmentCache.singleton().clearForCredentialId(mCredentialId);
    mReferencedByEnvironmentIds.forEach(envId -> {
      EnvironmentHealthCache.singleton().clearCache(envId);
    });
  }

  @Override
  public boolean isDuplicate(FlexDBRowCommitTracker pOtherTracker) {
    // Duplicates are judged by credential id alone, so a tracker with a different environment set
    // still counts as the same.
    if (pOtherTracker instanceof CredentialByIDCacheClearTracker other) {
      return FlexCommonUtils.areEqual(mCredentialId, other.mCredentialId);
    }
    return super.isDuplicate(pOtherTracker);
  }
}
