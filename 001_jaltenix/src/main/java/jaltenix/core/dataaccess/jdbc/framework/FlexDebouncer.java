/*
 * Runs a callback only after calls have stopped arriving for mInterval milliseconds, passing it
 * the arguments of the last call. Each call cancels the pending task and schedules a new one on a
 * one-thread scheduler, so for a burst only the final task runs. The scheduled task runs the
 * callback and then clears mPreviousSchedule, but only if no newer call has replaced it. Both
 * paths guard that field with this object's monitor. finish cancels any pending task and shuts the
 * scheduler down, after which the executor rejects further calls.
 */
package jaltenix.core.dataaccess.jdbc.framework;

import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexThreadFactory;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A debouncing call.
 */
public class FlexDebouncer {

    private static final FlexLogger LOG = FlexLogger.getLogger(FlexDebouncer.class.getName());

    /**
     * With one thread, callbacks never run at the same time as each other.
     */
    private final ScheduledExecutorService mScheduler = Executors.newScheduledThreadPool(1, new FlexThreadFactory("FlexDebouncer", true));

    private final FlexDebounceCallback mCallback;

    private final int mInterval;

    /**
     * Future of the most recent scheduled task, or null once it has run or been cancelled.
     */
    private ScheduledFuture<?> mPreviousSchedule;

    public FlexDebouncer(FlexDebounceCallback c, int interval) {
        mCallback = c;
        mInterval = interval;
    }

    public void call(Object... args) {
        LOG.logFine("call", "Received call trigger for {0}", args);
        TimerTask task = new TimerTask(args);

        // Example with an interval of 300: calls at 0, 100 and 250 ms schedule tasks for 300, 400
        // and 550 ms. The first two are cancelled, so only the one at 550 runs, using the third
        // call's args. The future is assigned while the monitor is held, and the task's cleanup
        // takes the same monitor, so the cleanup sees mFuture even if the task starts at once.
        synchronized (this) {
            // Cancel the last task if it is not yet done.
            cancelLastSchedule();

            // Update the reference to the timer.
            mPreviousSchedule = task.mFuture = mScheduler.schedule(task, mInterval, TimeUnit.MILLISECONDS);
        }
    }

    public void finish() {
        cancelLastSchedule();
        if (!mScheduler.isShutdown()) {
            mScheduler.shutdown();
        }
    }

    private void cancelLastSchedule() {
        if (mPreviousSchedule != null) {
            // Passing true also interrupts a callback that is already running.
            mPreviousSchedule.cancel(true);
            mPreviousSchedule = null;
        }
    }

    @FunctionalInterface
    public interface FlexDebounceCallback {

        void call(Object... args);
    }

    private class TimerTask implements Runnable {

        private final Object[] args;
        private final Object lock = new Object();
        /**
         * Set just after scheduling, and compared by identity in run.
         */
        private volatile ScheduledFuture<?> mFuture;

        public TimerTask(Object... args) {
            this.args = args;
        }

        @Override
        public void run() {
            synchronized (this.lock) {
                try {
                    LOG.logFine("run", "Debouncer call emitting with {0}", args);
                    mCallback.call(args);
                } finally {
                    synchronized (FlexDebouncer.this) {
                        // If a newer call has already replaced the reference, it is left alone so
                        // that task can still be cancelled later.
                        if (mPreviousSchedule != null && mPreviousSchedule == mFuture) {
                            mPreviousSchedule.cancel(false);
                            mPreviousSchedule = null;
                        }
                    }
                }
            }
        }

    }
}
