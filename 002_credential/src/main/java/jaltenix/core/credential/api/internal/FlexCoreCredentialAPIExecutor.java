/*
 * Runs credential API work on one shared, bounded pool of threads: each call wraps an API class
 * and a function or consumer in a GenericCall and submits it to the pool. invoke and consume block
 * until the task finishes, with invoke returning its value, while consumeBackground returns as
 * soon as the task is queued. Failures are passed to the inherited handleException; if that
 * returns normally, invoke yields null.
 */
package jaltenix.core.credential.api.internal;

import jaltenix.core.dataaccess.api.internal.AbstractAPIExecutor;
import jaltenix.core.dataaccess.api.internal.GenericCall;
import jaltenix.core.dataaccess.api.internal.ScalingThreadPoolExecutor;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Executes credential API calls on a scaling thread pool.
 */
public class FlexCoreCredentialAPIExecutor extends AbstractAPIExecutor
{
    private static final String CLZ_NAM = FlexCoreCredentialAPIExecutor.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    /**
     * Built eagerly when the class loads, so the pool exists before singleton is first called;
     * startup adds nothing to this.
     */
    private static final FlexCoreCredentialAPIExecutor sSingleton = new FlexCoreCredentialAPIExecutor();
    private final ExecutorService mService;

    /**
     * Constructor.
     */
    private FlexCoreCredentialAPIExecutor()
    {
        //-- Initialize Executor Service. 
        //-- Start with one thread. Grow as needed to 25 threads; shrink after 15 minutes of wait without use of the threads.
        mService = ScalingThreadPoolExecutor.newScalingThreadPool(1, 25, 15, TimeUnit.MINUTES,
                                                                  new FlexThreadFactory("CredentialAPICall", true));
        
    }

    /**
     * @return singleton
     */
    public static FlexCoreCredentialAPIExecutor singleton()
    {
        return sSingleton;
    }

    /**
     * @see AbstractAPIExecutor#startup()
     */
    public void startup()
    {

    }

    /**
     * @see AbstractAPIExecutor#shutdown()
     */
    public void shutdown()
    {
        // After this call, submit throws RejectedExecutionException, which each method below
        // catches and hands to handleException.
        mService.shutdown();
    }

    public <T, C> T invoke(final Class<C> pAPIClazz, final Function<C, T> pGetter)
    {
        final String methodName = "invoke";
        LOG.logFinestEntering(methodName, pAPIClazz, pGetter);

        T result = null;
        final GenericCall<T, C> call = new GenericCall<T, C>(pAPIClazz, pGetter);
        try
        {
            final Future<T> future = mService.submit(call);
            // Blocks the caller until the task ends; a failure inside the call arrives as an
            // ExecutionException and is caught below.
            result = future.get();
        }
        catch (final Exception e)
        {
            handleException(e);
        }

        LOG.logFinestExiting(methodName, result);
        return result;
    }

    public <C> void consumeBackground(final Class<C> pAPIClazz, final Consumer<C> pGetter)
    {
        final String methodName = "consumeBackground";
        LOG.logFinestEntering(methodName, pAPIClazz, pGetter);

        final GenericCall<Void, C> call = new GenericCall<Void, C>(pAPIClazz, pGetter);
        try
        {
            // The Future is dropped, so only failures in submitting reach handleException; errors
            // raised later inside the task are not seen here.
            mService.submit(call);
        }
        catch (final Exception e)
        {
            handleException(e);
        }

        LOG.logFinestExiting(methodName);
    }

    public <C> void consume(final Class<C> pAPIClazz, final Consumer<C> pGetter)
    {
        final String methodName = "consume";
        LOG.logFinestEntering(methodName, pAPIClazz, pGetter);

        final GenericCall<Void, ?> call = new GenericCall<Void, Object>((Class<Object>) pAPIClazz, (Consumer<Object>) pGetter);
        try
        {
            final Future<Void> future = mService.submit(call);
            // The result is discarded; get is called only to wait for the task and to surface its
            // failures.
            future.get();
        }
        catch (final Exception e)
        {
            handleException(e);
        }

        LOG.logFinestExiting(methodName);
    }

}
