/*
 * A singleton that owns three thread pools: a scaling pool for API calls, a small pool for the
 * long-running bots, and a larger scaling pool for workflow executions. invoke and consume submit
 * a call and block on its Future, so the API code runs on a pool thread while the caller waits.
 * The background variants submit the call and return at once. startup submits the bots to the
 * long-running pool, and shutdown tells each bot to stop before shutting down the API and
 * execution pools.
 */
package jaltenix.css.model.api.internal;

import jaltenix.core.dataaccess.api.internal.AbstractAPIExecutor;
import jaltenix.core.dataaccess.api.internal.AbstractAsyncAPICall;
import jaltenix.core.dataaccess.api.internal.GenericCall;
import jaltenix.core.dataaccess.api.internal.ScalingThreadPoolExecutor;
import jaltenix.css.model.execution.ExecutionWorker;
import jaltenix.css.model.execution.SubmitWorker;
import jaltenix.css.model.execution.plugin.FlexLogBuffer;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Executes API calls, background bots and workflow executions on dedicated thread pools, passing
 * failures to the exception handling of the base executor.
 */
public class CSSAPIExecutor extends AbstractAPIExecutor
{
    private static final String CLZ_NAM = CSSAPIExecutor.class.getName();

    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    private static final CSSAPIExecutor sSingleton = new CSSAPIExecutor();

    /**
     * Pool for API calls made through invoke, consume and the background variants.
     */
    private final ExecutorService mService;
    /**
     * Pool that runs the bots submitted in startup.
     */
    private final ExecutorService mLongRunningActionService;
    /**
     * Pool used only by submitWorkflowExecution, so workflow executions do not compete with API
     * calls for threads.
     */
    private final ExecutorService mExecutionService;

    private CSSAPIExecutor()
    {
        // Set the corepool to 25 threads and maximum to 100 threads
        mService = ScalingThreadPoolExecutor.newScalingThreadPool(25, 100, 15, TimeUnit.MINUTES,
                new FlexThreadFactory( "CSSAPIExecutor", true ));
        // With an unbounded LinkedBlockingQueue, a ThreadPoolExecutor adds threads beyond its core
        // size only when the queue is full, so at most 5 tasks run at once here. The five tasks
        // submitted in startup take those threads, and any further task waits in the queue until
        // one of them finishes.
        mLongRunningActionService = new ThreadPoolExecutor(5,10,15, TimeUnit.MINUTES, new LinkedBlockingQueue<>(), new FlexThreadFactory("LongRunningActions", true));
        
        mExecutionService = ScalingThreadPoolExecutor.newScalingThreadPool(10, 250, 15, TimeUnit.MINUTES,
                new FlexThreadFactory( "Execution", true ));
    }

    public static CSSAPIExecutor singleton()
    {
        return sSingleton;
    }

    public void startup()
    {
        final String methodName = "startup";
        LOG.logInfoEntering(methodName);
        // Submit the bots to run
        mLongRunningActionService.submit(AutoUploadPluginsBot.singleton());
        mLongRunningActionService.submit(SecurityPermissionsCacheLoadCall.singleton());
        mLongRunningActionService.submit(PurgeBot.singleton());
        mLongRunningActionService.submit(SubmitWorker.singleton());
        mLongRunningActionService.submit(FlexLogBuffer.getInstance());
        LOG.logInfoExiting(methodName);
    }
    
    public void shutdown()
    {
        final String methodName = "shutdown";
        LOG.logInfoEntering(methodName);
        
        // Make the bots stop
        AutoUploadPluginsBot.singleton().stop();
        SecurityPermissionsCacheLoadCall.singleton().stop();
        PurgeBot.singleton().stop();
        SubmitWorker.singleton().stop();
        FlexLogBuffer.getInstance().stop();
        
        // Now shutdown the executor services
        mService.shutdown();
        // ExecutorService.shutdown stops accepting new tasks and does not wait for running tasks
        // to finish.
        mExecutionService.shutdown();
        LOG.logInfoExiting(methodName);        
    }

    public <T> T invoke( AbstractAsyncAPICall<T> pCall )
    {
        final String methodName = "invoke";
        LOG.logFinestEntering(methodName,pCall);

        T result = null;
        try
        {
            // The call runs on a pool thread, and get blocks the caller until it finishes.
            Future<T> future = mService.submit(pCall);
            result = future.get();
        }
        catch( InterruptedException pE )
        {
            // The interrupt flag is restored so that callers can still see it, and null is
            // returned.
            Thread.currentThread().interrupt();
        }
        catch (Exception e)
        {
            // An ExecutionException wrapping the call's failure goes to handleException. If that
            // returns normally, result stays null.
            handleException(e);
        }

        LOG.logFinestExiting(methodName, result);
        return result;
    }

    public <T, C> T invoke( Class<C> pAPIClazz, Function<C, T> pGetter )
    {
        final String methodName = "invoke";
        LOG.logFinestEntering(methodName, pAPIClazz, pGetter );

        T result = null;
        // The API class and function are bundled into a GenericCall and run on the pool in the
        // same way as the invoke above.
        GenericCall<T, C> call = new GenericCall( pAPIClazz, pGetter);
        
        try
        {
            Future<T> future = mService.submit(call);
            result = future.get();
        }
        catch( InterruptedException pE )
        {
            Thread.currentThread().interrupt();
        }
        catch (Exception e)
        {
            handleException(e);
        }

        LOG.logFinestExiting(methodName, result);
        return result;
    }
    
    public <C> void consume( Class<C> pAPIClazz, Consumer<C> pGetter )
    {
        final String methodName = "consume";
        LOG.logFinestEntering(methodName, pAPIClazz, pGetter );
        // Works like invoke with a Consumer: it still blocks until the call finishes but returns
        // nothing.
        GenericCall<Void,?> call = new GenericCall( pAPIClazz, pGetter);
        try
        {
            Future<Void> future = mService.submit(call);
            future.get();
        }
        catch( InterruptedException pE )
        {
            Thread.currentThread().interrupt();
        }
        catch (Exception e)
        {
            handleException(e);
        }
        LOG.logFinestExiting(methodName);
    }
    
    public <C> void consumeBackground( Class<C> pAPIClazz, Consumer<C> pGetter )
    {
        final String methodName = "consumeBackground";
        LOG.logFinestEntering(methodName, pAPIClazz, pGetter );
        GenericCall<Void,C> call = new GenericCall( pAPIClazz, pGetter);
        try
        {
            // The Future is discarded, so a failure inside the call stays in it and never reaches
            // handleException. Only a failure to submit the call does.
            mService.submit(call);
        }
        catch (Exception e)
        {
            handleException(e);
        }
        LOG.logFinestExiting(methodName);
        
    }
    public <T, C> void invokeBackground( Class<C> pAPIClazz, Function<C, T> pGetter )
    {
        final String methodName = "invokeBackground";
        LOG.logFinestEntering(methodName, pAPIClazz );

        GenericCall<T, C> call = new GenericCall( pAPIClazz, pGetter);
        try
        {

            // Fire-and-forget like consumeBackground; the function's result is discarded together
            // with the Future.
            mService.submit(call);
        }
        catch (Exception e)
        {
            handleException(e);
        }
        LOG.logFinestExiting(methodName);
    }

    public void submitWorkflowExecution(ExecutionWorker pWorker)
    {
        // The worker runs asynchronously, and no exception handling is applied here.
        mExecutionService.submit(pWorker);
    }
}
