package jaltenix.css.model.execution.plugin.lifecycle;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper class used to track purge times on a specific endpoint.
 */
public class EndPointPurgeTracker {

    /**
     * One hour: 1 * 60 * 60 * 1000 = 3,600,000 ms, which fits in an int.
     */
    private static final int PURGE_EXECUTION_INTERVAL_MILLIS = 1 * 60 * 60 * 1000;

    private final Map<Long, Long> mEndPointPurgeTime = new HashMap<Long, Long>();

    // singleton
    private static final EndPointPurgeTracker sSingleton = new EndPointPurgeTracker();

    private EndPointPurgeTracker()
    {
    }

    public static EndPointPurgeTracker singleton()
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
        // Every call uses the same key, so the map holds at most one entry and this acts as one
        // shared timer.
        Long endpointId = 1L;
               long current = System.currentTimeMillis();
        Long time = mEndPointPurgeTime.get(endpointId);
        // With no entry yet, -1 is below any current time, so the first call always reports purge
        // time.
        long purgeTime = (time != null) ? time.longValue() : -1;
        boolean isPurgeTime = current > purgeTime;
        if (isPurgeTime)
        {
            // Storing the next allowed time before returning means concurrent callers see the new
            // deadline and at most one gets true per hour.
            purgeTime = current + PURGE_EXECUTION_INTERVAL_MILLIS;
            mEndPointPurgeTime.put(endpointId, purgeTime);
        }

        return isPurgeTime;
    }
}
