/*
 * Runs sequence, lock, list-of-values and DB properties requests on one shared worker pool and
 * blocks the caller until each finishes. The request methods share one path: wrap the arguments in
 * a call object, submit it, wait on its Future, and hand any failure to the inherited
 * handleException. Only the Gravatar reachability check is queued without waiting; startup
 * launches it and GravatarAccessCache repeats it later.
 */
package jaltenix.core.services.api.internal;

import jaltenix.core.dataaccess.api.internal.AbstractAPIExecutor;
import jaltenix.core.dataaccess.api.internal.ScalingThreadPoolExecutor;
import jaltenix.core.dataaccess.exceptions.FlexAPIException;
import jaltenix.core.services.pojo.FlexSequenceBlock;
import jaltenix.core.services.pojo.ListDataPOJO;
import jaltenix.core.services.pojo.ListKey;
import jaltenix.core.services.pojo.LockRequestPOJO;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;
import jaltenix.ff.common.core.utils.FlexThreadFactory;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class FlexCoreServicesAPIExecutor extends AbstractAPIExecutor {
    private static final String CLZ_NAM = FlexCoreServicesAPIExecutor.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
    /**
     * Built when the class loads; the private constructor keeps it the only instance, so every
     * caller shares one pool.
     */
    private static final FlexCoreServicesAPIExecutor sSingleton = new FlexCoreServicesAPIExecutor();
    /**
     * The pool ranges from 10 to 100 threads with a 15-minute idle timeout, and all tasks from
     * this class go through it.
     */
    private final ExecutorService mFFService = ScalingThreadPoolExecutor.newScalingThreadPool(10, // Min Threads
        100, // Max Threads
        15, TimeUnit.MINUTES, // Thread Idle Timeout
        new FlexThreadFactory("FFServiceCall", true));

    private FlexCoreServicesAPIExecutor() {}

    public static FlexCoreServicesAPIExecutor singleton() {
        return sSingleton;
    }

    /**
     * Only queues the Gravatar check and returns without waiting, so startup is not held up by the
     * network request.
     */
    public void startup() {
        checkGravatarAccess();
    }

    public void shutdown() {
        // Stops new submissions while queued tasks still run; afterwards the request methods throw
        // the rejection to their callers, since their submit calls sit outside the try blocks.
        mFFService.shutdown();
    }

    /**
     * Check if Gravatar is accessible, populates the info in the cache for later use.
     */
    void checkGravatarAccess() {
        String methodName = "checkGravatarAccess";
        // No Future is kept, so the caller never waits; the task stores its own outcome in
        // GravatarAccessCache, and a rejected submit, such as after shutdown, is only logged.
        try {
            mFFService.submit(new CheckGravatarAccess());
        } catch (Exception e) {
            LOG.logWarning(methodName, "Ignore exception in " + methodName, e);
        }
    }

    public FlexSequenceBlock fetchNextSequenceBlock(String pSequenceName, Long pBlockSize) {
        String methodName = "fetchNextSequenceBlock";
        LOG.logFinestEntering(methodName, pSequenceName, pBlockSize);

        FlexSequenceBlock block = null;

        SequenceGeneratorAPICall call = new SequenceGeneratorAPICall(pSequenceName, pBlockSize);

        Future<FlexSequenceBlock> future = mFFService.submit(call);
        // Blocks until the pool task ends; a failure inside the task arrives wrapped from get, and
        // an interrupt while waiting also lands in the catch.
        try {
            block = future.get();
        } catch (Exception e) {
            handleException(e);
        }

        LOG.logFinestExiting(methodName, block);

        return block;
    }

    public void adminUnlock(String pResourceID, String pResourceType) {
        String methodName = "adminUnlock";
        LOG.logFinestEntering(methodName, pResourceID, pResourceType);

        AdminUnlockCall call = new AdminUnlockCall(pResourceID, pResourceType);

        Future<Object> future = mFFService.submit(call);
        try {
            future.get();
        } catch (Exception e) {
            handleException(e);
        }

        LOG.logFinestExiting(methodName);
    }

    /**
     * lockWithRetry counts each exception leaving this method as one failed attempt.
     */
    public void lock(LockRequestPOJO pLockRequest, Long pTimeout) {
        String methodName = "lock";
        LOG.logFinestEntering(methodName, pLockRequest, pTimeout);

        LockCall call = new LockCall(pLockRequest, pTimeout);

        Future<Object> future = mFFService.submit(call);
        try {
            future.get();
        } catch (Exception e) {
            handleException(e);
        }

        LOG.logFinestExiting(methodName);
    }

    /**
     * Calls lock up to pRetries + 1 times with a pause between tries; for example pRetries 3
     * allows four attempts, giving up when the fourth failure raises retryCounter to 4.
     */
    public void lockWithRetry(int pRetries,
                              long pSleepBetweenRetries,
                              LockRequestPOJO pLockRequest,
                              Long pTimeout) {
        final String methodName = "lockWithRetry";

        int retryCounter = 0;
        boolean done = false;

        while (!done) {
            try {
                lock(pLockRequest, pTimeout);
                LOG.logInfo(methodName, "Get Lock SUCCESS {0}", pLockRequest);
                // The loop ends only here or when an exception leaves the catch block.
                done = true;
            } catch (Exception e) {
                LOG.logFiner(methodName, "Failed to get lock, will retry " + e);
                retryCounter++;
                // Zero or negative pRetries means the first failure is final.
                if (pRetries <= 0 || retryCounter > pRetries) {
                    LOG.logInfo(methodName, "Get Lock FAILED {0}", pLockRequest);

                    // On the final failure, code FLCS-00001 is rethrown as FLCS-00003; any other
                    // failure goes to handleException.
                    if (e instanceof FlexAPIException apiEx && "FLCS-00001".equals(apiEx.getCode())) {
                        throw new FlexAPIException("FLCS-00003");
                    }
                    handleException(e);
                }

                // Reached only when retries remain; the pause below precedes the next lock
                // attempt.
                LOG.logInfo(methodName,
                            "Failed to get Lock, Retry #" + retryCounter + " after " + pSleepBetweenRetries +
                                " milliseconds.");

                // Sleep before retrying:
                FlexCommonUtils.sleep(pSleepBetweenRetries);
            }
        }

    }

    public void unlock(LockRequestPOJO pLockRequest) {
        String methodName = "unlock";
        LOG.logFinestEntering(methodName, pLockRequest);

        UnlockCall call = new UnlockCall(pLockRequest);

        Future<Object> future = mFFService.submit(call);
        try {
            future.get();
            // Both outcomes are logged at info level, matching the lock messages from
            // lockWithRetry.
            LOG.logInfo(methodName, "Unlock SUCCESS {0}", pLockRequest);
        } catch (Exception e) {
            LOG.logInfo(methodName, "Unlock FAILED{0}", pLockRequest);

            handleException(e);
        }

        LOG.logFinestExiting(methodName);
    }

    public List<ListDataPOJO> findListOfValues(ListKey pKey) {
        String methodName = "findListOfValues";
        LOG.logFinestEntering(methodName, pKey);

        List<ListDataPOJO> result = null;

        FindListOfValuesCall call = new FindListOfValuesCall(pKey);

        Future<List<ListDataPOJO>> future = mFFService.submit(call);
        try {
            result = future.get();
        } catch (Exception e) {
            handleException(e);
        }

        LOG.logFinestExiting(methodName, result);

        return result;
    }

    public Map<String, String> loadDBProperties(String pDBPropertiesName) {
        String methodName = "loadDBProperties";
        LOG.logFinestEntering(methodName, pDBPropertiesName);

        Map<String, String> map = null;

        DBPropertiesLoaderCall call = new DBPropertiesLoaderCall(pDBPropertiesName);

        Future<Map<String, String>> future = mFFService.submit(call);
        try {
            map = future.get();
        } catch (Exception e) {
            handleException(e);
        }

        LOG.logFinestExiting(methodName, map);

        return map;
    }
}
