/*
 * Entry point of a separate plugin process. main takes the plugin class name and the execution
 * root, sets up console logging, and runs a PluginWorker on one background thread. The main thread
 * polls every two seconds for either completion or an abort file at internal/signals/abort.
 * Results go back through files and the exit code: the worker writes result.ser and the process
 * exits with the worker's return value. On failure or abort, a Throwable is serialized to
 * internal/exception.ser and the process exits -1.
 */
package jaltenix.css.plugin;

import jaltenix.ff.common.core.exceptions.FlexCheckedException;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PluginLauncher {

    private static final String CLZ_NAM = PluginLauncher.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
    private static final long SLEEP_TIME_MILLIS = 2000;
    /**
     * Executor threads are non-daemon and never shut down here, so main must end the JVM with
     * System.exit.
     */
    private static final ExecutorService executorService = Executors.newSingleThreadExecutor();

    private final String mPluginImplClazz;
    private final String mExecutionRootDirectory;

    public PluginLauncher(String pPluginImplClazz, String pExecutionRootDirectory) {
        mPluginImplClazz = pPluginImplClazz;
        mExecutionRootDirectory = pExecutionRootDirectory;
    }

    public int execute() throws IOException, FlexCheckedException, InterruptedException {
        final String methodName = "execute";
        PluginWorker worker = new PluginWorker(mPluginImplClazz, mExecutionRootDirectory);
        Future<Integer> future = executorService.submit(worker);

        boolean done = false;

        //poll the worker so an abort signal can be noticed while the plugin runs
        while (!done) {
            if (future.isDone()) {
                done = true;
            } else {
                // On abort, the plugin's abort is called only if the worker has already built the
                // instance. The exception then goes to main without waiting for the worker, and
                // main serializes it and exits.
                if (isAbortSignaled()) {
                    LOG.logWarning(methodName, "ABORT SIGNAL received.");
                    if (worker.getPluginInstance() != null) {
                        worker.getPluginInstance().abort();
                    }
                    throw new FlexCheckedException(ExecutionConstants.ABORT_ERROR_CODE, "Abort signal received.");
                } else {
                    try {
                        Thread.sleep(SLEEP_TIME_MILLIS);
                    } catch (InterruptedException e) {
                        LOG.logWarning(methodName, e, "Thread interrupted during sleep.");
                    }
                }
            }
        }
        return processResult(future);
    }

    private int processResult(Future<Integer> pFuture) throws IOException, InterruptedException {
        final String methodName = "processResult";

        int returnCode;
        File internalDirectory = new File(mExecutionRootDirectory, ExecutionConstants.INTERNAL_SUBDIRECTORY);
        File exceptionFile = new File(internalDirectory, ExecutionConstants.EXCEPTION + "." + ExecutionConstants.SERIALIZATION_FILE_EXTENSION);

        try {
            // By the time this runs the future is done, so get returns at once with the worker's
            // value or throws ExecutionException wrapping what call threw.
            returnCode = pFuture.get(5, TimeUnit.SECONDS);
            LOG.logFinest(methodName, "Plugin execution completed normally");
        } catch (TimeoutException e) {
            LOG.logInfo(methodName, "Plugin execution was aborted by user");
            FlexCheckedException ce = new FlexCheckedException(ExecutionConstants.ABORT_ERROR_CODE, "Abort signal received.", e);
            SerializationUtil.getInstance().serialize(ce, exceptionFile);
            returnCode = -1;
        } catch (ExecutionException e) {
            // The cause is unwrapped so that exception.ser holds the plugin's own exception, not
            // the wrapper. Returning -1 rather than throwing lets main exit through
            // System.exit(rc).
            Throwable cause = e.getCause();
            SerializationUtil.getInstance().serialize(cause, exceptionFile);
            return -1;
        }
        return returnCode;
    }

    /**
     * Only the file's existence matters, not its contents. Once seen, the SignalCache flag is set
     * for isAbortReceived, and nothing here clears it.
     */
    public boolean isAbortSignaled() {
        File internalDirectory = new File(mExecutionRootDirectory, ExecutionConstants.INTERNAL_SUBDIRECTORY);
        File signalsDir = new File(internalDirectory, ExecutionConstants.SIGNALS_SUBDIRECTORY);
        File abortFile = new File(signalsDir, ExecutionConstants.ABORT_SIGNAL);
        boolean aborted = abortFile.exists();
        if (aborted) SignalCache.singleton().setAbortSignal(true);
        return aborted;
    }

    /**
     * args[0] is the plugin class and args[1] the execution root. With no arguments, args[0]
     * throws in the outer try. The handler then fails again on args[1], falls into the inner
     * catch, logs, and exits -1.
     */
    public static void main(String[] args) {
        try {
            Handler[] handlers = Logger.getLogger("").getHandlers();
            for (Handler handler : handlers) {
                if (handler instanceof ConsoleHandler) {
                    handler.setEncoding(StandardCharsets.UTF_8.name());
                    handler.setFormatter(new CSSPluginLogFormatter());
                }
            }

            // The "jaltenix" logger is set to FINE, which lets PROGRESS (790) and INFO messages
            // through.
            Logger.getLogger("jaltenix").setLevel(Level.FINE);

            LOG.logInfo("main", "Default Charset:" + Charset.defaultCharset());
            LOG.logInfo("main", "Plugin Implementation:" + args[0]);
            LOG.logInfo("main", "Execution Directory:" + args[1]);
            LOG.logInfo("main", "Working directory:" + System.getProperty("user.dir"));

            PluginLauncher launcher = new PluginLauncher(args[0], args[1]);
            int rc = launcher.execute();
            System.exit(rc);
        } catch (Throwable t) {
            SerializationUtil serializer = SerializationUtil.getInstance();
            try {
                // Flex exceptions are not logged here; they are only serialized for the caller to
                // read, while any other Throwable is also logged as severe.
                if (!(t instanceof FlexCheckedException) && !(t instanceof FlexRuntimeException)) {
                    LOG.logSevere("main", t, "Unexpected failure.");
                }
                File internalDirectory = new File(args[1], ExecutionConstants.INTERNAL_SUBDIRECTORY);
                serializer.serialize(t,
                        new File(internalDirectory, ExecutionConstants.EXCEPTION + "." + ExecutionConstants.SERIALIZATION_FILE_EXTENSION));
                System.exit(-1);
            } catch (Throwable e) {
                LOG.logSevere("main", e, "Unexpected error occurred while serializing an exception.");
                System.exit(-1);
            }
        }
    }
}
