package jaltenix.css.plugin;

/**
 * Process wide signals of the plugin process. Once set, the abort signal stays set.
 */
public class SignalCache {
    private static final SignalCache INSTANCE = new SignalCache();

    /**
     * volatile, so an abort set by one thread is seen by the threads polling it.
     */
    private volatile boolean mAbortSignal;

    private SignalCache() {
    }

    public static SignalCache singleton() {
        return INSTANCE;
    }

    public void setAbortSignal(boolean pAbortSignal) {
        // The new value is ORed in, so false leaves the current value.
        mAbortSignal = mAbortSignal || pAbortSignal;
    }

    public boolean isAbortSignal() {
        return mAbortSignal;
    }
}
