package jaltenix.core.dataaccess.api.internal;

import jaltenix.ff.common.core.context.FlexContext;
import jaltenix.ff.common.core.logging.FlexLogger;

/**
 * Thread that calls the implemented {@link #periodicTaskInvoke0()} in every
 * intervalMillis until it is asked to stop. This class offers wake up as well so
 * that after state change, simply call {@link #wakeup()} to have the next
 * iteration begin immediately.
 * 
 */
public abstract class PeriodicTaskRunner extends AbstractAsyncAPICall<Object>
{

  /**
   * Guards mWakeupReceivedInFlight, and is the monitor the loop waits on, so a wakeup cannot slip
   * between the flag check and the wait.
   */
  private final Object                 LOCK                    = new Object();

  /**
   * When false, ask the thread to stop. Use synchronized access method
   * {@link #setKeepRunning(boolean)} and {@link #isKeepRunning()}.
   */
  private volatile boolean             mKeepRunning            = true;

  /**
   * True when a wakeup was received that the loop has not yet consumed.
   */
  private volatile boolean             mWakeupReceivedInFlight = false;

  /**
   * Periodic interval.
   */
  private long                         mIntervalMillis;

  /**
   * Constructor
   * 
   * @param pIntervalMillis How often the thread is scheduled to run the task.
   * 
   */
  protected PeriodicTaskRunner(final long pIntervalMillis)
  {
    mIntervalMillis = pIntervalMillis;
  }

  /**
   * Called to change the interval dynamically.
   * 
   * @param pIntervalMillis How often the thread is scheduled to run the task.
   * 
   */
  protected void setIntervalMillis(final long pIntervalMillis)
  {
    mIntervalMillis = pIntervalMillis;
  }

  /**
   * Ask to stop running.
   */
  public void stop()
  {
    setKeepRunning(false);
  }

  /**
   * Used to signal when to pause, or continue running.
   * 
   * @param pKeepRunning True to keep running; false to stop the runner.
   */
  public synchronized void setKeepRunning(final boolean pKeepRunning)
  {
    mKeepRunning = pKeepRunning;
    // Wakes the loop so a stop takes effect now instead of after the current interval.
    wakeup();
  }

  /**
   * Get logger using fully qualified class name.
   */
  protected FlexLogger getLogger()
  {
    return FlexLogger.getLogger(getClass().getName());
  }

  /**
   * Wake up the runner immediately, or whenever the current task finishes
   * running, if in flight.
   */
  public void wakeup()
  {
    final String methodName = "wakeup";
    getLogger().logFinerEntering(methodName);
    try
    {
      synchronized (LOCK)
      {
        // A notify sent while nobody is waiting would be lost, so it is always recorded and the
        // next wait is skipped.
        mWakeupReceivedInFlight = true;
        LOCK.notifyAll();
      }
    }
    catch (Exception e)
    {
      getLogger().logInfo(methodName, "Ignore exception in wakeup " + e.getMessage());
    }
    getLogger().logFinerExiting(methodName);
  }

  /**
   * Is keep running set to true.
   * 
   * @return True the next iteration must continue; false to stop the runner.
   */
  public synchronized boolean isKeepRunning()
  {
    return mKeepRunning;
  }

  /**
   * The default user name used for logging when the default requestContext is
   * created.
   * 
   * @returns the simple class name in lower case.
   */
  protected String getDefaultUserName()
  {
    return getClass().getSimpleName().toLowerCase();
  }

  /**
   * Used by the {@link #call()} method as the identifier of the thread.
   * 
   * @returns the simple class name in lower case by default.
   */
  protected String getThreadDisplayName()
  {
    return getDefaultUserName();
  }

  /**
   * Entry point.
   */
  @Override
  public Object call() throws Exception
  {
    updateThreadIdentifier(getThreadDisplayName());
    return super.call();
  }

  /**
   * This is a final periodic implementation. Only the
   * {@link #periodicTaskInvoke0()} is available for override.
   */
  @Override
  public final Object invokeMethod() throws Exception
  {
    // Set the default user name as user for this run, so the log is tagged
    // correctly by user.
    FlexContext.singleton().getUserProfile().setUserName(getDefaultUserName());
    final String methodName = "invokeMethod";
    getLogger().logInfoEntering(methodName);
    try
    {
      // A failing startup delay is logged and the loop still starts.
      startupDelay();
    }
    catch (Throwable e)
    {
      getLogger().logInfo(methodName, "Ignore exception " + e.getMessage(), e);
    }
    // Checked once per iteration, so a stop requested during the task ends the loop only after the
    // task returns.
    while (isKeepRunning())
    {
      try
      {
        getLogger().logFiner(methodName, "Awake..");
        final boolean waitAfterInvoke = periodicTaskInvoke();
        if (waitAfterInvoke)
        {
          synchronized (LOCK)
          {
            getLogger().logFiner(methodName, "Wait..");
            // Returns early on wakeup or notify; a zero interval means wait until notified.
            if (!mWakeupReceivedInFlight)
            {
              LOCK.wait(mIntervalMillis);
            }
            mWakeupReceivedInFlight = false;
          }
        }
      }
      catch (Throwable e)
      {
        // Catches everything, including interrupts, so the loop only ends through isKeepRunning.
        getLogger().logInfo(methodName, "Ignore exception " + e.getMessage(), e);
      }
    }
    getLogger().logInfoExiting(methodName);
    return null;
  }

  /**
   * Call the periodic task.
   * 
   * @return False if a wakeup was received while the task was running, so the
   *         next iteration must be executed immediately; true otherwise.
   */
  private boolean periodicTaskInvoke()
  {
    final String methodName = "periodicTaskInvoke";
    boolean waitAfterInvoke = true;
    try
    {
      periodicTaskInvoke0();
    }
    catch (Throwable e)
    {
      getLogger().logInfo(methodName, "Ignore exception " + e.getMessage(), e);
    }
    // The pending wakeup is consumed atomically, so each wakeup during a run causes exactly one
    // immediate rerun.
    synchronized (LOCK)
    {
      if (mWakeupReceivedInFlight)
      {
        waitAfterInvoke = false;
        mWakeupReceivedInFlight = false;
      }
    }
    return waitAfterInvoke;
  }

  /**
   * Implement this method with the periodic task.
   */
  protected abstract void periodicTaskInvoke0();

  /**
   * Called after setting the user name and before the loop. The
   * methods default implementation does nothing.
   */
  protected void startupDelay()
  {
  }
}
