/*
 * Caches whether Gravatar was last found unreachable, in one shared instance guarded by its
 * monitor. A read past eight hours since the last mark restarts the clock and queues a background
 * recheck, but still returns the old flag.
 */
package jaltenix.core.services.api.internal;

/**
 * Holds information about whether it's okay to use Gravatar
 */
public class GravatarAccessCache
{
    private static final GravatarAccessCache sSingleton = new GravatarAccessCache();
    private static final long EIGHT_HOURS = 1000 * 60 * 60 * 8;

    /**
     * Starts at load time with the flag clear, so Gravatar counts as reachable until a check says
     * otherwise.
     */
    private Long mLastChecked = System.currentTimeMillis();
    private boolean mNotAccessible = false;

    private GravatarAccessCache() {}

    public static GravatarAccessCache singleton()
    {
        return sSingleton;
    }

    public synchronized void markNotAccessible()
    {
        mLastChecked = System.currentTimeMillis();
        mNotAccessible = true;
    }
    public synchronized void markAccessible()
    {
        mLastChecked = System.currentTimeMillis();
        mNotAccessible = false;
    }

    public synchronized boolean isNotAccessible()
    {
        if ((System.currentTimeMillis() - mLastChecked) > EIGHT_HOURS)
        {
            // Reset the watch and invoke the API again
            mLastChecked = System.currentTimeMillis();
            FlexCoreServicesAPIExecutor.singleton().checkGravatarAccess();
        }
        return mNotAccessible;
    }
}
