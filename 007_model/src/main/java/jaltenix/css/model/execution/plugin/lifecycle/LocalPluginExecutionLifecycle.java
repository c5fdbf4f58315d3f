/*
 * Runs a plugin on the local machine by implementing each step that the base class's execute calls
 * in order: initialize, cleanup (which reaches purgeEndPoint), installPlugin, deliverInputFiles
 * and executePluginOperation, then retrieveOutputFiles and disconnect in its finally block. Every
 * step works through plain file copies between the server execution context and the plugin
 * execution context of the plan. The plugin is copied into a version folder, and only the two
 * newest version folders are kept. A generated script runs with a serialized context beside it,
 * and its exit code decides whether result.ser or exception.ser is read back. Endpoint purging is
 * rate-limited by EndPointPurgeTracker and guarded by PURGE_LOCK.
 */
package jaltenix.css.model.execution.plugin.lifecycle;

import jaltenix.css.model.execution.endpoint.OperatingSystemType;
import jaltenix.css.model.execution.plugin.PluginExecutionPlan;
import jaltenix.css.model.execution.plugin.commands.LocalPluginCommand;
import jaltenix.css.model.execution.plugin.commands.PluginExecuteScript;
import jaltenix.css.model.execution.plugin.commands.PluginExecuteScriptFactory;
import jaltenix.css.model.plugin.PluginZIP;
import jaltenix.css.plugin.ExecutionContext;
import jaltenix.css.plugin.PluginResult;
import jaltenix.css.plugin.SerializationUtil;
import jaltenix.ff.common.core.exceptions.FlexCheckedException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexFileUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class LocalPluginExecutionLifecycle extends PluginExecutionLifecycle {
    private static final String CLZ_NAM = LocalPluginExecutionLifecycle.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    /**
     * Static, so one lock is shared by all instances; it keeps purgeEndPoint deletions of the work
     * directory from overlapping.
     */
    protected static final Object PURGE_LOCK = new Object();


    public LocalPluginExecutionLifecycle(PluginExecutionPlan pPlan) {
        super(pPlan);
    }

    @Override
    protected void initialize() throws FlexCheckedException {
        String methodName = "initialize";

        LOG.logFineEntering(methodName);

        ExecutionContext context = getPlan().getPluginExecutionContext();

        // Creates each context directory up front so the later copies into input, internal and
        // output have a target.
        FlexFileUtils.ensureDirectory(new File(context.getApplicationRootDirectory()));
        FlexFileUtils.ensureDirectory(new File(context.getExecutionRootDirectory()));
        FlexFileUtils.ensureDirectory(new File(context.getInputDirectory()));
        FlexFileUtils.ensureDirectory(new File(context.getInternalDirectory()));
        FlexFileUtils.ensureDirectory(new File(context.getOutputDirectory()));
        FlexFileUtils.ensureDirectory(new File(context.getTempDirectory()));

        LOG.logFineExiting(methodName);
    }


    /**
     * Counts only the direct entries of the folder, not nested files; a missing folder, or
     * listFiles returning null, counts as 0.
     */
    private int _totalFiles(File pFolder)
    {
        if (pFolder.exists())
        {
            File[] content = pFolder.listFiles();
            return (content != null ? content.length : 0);
        }
        return 0;
    }


    @Override
    protected void installPlugin() throws FlexCheckedException {
        String methodName = "installPlugin";

        LOG.logFineEntering(methodName);

        String pluginCode = getPlan().getPluginCode();
        String pluginVersion = getPlan().getPluginVersion();

        File serverPluginVersionDir = new File(PluginZIP.getPluginVersionDirectoryOnServer(pluginCode, pluginVersion));
        File endPointPluginVersionDir = new File(getPlan().getPluginExecutionContext().getPluginVersionDirectory(pluginCode, pluginVersion));

        // The interned string gives every thread one shared lock object per plugin code, so two
        // runs of the same plugin never check or copy its folders at the same time. The version is
        // not part of the key, so different versions of one plugin also wait for each other.
        synchronized ((pluginCode + "-Localhost").intern())

        {
            boolean installPlugin = !endPointPluginVersionDir.exists();
            if (!installPlugin)
            {
                // Freshness is judged only by entry counts in lib plus core: for example, server
                // 3+2=5 against endpoint 3+1=4 triggers a reinstall, while equal counts keep the
                // existing copy.
                int serverFileCount = _totalFiles(new File(serverPluginVersionDir, "lib")) + _totalFiles(new File(serverPluginVersionDir, "core"));
                int endpointFileCount = _totalFiles(new File(endPointPluginVersionDir, "lib")) + _totalFiles(new File(endPointPluginVersionDir, "core"));
                if (serverFileCount != endpointFileCount)
                {
                    installPlugin = true;
                    LOG.logInfo(methodName, "Plugin {0}-{1} on Localhost is NOT up to date, delete and reinstall.", new Object[] { pluginCode, pluginVersion });
                    // The stale folder is removed first so the copy below starts empty instead of
                    // merging with leftover files.
                    FlexFileUtils.deleteDirectorySafely(endPointPluginVersionDir);
                }
                else
                {
                    LOG.logInfo(methodName, "Plugin {0}-{1} on Localhost is up to date.", new Object[] { pluginCode, pluginVersion });
                }
            }

            if (installPlugin)
            {
                LOG.logInfo(methodName, "Installing {0}-{1} on {2}.", new Object[] { pluginCode, pluginVersion, endPointPluginVersionDir });
                boolean success = false;
                try

                {
                    // With preserveFileDate set to false the copy gets current timestamps, which
                    // makes this version the newest for the sort in removeOldPluginVersions.
                    FileUtils.copyDirectory(serverPluginVersionDir, endPointPluginVersionDir, false);
                    success = true;

                }
                catch (IOException e)

                {
                    throw new FlexCheckedException("Failed to copy plugin to destination:" + endPointPluginVersionDir, e);
                }
                finally
                {
                    // A failed copy leaves no partial folder behind, so the next run sees the
                    // folder as missing and installs again; the exception still propagates.
                    if (!success) {
                        FlexFileUtils.deleteDirectorySafely(endPointPluginVersionDir);
                    }
                }

                // The parent folder holds one subfolder per version of this plugin; pruning runs
                // only after a fresh install.
                removeOldPluginVersions(endPointPluginVersionDir.getParentFile());
            }
        }

        LOG.logFineExiting(methodName);
    }


    /**
     * Remove plugin versions, keeping the two most recently modified and deleting the rest. Limits
     * the disk storage required to an upper bound of two versions.
     *
     * @param endPointPluginDir The plugin directory, containing folders with the same name as the version.
     */
    private void removeOldPluginVersions(File endPointPluginDir)
    {
        String methodName = "removeOldPluginVersions";

        // listFiles returns null for a missing or unreadable folder, and with two or fewer entries
        // nothing is deleted.
        File[] pluginVersions = endPointPluginDir.listFiles();
        if (pluginVersions != null && pluginVersions.length > 2) // let the two newest versions survive
        {
            // Sorted newest first, so indices 0 and 1 survive; with 4 versions the loop deletes
            // indices 2 and 3.
            Arrays.sort(pluginVersions, LastModifiedFileComparator.LASTMODIFIED_REVERSE);

            for (int count = 2; count < pluginVersions.length; count++)
            {
                try
                {
                    LOG.logInfo(methodName, "Deleting old version {0}.", new Object[] { pluginVersions[count] });

                    // Remove the older version
                    FlexFileUtils.delete(pluginVersions[count]);
                }
                catch (Exception e)

                {
                    // A failed delete is logged and the loop goes on to the remaining older
                    // versions.
                    LOG.logWarning(methodName, e, "Failed to purge plugin version {0}.", new Object[] { pluginVersions[count] });
                    // ignore error and continue
                }
            }
        }
    }


    @Override
    protected void deliverInputFiles() throws FlexCheckedException {
        String methodName = "deliverInputFiles";

        LOG.logInfoEntering(methodName);

        String serverInputsDir = getPlan().getServerExecutionContext().getInputDirectory();
        String endPointInputsDir = getPlan().getPluginExecutionContext().getInputDirectory();

        try {
            LOG.logInfo(methodName, "copy {0} -> {1}", new Object[] { serverInputsDir, endPointInputsDir });
            // The server inputs are merged into the endpoint input folder; any failure becomes a
            // FlexCheckedException.
            FileUtils.copyDirectory(new File(serverInputsDir), new File(endPointInputsDir));
        } catch (Exception e) {
            throw new FlexCheckedException("Failed to copy input files to destination:" + endPointInputsDir, e);
        }

        LOG.logInfoExiting(methodName);
    }

    @Override
    protected PluginResult executePluginOperation() throws FlexCheckedException {
        String methodName = "executePluginOperation";

        LOG.logInfoEntering(methodName);

        PluginResult result = null;

        File serverInternalDir = new File(getPlan().getServerExecutionContext().getInternalDirectory());
        File endPointInternalDir = new File(getPlan().getPluginExecutionContext().getInternalDirectory());
        // context.ser is written on the server side, copied to the endpoint and then deleted; the
        // finally block below removes it if a failure came first.
        File contextSerFile = new File(serverInternalDir, "context.ser");

        // If the try block throws, the method exits there, so the result block below only runs
        // after the script has run and this holds its exit code.
        int returnCode = 0;
        try {
            // create and populate the execute script
            PluginExecuteScript script = PluginExecuteScriptFactory.getInstance();
            File executeScriptOnServer = script.generateScript(getPlan(), serverInternalDir);

            // copy the execute script to the endpoint
            FileUtils.copyFileToDirectory(executeScriptOnServer, endPointInternalDir);

            // serialize the context to execution folder
            SerializationUtil.getInstance().serialize(getPlan().getPluginExecutionContext(), contextSerFile);

            // copy context.ser
            FileUtils.copyFileToDirectory(contextSerFile, endPointInternalDir);

            // cleanup context.ser
            FlexFileUtils.deleteFileSafely(contextSerFile);


            // copyFileToDirectory keeps the file name, so the endpoint path of the script is
            // rebuilt from the server file's name.
            File executeScriptOnEndpoint = new File(endPointInternalDir, executeScriptOnServer.getName());

            // make shell script executable (for UNIX systems only)
            if (getPlan().getEndPoint().getOperatingSystemType() == OperatingSystemType.UNIX) {
                LocalPluginCommand pluginCmd = new LocalPluginCommand();

                // Mode 754 lets the owner execute the script, which the next command needs because
                // it runs the script path directly.
                pluginCmd.execute("chmod 754 " + executeScriptOnEndpoint.getAbsolutePath(), getPlan());
            }
            // The script path itself is the command; its return code chooses between exception.ser
            // and result.ser.
            LocalPluginCommand pluginCmd = new LocalPluginCommand();

            // execute shell script
            returnCode = pluginCmd.execute(executeScriptOnEndpoint.getAbsolutePath(), getPlan());

            LOG.logInfo(methodName, "Execution for {0} completed with return code {1}.", new Object[] { getPlan().getPluginCode(), String.valueOf(returnCode) });

        } catch (IOException ioe) {
            LOG.logWarning(methodName, ioe, "An exception occurred during plugin invocation.", new Object[0]);

            throw new FlexCheckedException("An exception occurred during plugin invocation", ioe);

        }
        finally

        {
            // Covers the case where an IOException struck before the delete inside the try.
            if (contextSerFile.exists())
            {
                FlexFileUtils.deleteFileSafely(contextSerFile);
            }
        }

        // retrieve pluginResult OR propagate any plugin errors
        try {
            // Both files are read from the endpoint internal folder: a nonzero code reads
            // exception.ser, and zero reads result.ser.
            if (returnCode != 0) {
                // plugin execution has failed
                Serializable exception = SerializationUtil.getInstance().deserialize(new File(endPointInternalDir, "exception.ser"));

                if (exception != null) {
                    // A serialized FlexCheckedException is rethrown unchanged; any other object is
                    // cast to Throwable and wrapped.
                    if (exception instanceof FlexCheckedException)
                    {

                        throw (FlexCheckedException)exception;
                    }
                    else
                    {
                        throw new FlexCheckedException("An unexpected exception was thrown during plugin execution", (Throwable)exception);
                    }
                }
                else {
                    throw new FlexCheckedException("Plugin execution failed but no exception was returned");
                }
            }
            else {
                // plugin executed successfully, retrieve pluginResult
                result = (PluginResult) SerializationUtil.getInstance().deserialize(new File(endPointInternalDir, "result.ser"));
            }
        } catch (IOException e) {
            // Only IOException from deserializing lands here; the FlexCheckedExceptions thrown
            // above pass through. The cause is logged but not attached to the new exception.
            String msg = "Unable to retrieve fault data. Please check the plugin or server logs for more details";

            LOG.logWarning(methodName, e, msg, new Object[0]);

            throw new FlexCheckedException(msg);
        }

        LOG.logInfoExiting(methodName, result);

        // This may be null when result.ser holds a null object.
        return result;
    }

    @Override
    protected void retrieveOutputFiles() throws FlexCheckedException {
        String methodName = "retrieveOutputFiles";

        LOG.logInfoEntering(methodName);

        String serverOutputsDir = getPlan().getServerExecutionContext().getOutputDirectory();
        String endPointOutputsDir = getPlan().getPluginExecutionContext().getOutputDirectory();

        try {
            LOG.logInfo(methodName, "copy {0} -> {1}", new Object[] { endPointOutputsDir, serverOutputsDir });
            // Outputs flow from the endpoint back to the server. The base class calls this in
            // finally even after a failure, and an exception thrown here replaces any exception
            // already in flight.
            FileUtils.copyDirectory(new File(endPointOutputsDir), new File(serverOutputsDir));
        } catch (Exception e) {
            throw new FlexCheckedException("Failed to copy output files from:" + endPointOutputsDir, e);
        }

        LOG.logInfoExiting(methodName);
    }

    /**
     * The base class catches IOException from this call, but this method has nothing to close.
     */
    @Override
    public void disconnect() {

        // do nothing. There's no "disconnect" step in the local plugin execution lifecycle
    }


    @Override
    protected void purgeEndPoint()
    {
        // The tracker stores its next purge time under a fixed key, so one hourly schedule is
        // shared by every execution. Only the caller that sees true purges, deleting work folders
        // older than 24 hours under the plugin application root. Any exception is swallowed by the
        // base class's cleanup.
        if (EndPointPurgeTracker.singleton().isPurgeTime())
        {
            synchronized (PURGE_LOCK)
            {
                String pluginApplicationRoot = getPlan().getPluginExecutionContext().getApplicationRootDirectory();
                super.purgeWorkDirectory(new File(pluginApplicationRoot));
            }
        }
    }

}
