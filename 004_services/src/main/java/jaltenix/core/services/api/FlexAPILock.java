/*
 * Builds a lock request for a resource and hands it to the API executor, which tries the lock a
 * set number of times with a pause between tries. The owner name is fixed per instance: the first
 * two constructors append a new in-memory sequence value to the current user's name. Two instances
 * for the same user therefore send different owner names, and unlock sends the same name as lock
 * only when called on the same instance. The owner type depends on whether the context was in
 * background execution when the instance was created.
 */
package jaltenix.core.services.api;

import jaltenix.core.dataaccess.utils.FlexCoreContext;
import jaltenix.core.dataaccess.utils.InMemorySequence;
import jaltenix.core.services.api.internal.FlexCoreServicesAPIExecutor;
import jaltenix.core.services.pojo.LockRequestPOJO;
import jaltenix.ff.common.core.context.FlexContext;

public class FlexAPILock {
    /**
     * Timeouts are in seconds, as LockAPI passes them to setExpiryInSeconds; for example
     * FOUR_HOURS is 4 × 3600 = 14400.
     */
    public static final Long FIVE_MINS = 300L;
    public static final Long TEN_MINS = 600L;
    public static final Long THIRTY_MINS = 1800L;
    public static final Long ONE_HOUR = 3600L;
    public static final Long FOUR_HOURS = 14400L;

    private int mRetries = 10;
    private long mSleepBetweenRetries = 100;
    private String mOverrideUserName = null;
    /**
     * Read once at construction, so an instance created in an online context keeps sending
     * ONLINE_USER even if it is used later from background work.
     */
    private final boolean mBackgroundExecution = FlexCoreContext.singleton().isBackgroundExecution();


    public FlexAPILock(int retries) {
        mRetries = retries;
        // Each call takes a new sequence value, so this instance's owner name differs from that of
        // any other instance made this way.
        mOverrideUserName = FlexContext.singleton().getUserProfile().getUserName() + InMemorySequence.singleton().nextSequence();

    }
    public FlexAPILock(int retries, long sleepBetweenRetries) {
        this.mRetries = retries;
        this.mSleepBetweenRetries = sleepBetweenRetries;
        mOverrideUserName = FlexContext.singleton().getUserProfile().getUserName() + InMemorySequence.singleton().nextSequence();
    }

    /**
     * Uses the given owner name as it stands; passing null makes getCurrentUserName read the
     * context user on every call instead.
     */
    public FlexAPILock(int retries, long sleepBetweenRetries, String pOverrideUserName) {
        this.mRetries = retries;
        this.mSleepBetweenRetries = sleepBetweenRetries;
        mOverrideUserName = pOverrideUserName;
    }

    public void lock(String pResourceType, String pResourceId, Long pLockTimeout) {
        lock(pResourceType, pResourceId, pLockTimeout, null);
    }
    public void lock(String pResourceType, String pResourceId, Long pLockTimeout, String pNotes) {
        String lockOwnerType = "ONLINE_USER";
        if(mBackgroundExecution) lockOwnerType = "BACKGROUND_PROCESS";

        //Create LockRequestPOJO
        LockRequestPOJO lockRequest = new LockRequestPOJO(pResourceId, pResourceType, getCurrentUserName(), lockOwnerType, pNotes);
        lockRequest.setSourceClass(getClass());
        //lock with retries through the API executor
        FlexCoreServicesAPIExecutor.singleton().lockWithRetry(mRetries, mSleepBetweenRetries, lockRequest, pLockTimeout);
    }

    /**
     * The context is read only when the override is null, which only the third constructor can
     * cause.
     */
    protected String getCurrentUserName( ) {
        if( mOverrideUserName != null ) {
            return mOverrideUserName;
        }
        return FlexContext.singleton().getUserProfile().getUserName();
    }

    /**
     * Unlock goes straight to the executor with no retry count, and the request carries no notes.
     */
    public void unlock(String pResourceType, String pResourceId) {
        String lockOwnerType = "ONLINE_USER";
        if(mBackgroundExecution) lockOwnerType = "BACKGROUND_PROCESS";

        LockRequestPOJO lockRequest = new LockRequestPOJO(pResourceId, pResourceType, getCurrentUserName(), lockOwnerType);
        lockRequest.setSourceClass(getClass());
        FlexCoreServicesAPIExecutor.singleton().unlock(lockRequest);
    }
}
