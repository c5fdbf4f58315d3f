/*
 * Marked deprecated. Passes lock, unlock and admin-unlock requests to FlexCoreServicesAPIExecutor
 * and turns any exception into a checked FlexCheckedException, so callers must handle failures. A
 * FlexRuntimeException keeps its code and message in the wrapper, and any other exception is
 * wrapped as it is. Each success is logged at info level.
 */
package jaltenix.core.services.services;

import jaltenix.core.services.api.internal.FlexCoreServicesAPIExecutor;
import jaltenix.core.services.pojo.LockRequestPOJO;
import jaltenix.ff.common.core.exceptions.FlexCheckedException;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.ff.common.core.logging.FlexLogger;

@Deprecated
public class LockService {

    private static final String CLZ_NAM = LockService.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    /**
     * Delegates with a null timeout and leaves what null means to the executor.
     */
    public void lock(LockRequestPOJO pLockRequest) throws FlexCheckedException {
        lock(pLockRequest, null);
    }

    public void lock(LockRequestPOJO pLockRequest, Long pTimeoutSeconds) throws FlexCheckedException {

        String methodName = "lock";

        try {
            FlexCoreServicesAPIExecutor.singleton().lock(pLockRequest, pTimeoutSeconds);
            // Logged only after the call returns, so a failed lock is never logged here.
            LOG.logInfo(methodName, "lock acquired with timeout of {0} seconds for {1}.", pTimeoutSeconds, pLockRequest);
        } catch (FlexRuntimeException fre) {
            // Copies the runtime error's code and message, so callers see the same code on the
            // checked exception.
            throw new FlexCheckedException(fre.getCode(), fre.getMessage(), fre);
        } catch (Exception e) {
            throw new FlexCheckedException(e);
        }
    }

    public void unlock(LockRequestPOJO pLockRequest) throws FlexCheckedException {

        String methodName = "unlock";

        try {
            FlexCoreServicesAPIExecutor.singleton().unlock(pLockRequest);
            LOG.logInfo(methodName, "unlock successful for {0}.", pLockRequest);
        } catch (FlexRuntimeException fre) {
            throw new FlexCheckedException(fre.getCode(), fre.getMessage(), fre);
        } catch (Exception e) {
            throw new FlexCheckedException(e);
        }
    }

    /**
     * Identifies the lock by resource id and type rather than by a LockRequestPOJO.
     */
    public void adminUnlock(String pResourceID, String pResourceType) throws FlexCheckedException {

        String methodName = "adminUnlock";

        try {
            FlexCoreServicesAPIExecutor.singleton().adminUnlock(pResourceID, pResourceType);
            LOG.logInfo(methodName, "adminUnlock successful for Resource ( {0} - {1} )", pResourceID, pResourceType);
        } catch (FlexRuntimeException fre) {
            throw new FlexCheckedException(fre.getCode(), fre.getMessage(), fre);
        } catch (Exception e) {
            throw new FlexCheckedException(e);
        }
    }

}
