/*
 * Releases the lock described by a lock request as a pool task; the null result means the
 * executor's Future only reports completion or failure.
 */
package jaltenix.core.services.api.internal;

import jaltenix.core.dataaccess.api.internal.AbstractAsyncAPICall;
import jaltenix.core.services.api.LockAPI;
import jaltenix.core.services.pojo.LockRequestPOJO;

class UnlockCall extends AbstractAsyncAPICall<Object> {
    private final LockRequestPOJO mLockRequest;

    UnlockCall(LockRequestPOJO pLockRequest) {
        mLockRequest = pLockRequest;
    }

    @Override
    public Object invokeMethod() throws Exception {
        new LockAPI().unlock(mLockRequest);
        return null;
    }
}
