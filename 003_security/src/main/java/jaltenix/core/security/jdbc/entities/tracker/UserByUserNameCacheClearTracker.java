/*
 * Defers clearing a user's shared cache entry by user name until after the transaction commits,
 * and reports another tracker for the same name as a duplicate.
 */
package jaltenix.core.security.jdbc.entities.tracker;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBRowCommitTracker;
import jaltenix.core.security.cache.SharedUserCacheClear;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

public class UserByUserNameCacheClearTracker extends FlexDBRowCommitTracker
{
    private final String mUserName;

    /**
     * Constructor
     *
     * @param pUserName
     */
    public UserByUserNameCacheClearTracker(String pUserName)
    {
        mUserName = pUserName;
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public void afterCommit()
    {
        super.afterCommit();

        // Runs after the base afterCommit and removes only the entry keyed by this user name from
        // the shared user cache.
        SharedUserCacheClear.singleton().clearUserByName(mUserName);
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public boolean isDuplicate(FlexDBRowCommitTracker pOtherTracker)
    {
        // Two name trackers are duplicates when FlexCommonUtils.areEqual finds their names equal;
        // an id tracker for the same user is not matched here and falls back to the base rule.
        if (pOtherTracker instanceof UserByUserNameCacheClearTracker other)
        {
            return FlexCommonUtils.areEqual(mUserName, other.mUserName);
        }

        return super.isDuplicate(pOtherTracker);
    }
}
