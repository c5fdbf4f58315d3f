package jaltenix.css.model.execution.plugin.lifecycle;

public class ServerPurgeTracker {

    /**
     * Two hours: 2 * 60 * 60 * 1000 = 7,200,000 ms.
     */
    private static final int PURGE_EXECUTION_INTERVAL_MILLIS = 2 * 60 * 60 * 1000;
    /**
     * -1 makes the first call after startup always report purge time.
     */
    protected long mServerPurgeTime = -1;

    // singleton
    private static final ServerPurgeTracker sSingleton = new ServerPurgeTracker();

    private ServerPurgeTracker()
    {
    }

    public static ServerPurgeTracker singleton()
    {
        return sSingleton;
    }

    /**
     * Determine if sufficient time has elapsed since last purge.
     *
     * @return true if purge should be run, synchronized to one at a time.
     */
    public synchronized boolean isPurgeTime()

    {
        long current = System.currentTimeMillis();
        boolean isPurgeTime = current > mServerPurgeTime;
        if (isPurgeTime)
        {
            // The next deadline is set inside the synchronized method, so of several concurrent
            // callers only the first gets true in each two-hour window.
            mServerPurgeTime = current + PURGE_EXECUTION_INTERVAL_MILLIS;
        }

        return isPurgeTime;
    }

}
