/*
 * Clears shared credential caches after a transaction commits, choosing what to clear by which row
 * class the tracker was built for. Definition-level row classes flush whole caches, while input
 * and property rows clear only the entry for mClearId. isDuplicate reports two trackers as equal
 * when both the class name and the id match, so a caller that checks it can avoid queuing the same
 * clear twice.
 */
package jaltenix.core.credential.jdbc.entities.tracker;

import jaltenix.core.credential.cache.CredentialStoreProviderCache;
import jaltenix.core.credential.cache.SharedCredentialCacheClear;
import jaltenix.core.credential.jdbc.entities.CredentialInputDBRow;
import jaltenix.core.credential.jdbc.entities.CredentialStoreApiTextDBRow;
import jaltenix.core.credential.jdbc.entities.CredentialStoreDefDBRow;
import jaltenix.core.credential.jdbc.entities.CredentialStoreInputDefDBRow;
import jaltenix.core.credential.jdbc.entities.CredentialStorePropDefDBRow;
import jaltenix.core.credential.jdbc.entities.CredentialStorePropertyDBRow;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRowCommitTracker;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

/**
 * This class implements tasks for Post DML Cache Clear Actions.
 */
public class CredentialCacheClearTracker extends FlexDBRowCommitTracker {

  /**
   * Row class name, compared by string in both afterCommit and isDuplicate.
   */
  private final String mClassName;
  /**
   * Stays null with the one-argument constructor; it is read only by the CredentialInputDBRow and
   * CredentialStorePropertyDBRow branches.
   */
  private Long mClearId;

  public CredentialCacheClearTracker(final Class pClass) {
    mClassName = pClass.getName();
  }

  public CredentialCacheClearTracker(final Class pClass, final Long pClearId) {
    mClassName = pClass.getName();
    mClearId = pClearId;
  }

  @Override
  public void afterCommit() {
    // The parent's after-commit work runs before any cache is cleared.
    super.afterCommit();
    // For example, a CredentialStoreDefDBRow commit clears every shared cache plus the provider
    // cache, while a CredentialStoreApiTextDBRow commit clears only the stores and keeps the
    // provider cache; a class not listed here clears nothing.
    if (mClassName.equals(CredentialStoreDefDBRow.class.getName())) {
      SharedCredentialCacheClear.singleton().clearAll();
      CredentialStoreProviderCache.singleton().clear();
    } else if (mClassName.equals(CredentialStoreInputDefDBRow.class.getName())) {
      SharedCredentialCacheClear.singleton().clearAllCredentials();
      CredentialStoreProviderCache.singleton().clear();
    } else if (mClassName.equals(CredentialStoreApiTextDBRow.class.getName())) {
      SharedCredentialCacheClear.singleton().clearAllCredentialStores();
    } else if (mClassName.equals(CredentialStorePropDefDBRow.class.getName())) {
      SharedCredentialCacheClear.singleton().clearAllCredentialStores();
      CredentialStoreProviderCache.singleton().clear();
    } else if (mClassName.equals(CredentialInputDBRow.class.getName())) {
      SharedCredentialCacheClear.singleton().clearCredential(mClearId);
    } else if (mClassName.equals(CredentialStorePropertyDBRow.class.getName())) {
      SharedCredentialCacheClear.singleton().clearCredentialStore(mClearId);
    }
  }

  @Override
  public boolean isDuplicate(final FlexDBRowCommitTracker pOtherTracker) {

    final boolean isDup;
    if (pOtherTracker instanceof CredentialCacheClearTracker other) {
      // Both name and id must match, so trackers for ids 5 and 6 of the same class are kept as
      // separate clears.
      isDup = FlexCommonUtils.areEqual(other.mClassName, mClassName) && FlexCommonUtils.areEqual(other.mClearId, mClearId);
    } else {
      isDup = false;
    }
    // When the fields differ or the other tracker is another type, the parent's own duplicate
    // check decides.
    return isDup || super.isDuplicate(pOtherTracker);
  }

}
