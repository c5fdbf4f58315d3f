/*
 * Defers clearing a user's shared cache entry by id until after the transaction commits, and
 * reports another tracker for the same id as a duplicate.
 */
package jaltenix.core.security.jdbc.entities.tracker;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBRowCommitTracker;
import jaltenix.core.security.cache.SharedUserCacheClear;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

public class UserByIdCacheClearTracker extends FlexDBRowCommitTracker
{
    private final Long mUserId;

    /**
     * Constructor
     *
     * @param pUserId
     */
    public UserByIdCacheClearTracker(Long pUserId)
    {
        mUserId = pUserId;
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public void afterCommit()
    {
        super.afterCommit();

        // Runs after the base afterCommit and removes only the entry keyed by this id from the
        // shared user cache.
        SharedUserCacheClear.singleton().clearUserById(mUserId);
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public boolean isDuplicate(FlexDBRowCommitTracker pOtherTracker)
    {
        // Two id trackers are duplicates when FlexCommonUtils.areEqual finds their ids equal; any
        // other tracker type falls back to the base rule.
        if (pOtherTracker instanceof UserByIdCacheClearTracker other)
        {
            return FlexCommonUtils.areEqual(mUserId, other.mUserId);
        }

        return super.isDuplicate(pOtherTracker);
    }
}
