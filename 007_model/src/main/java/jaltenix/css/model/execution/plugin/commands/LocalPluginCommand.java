/*
 * Runs a plugin as a local operating-system process and waits for it to end. execute collects
 * secure values from the plugin context's data sources. It copies the server environment minus any
 * variable matching the block list and launches the command in the plugin context's temp
 * directory. It then attaches two PluginProcessStreamLogger threads, one to stdout and one to
 * stderr, which mask secure values and queue each line in FlexLogBuffer. The result is the process
 * exit value, or -99 when no process was ever started.
 */
package jaltenix.css.model.execution.plugin.commands;

import jaltenix.css.model.execution.plugin.FlexLogBuffer;
import jaltenix.css.model.execution.plugin.PluginExecutionPlan;
import jaltenix.css.plugin.ExecutionContext;
import jaltenix.css.plugin.input.PluginDataSourceInput;
import jaltenix.ff.common.core.exceptions.FlexCheckedException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;
import jaltenix.ff.common.core.utils.FlexFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LocalPluginCommand {

    private static final String CLZ_NAM = LocalPluginCommand.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    public int execute(String command, PluginExecutionPlan plan)
            throws FlexCheckedException {
        Process process = null;
        // -99 is returned only when the process could not be created, because every other path
        // overwrites it with an exit value.
        int returnCode = -99;

        PluginProcessStreamLogger out = null;
        PluginProcessStreamLogger err = null;

        try {
            // get the secure values
            List<String> secureValues = _contextSecureValues(plan.getPluginExecutionContext());

            // get the environment
            Map<String, String> serverEnvironment = System.getenv();
            // Because an explicit environment array is passed to exec, the child sees only the
            // variables added to this list.
            List<String> passedEnv = new ArrayList<>();

            for (Map.Entry<String, String> entry : serverEnvironment.entrySet()) {
                // Matching uses the upper-cased name, but the original name is passed on; for
                // example, "Java_Home" is tested as "JAVA_HOME" and dropped.
                String key = entry.getKey().toUpperCase();
                String value = entry.getValue();

                // filter the environment variables to only the ones for the plugin
                if (_shouldPassToPluginProcess(key)) {
                    passedEnv.add(entry.getKey() + "=" + value);
                }
            }

            // start the plugin process, and get the process
            File processWorkDir = new File(plan.getPluginExecutionContext().getTempDirectory());
            FlexFileUtils.ensureDirectory(processWorkDir);
            // Runtime.exec with a single String splits the command on whitespace, with no shell
            // quoting.
            process = Runtime.getRuntime().exec(command, passedEnv.toArray(new String[]{}), processWorkDir);

            out = new PluginProcessStreamLogger(process.getInputStream(), plan, secureValues);
            err = new PluginProcessStreamLogger(process.getErrorStream(), plan, secureValues);

            // The two logger threads drain the output streams while this thread blocks, so the
            // child does not stall on full pipe buffers.
            process.waitFor();
            returnCode = process.exitValue();
        } catch (Throwable t) {
            LOG.logSevere("execute", "Unexpected Error executing remote plugin command", t);
            if (process != null) {
                returnCode = process.exitValue();
            }

            //give the io time to clear
            FlexCommonUtils.sleep(1000L);
        } finally {
            //wake up the flex log buffer so the messages can be posted
            FlexLogBuffer.getInstance().wakeup();

            // destroy is called even after a normal exit. Closing the loggers only clears their
            // loop flags; each one stops after its current read returns.
            if (process != null) {
                process.destroy();
            }
            if (out != null) {
                out.close();
            }
            if (err != null) {
                err.close();
            }
        }
        return returnCode;
    }



    /**
     * Returns false when the upper-cased name contains any listed fragment anywhere, not just as a
     * prefix. For example, "MEM" also blocks "MEMBER_ID", and "SERVER" blocks "MYSERVER_URL".
     */
    private static boolean _shouldPassToPluginProcess(String pEnvVar) {
        return !(pEnvVar.contains("JAVA_") ||
                pEnvVar.contains("MW_") ||
                pEnvVar.contains("WL_") ||
                pEnvVar.contains("WLS_") ||
                pEnvVar.contains("CLASSPATH") ||
                pEnvVar.contains("DERBY") ||
                pEnvVar.contains("WEBLOGIC") ||
                pEnvVar.contains("FMW") ||
                pEnvVar.contains("MEM") ||
                pEnvVar.contains("SERVER") ||
                pEnvVar.contains("GLASSFISH") ||
                pEnvVar.contains("TOMCAT") ||
                pEnvVar.contains("CATALINA") ||
                pEnvVar.contains("JVM") ||
                pEnvVar.contains("VM_TYPE") ||
                pEnvVar.contains("COHERENCE") ||
                pEnvVar.contains("SAMPLES") ||
                pEnvVar.contains("ORACLE") ||
                pEnvVar.contains("BEA") ||
                pEnvVar.contains("PYTHON") ||
                pEnvVar.contains("JRE") ||
                pEnvVar.contains("COMMON_COMPONENTS_HOME") ||
                pEnvVar.contains("ANT") ||
                pEnvVar.contains("MODULES") ||
                pEnvVar.contains("NODEMANAGER") ||
                pEnvVar.contains("DOMAIN") ||
                pEnvVar.contains("FEATURES") ||
                pEnvVar.contains("DEBUG") ||
                pEnvVar.contains("_RUNJAVA") ||
                pEnvVar.contains("JSSE_OPTS") ||
                pEnvVar.contains("JAVA_OPTS") ||
                pEnvVar.contains("ExitCode") ||
                pEnvVar.contains("_RUNJDB") ||
                pEnvVar.contains("_EXECJAVA") ||
                pEnvVar.contains("MAINCLASS") ||
                pEnvVar.contains("LOGGING_MANAGER") ||
                pEnvVar.contains("LOGGING_CONFIG") ||
                pEnvVar.contains("EXECUTABLE") ||
                pEnvVar.contains("DERIVED_JAVA_HOME"));
    }

    /**
     * Merges each data source's secure values into a set, so duplicates collapse and the returned
     * order is unspecified. A null process input, or a source with no secure values, adds nothing.
     */
    private List<String> _contextSecureValues(ExecutionContext pContext) {
        Set<String> secureValues = new HashSet<>();

        if (pContext.getPluginProcessInput() != null) {
            List<PluginDataSourceInput> sources = pContext.getPluginProcessInput().getDataSources();

            for (PluginDataSourceInput source : sources) {
                if (source.getSecureValues() != null) {
                    secureValues.addAll(source.getSecureValues());
                }
            }
        }

        return new ArrayList<>(secureValues);
    }
}
