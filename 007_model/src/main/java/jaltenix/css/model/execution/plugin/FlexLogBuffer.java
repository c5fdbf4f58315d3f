/*
 * Collects plugin execution log records in memory and writes them in batches through
 * ExecutionLogsAPI. One shared instance serves all callers. Stream reader threads call addMessage,
 * and the periodic task inherited from PeriodicTaskRunner calls push. push swaps the buffer under
 * the lock and persists the taken list outside it. The first run waits one second, and 1000 ms is
 * the interval handed to the parent constructor.
 */
package jaltenix.css.model.execution.plugin;

import jaltenix.core.dataaccess.api.internal.PeriodicTaskRunner;
import jaltenix.css.model.api.ExecutionLogsAPI;
import jaltenix.css.model.pojo.ExecutionLogsDataObject;
import jaltenix.ff.common.core.context.FlexContext;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Buffers plugin execution log messages and persists them periodically.
 */
public class FlexLogBuffer extends PeriodicTaskRunner {

    /**
     * This is only the initial capacity of each list; the buffer keeps growing past 100 entries
     * between pushes.
     */
    private static final int BUFFER_SIZE = 100;
    private static final long PUSH_INTERVAL = 1000L;

    private static final long PUSH_INITIALIZATION_TIME = 1000L;

    private static final String CLZ_NAM = FlexLogBuffer.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    private volatile List<ExecutionLogsDataObject> mBuffer = new ArrayList<ExecutionLogsDataObject>(BUFFER_SIZE);
    private final Object mLock = new Object();

    /**
     * a single instance is enough
     */
    private static final FlexLogBuffer sInstance = new FlexLogBuffer();

    private FlexLogBuffer() {
        super(PUSH_INTERVAL);
    }


    public static FlexLogBuffer getInstance() {
        return sInstance;
    }

    /**
     * Periodically pushes the buffered messages.
     */
    @Override
    protected void periodicTaskInvoke0() {
        push();
    }

    @Override
    protected String getDefaultUserName() {
        return FlexLogBuffer.class.getSimpleName().toLowerCase();
    }

    /**
     * Waits before the first push.
     */
    @Override
    protected void startupDelay() {
        try {
            Thread.sleep(PUSH_INITIALIZATION_TIME);
        } catch (InterruptedException ex) {
            //ignore
        }
    }

    private void push() {
        // Sets the same user name that getDefaultUserName reports, "flexlogbuffer", on the context
        // profile before anything is persisted.
        FlexContext.singleton().getUserProfile().setUserName(FlexLogBuffer.class.getSimpleName().toLowerCase());
        List<ExecutionLogsDataObject> messages = null;

        synchronized (mLock) {
            if (!mBuffer.isEmpty()) {
                // Swapping in a fresh list lets addMessage keep adding while the old list is
                // persisted without the lock held.
                messages = mBuffer;
                mBuffer = new ArrayList<ExecutionLogsDataObject>(BUFFER_SIZE);
            }
        }
        if (messages != null && !messages.isEmpty()) {
            final String methodName = "push";
            LOG.logFinest(methodName, "{0} messages to persist", new Object[]{messages.size()});
            persist(messages);
        }
    }

    private void persist(List<ExecutionLogsDataObject> messages) {
        if (messages != null && !messages.isEmpty()) {
            try {
                new ExecutionLogsAPI().persist(messages);
            } catch (Throwable ex) {
                // Throwable is caught so that one failed batch is only logged; its messages are
                // dropped, not put back into the buffer.
                LOG.logSevere("persist", "Failure persisting logs", ex);
            }
        }
    }

    public void addMessage(final ExecutionLogsDataObject message) {
        synchronized (mLock) {
            mBuffer.add(message);
        }
    }

    public void close() {
        //Nothing
    }
}
