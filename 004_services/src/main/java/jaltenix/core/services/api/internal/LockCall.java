/*
 * Acquires the lock described by a lock request, passing the caller's timeout, as a pool task;
 * returning null means the executor's Future only signals success or failure.
 */
package jaltenix.core.services.api.internal;

import jaltenix.core.dataaccess.api.internal.AbstractAsyncAPICall;
import jaltenix.core.services.api.LockAPI;
import jaltenix.core.services.pojo.LockRequestPOJO;

class LockCall extends AbstractAsyncAPICall<Object> {
    private final LockRequestPOJO mLockRequest;
    private final Long mTimeout;

    LockCall(LockRequestPOJO pLockRequest, Long pTimeout) {
        mLockRequest = pLockRequest;
        mTimeout = pTimeout;
    }

    @Override
    public Object invokeMethod() throws Exception {
        new LockAPI().lock(mLockRequest, mTimeout);
        return null;
    }
}
