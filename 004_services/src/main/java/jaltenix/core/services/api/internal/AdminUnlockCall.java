/*
 * Wraps an administrative unlock of one resource, named by ID and type, as a pool task for the
 * services executor.
 */
package jaltenix.core.services.api.internal;

import jaltenix.core.dataaccess.api.internal.AbstractAsyncAPICall;
import jaltenix.core.services.api.LockAPI;

class AdminUnlockCall extends AbstractAsyncAPICall<Object> {
    private final String mResourceID;
    private final String mResourceType;

    AdminUnlockCall(String pResourceID, String pResourceType) {
        mResourceID = pResourceID;
        mResourceType = pResourceType;
    }

    @Override
    public Object invokeMethod() throws Exception {
        new LockAPI().adminUnlock(mResourceID, mResourceType);
        // Null only marks completion, since the executor just waits on the Future.
        return null;
    }
}
