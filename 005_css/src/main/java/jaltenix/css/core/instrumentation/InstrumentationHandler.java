package jaltenix.css.core.instrumentation;

import jaltenix.css.core.util.AsyncUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * <p>
 * A callback handler to provide events to external consumers
 * via interface implementations.
 * <p>
 * Currently, this class is responsible for notifying all added
 * {@link IInstrumentation} implementations of particular events.
 * <p>
 * This class can be used to register {@link IProcessInstrumentation}
 * implementations as well as other {@link IInstrumentation} types.
 */
public class InstrumentationHandler<T extends IInstrumentation> {
    /**
     * Default max number of threads available for instrumentation methods
     * to be invoked from
     */
    private static final int DEFAULT_MAX_THREADS = 5;
    /**
     * List of all instrumentation implementations to be notified
     * of events
     */
    protected final List<T> mInstrumentation;
    /**
     * Thread pool (fixed size)
     */
    private final ExecutorService mExecutor;
    /**
     * List of all task futures that are still pending
     */
    private final List<CompletableFuture<Void>> mPendingFutures = new ArrayList<>();

    /**
     * Default constructor
     */
    public InstrumentationHandler() {
        // Starts with no instruments and a pool of 5 threads; instruments can be added later
        // through addInstrumentation.
        this(new ArrayList<>(), DEFAULT_MAX_THREADS);
    }

    /**
     * Constructor
     * @param pInstrumentation List of all instruments to be invoked for particular events
     */
    public InstrumentationHandler(final List<T> pInstrumentation) {
        // Uses the default pool of 5 threads for asynchronous instruments.
        this(pInstrumentation, DEFAULT_MAX_THREADS);
    }

    /**
     * Constructor
     * @param pInstrumentation List of all instruments to be invoked for particular events
     * @param pMaxThreads The max number of threads that should run concurrently to invoke
     *                    non-blocking methods
     */
    public InstrumentationHandler(final List<T> pInstrumentation, final int pMaxThreads) {
        // Copy the list here so that it doesn't change (use addInstrumentation to add more)
        mInstrumentation = new ArrayList<>(pInstrumentation);
        // Create a fixed size thread pool for handling asynchronous
        // instrumentation callbacks
        mExecutor = Executors.newFixedThreadPool(pMaxThreads, r -> {
            // Daemon threads keep the pool from holding the JVM open once the main work has
            // finished. The thread id in the name tells pool threads apart in dumps and logs.
            Thread t = new Thread(r);
            t.setName("instrumentation-handler-" + t.getId());
            t.setDaemon(true);
            return t;
        });
    }

    /**
     * Adds a set of additional {@link IInstrumentation} implementations
     * to the list of instruments to be notified.
     *
     * @param pInstrumentation List of all instruments to be invoked for particular events
     */
    public void addInstrumentation(List<T> pInstrumentation) {
        // Instruments are called in list order, so these run after the ones already registered,
        // starting from the next notify or run.
        mInstrumentation.addAll(pInstrumentation);
    }

    /**
     * Adds a single additional {@link IInstrumentation} implementation
     * to the list of instruments to be notified.
     *
     * @param pInstrumentation The additional instrument to be invoked
     *                         for particular events
     */
    public void addInstrumentation(T pInstrumentation) {
        // Appended last, so for synchronous calls this instrument runs after every earlier one.
        mInstrumentation.add(pInstrumentation);
    }

    /**
     * Gets the (unmodifiable) list of currently registered
     * {@link jaltenix.css.core.instrumentation.IInstrumentation}
     * implementations
     * @return The list of registered
     * {@link jaltenix.css.core.instrumentation.IInstrumentation}
     * implementations
     */
    public List<T> getRegisteredInstrumentation() {
        // This is a read-only view of the live list, so later additions show up in it and callers
        // cannot change it.
        return Collections.unmodifiableList(mInstrumentation);
    }

    /**
     * Iterates over all registered instrumentation implementations
     * and invokes the callback method on them. If any instrumentation
     * implementation is marked as synchronous, then the method is invoked
     * on the thread from which this method is called. If marked for
     * asynchronous operation, the method is spawned on a thread in the
     * thread pool backing this instance.
     *
     * @param pMethod Function that will be invoked on all registered instrumentation
     *                implementations, limited by whether invoking it synchronously
     *                or asynchronously
     */
    public synchronized void notify(Consumer<T> pMethod) {
        // Synchronous instruments run one by one in list order, and asynchronous ones are
        // submitted as they are reached. The method returns only after both kinds finish, so
        // events from successive notify calls never overlap.
        for(T instrument : mInstrumentation) {
            if(instrument.isSynchronous()) {
                // Run the method directly on this thread
                pMethod.accept(instrument);
            } else {
                // Run the method asynchronously on the thread pool
                mPendingFutures.add(CompletableFuture.runAsync(() -> pMethod.accept(instrument), mExecutor));
            }
        }
        // Wait for all pending async instrumentation tasks to finish
        AsyncUtils.awaitFutures(mPendingFutures);
        // Clearing ensures that the next notify waits only for the tasks it started itself.
        mPendingFutures.clear();
    }

    /**
     * Iterates over all registered synchronous {@link jaltenix.css.core.instrumentation.IInstrumentation}
     * implementations and invokes the callback method on them, limited by the stop condition.
     * Asynchronous implementations are skipped. If the stop condition is met, no further handlers will be invoked.
     *
     * @param pFunction Function that will be invoked on the registered synchronous instrumentation
     *                  implementations until the stop condition is met.
     * @param pStopWhen Condition evaluated on each result; {@code true} stops the iteration
     * @return The result of the last function that was run, or {@code null} if none was run
     */
    public synchronized <R> R run(Function<T, R> pFunction, Function<R, Boolean> pStopWhen) {
        // Stays null if no instruments are registered or none is synchronous.
        R result = null;
        for(T instrument : mInstrumentation) {
            // Skip this one if it isn't synchronous
            if(!instrument.isSynchronous()) continue;
            // Run the method and capture the result here
            result = pFunction.apply(instrument);
            // Stop running methods if the stop condition is met
            Boolean shouldStop = pStopWhen.apply(result);
            // Using Boolean.TRUE.equals means a null from pStopWhen continues the loop instead of
            // throwing on unboxing. For example, with results false, true, false and a stop on
            // true, the third instrument is never called.
            if(Boolean.TRUE.equals(shouldStop)) {
                break;
            }
        }
        // Without a stop, this is the last synchronous instrument's result; earlier results are
        // discarded.
        return result;
    }
}
