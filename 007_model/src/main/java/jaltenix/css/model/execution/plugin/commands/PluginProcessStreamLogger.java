/*
 * Reads one output stream of a plugin process on its own daemon thread, which the constructor
 * starts. Each line is parsed by PluginLogParser and stamped with the plan's execution id. It is
 * then masked with the secure values and queued in the shared FlexLogBuffer. close only clears the
 * keep-alive flag, so the thread ends once the running gobble pass returns.
 */
package jaltenix.css.model.execution.plugin.commands;

import jaltenix.css.model.execution.SecureTextMasker;
import jaltenix.css.model.execution.plugin.FlexLogBuffer;
import jaltenix.css.model.execution.plugin.PluginExecutionPlan;
import jaltenix.css.model.pojo.ExecutionLogsDataObject;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class PluginProcessStreamLogger extends Thread {

    private static final String CLZ_NAM = PluginProcessStreamLogger.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    private final BufferedReader mProcessReader;
    private final PluginExecutionPlan mPluginExecutionPlan;
    private final SecureTextMasker mSecureTextMasker;

    private volatile boolean mKeepAlive = true;

    public PluginProcessStreamLogger(InputStream pProcessStream,
                                     PluginExecutionPlan pPlan,
                                     List<String> pSecureValues) {
        super("StreamLogger");
        mPluginExecutionPlan = pPlan;
        mSecureTextMasker = new SecureTextMasker(pSecureValues);

        InputStreamReader isr = new InputStreamReader(
                pProcessStream, StandardCharsets.UTF_8);

        mProcessReader = new BufferedReader(isr);
        // Daemon status keeps a reader blocked on a stream from holding the JVM open.
        setDaemon(true);
        start();
    }

    @Override
    public void run() {
        // After end of stream, readLine keeps returning null, so gobble is called again and again
        // until close clears the flag.
        while (mKeepAlive) {
            gobble();
        }
    }

    public void gobble() {
        final String methodName = "gobble";

        try {
            PluginExecutionPlan plan = getPluginExecutionPlan();
            // Lines are read until end of stream; an IOException ends this pass silently.
            String line = mProcessReader.readLine();
            while (line != null) {
                ExecutionLogsDataObject logMessage = PluginLogParser.parse(line);
                if (logMessage != null) {
                    logMessage.setExecutionId(mPluginExecutionPlan.getPluginExecutionContext().getExecutionId());

                    // Only non-empty messages are masked. The finest-level log line below masks
                    // the raw line on its own.
                    if (FlexCommonUtils.isNotEmpty(logMessage.getMessage())) {
                        logMessage.setMessage(mSecureTextMasker.mask(logMessage.getMessage()));
                    }

                    LOG.logFinest(methodName, "Log object is {0} for {1}", new Object[]{mSecureTextMasker.mask(line), plan.getPluginExecutionContext().getExecutionId()});
                    FlexLogBuffer.getInstance().addMessage(logMessage);
                }
                line = mProcessReader.readLine();
            }
        } catch (IOException ignored) {
            // ignore this exception.
        }
    }

    public void close() {
        mKeepAlive = false;

        // Also calls FlexLogBuffer close, which has an empty body.
        FlexLogBuffer.getInstance().close();
    }

    public PluginExecutionPlan getPluginExecutionPlan() {
        return mPluginExecutionPlan;
    }

}
