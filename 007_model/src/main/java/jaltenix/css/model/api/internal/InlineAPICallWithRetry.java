/*
 * invokeAPI is called in a loop until it succeeds or the try count reaches the maximum, with a
 * wait between failed tries. Subclasses supply the call and may override the wait. The try counter
 * is a field on the instance that invoke, isLastRetry and waitForRetry all use.
 */
package jaltenix.css.model.api.internal;

import jaltenix.core.dataaccess.exceptions.FlexAPIException;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.Random;

/**
 * Base class for APIs that implement a 'retry' on failure. Create a subclass of this and implement
 * the 'invokeAPI'
 */
public abstract class InlineAPICallWithRetry
{
    private static final String CLZ_NAM = InlineAPICallWithRetry.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    /**
     * The number of tries made so far, incremented before each try.
     */
    private int mTriesCounter = 0;
    private final int mMaxTries;

    protected InlineAPICallWithRetry( int pMaxTries )
    {
        mMaxTries = pMaxTries;
    }

    protected boolean isLastRetry()
    {
        // Becomes true once the count reaches the maximum; with a maximum of 5, that is only after
        // the fifth failure. With a maximum of 1 or less, the first failure throws.
        return ( mTriesCounter >= mMaxTries );
    }
    
    public void invoke()
    {
        final String methodName = "invoke";
        boolean done = false;
        while (!done)
        {
            mTriesCounter+=1;
            try
            {
                invokeAPI();
                done = true;
            }
            catch( Exception e )
            {
                // Every failure is logged, including those that are retried.
                LOG.logInfo(methodName, "Failure detected....", e);
                // If we're not retrying, then throw the exception
                if( isLastRetry() )
                {
                    FlexRuntimeException ex = null;
                    
                    // A FlexRuntimeException is rethrown unchanged. Any other exception is wrapped
                    // in a FlexAPIException with code CSSML-99999 and the subclass's simple name.
                    if( e instanceof FlexRuntimeException )
                    {
                        ex = (FlexRuntimeException)e;
                    }
                    else
                    {
                        ex = new FlexAPIException( e, "CSSML-99999", "Failure in " +  this.getClass().getSimpleName());
                    }
                    throw ex;
                }
                
                waitForRetry();
            }
        }
    }

    protected void waitForRetry()
    {
        final String methodName = "waitForRetry";
        long millis = getSleepIntervalMillisBetweenRetries();
        // A wait of zero or less retries at once, without logging or sleeping.
        if( millis > 0 )
        {
            LOG.logInfo(methodName,"Failed, retry #{0} in {1} milliseconds.",mTriesCounter,millis);
            FlexCommonUtils.sleep(millis);
        }
    }

    protected long getSleepIntervalMillisBetweenRetries()
    {
        long millis = 0;
        // nextInt(5) gives 0 to 4, and adding 5 gives 5 to 9 seconds; for example, 3 gives 8
        // seconds, or 8,000 milliseconds.
        int seconds = (new Random(System.currentTimeMillis())).nextInt(5)+5;
        millis = seconds * 1000;
        return millis;
    }

    protected abstract void invokeAPI();
}
