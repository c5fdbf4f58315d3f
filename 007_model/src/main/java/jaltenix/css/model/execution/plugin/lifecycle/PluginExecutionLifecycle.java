package jaltenix.css.model.execution.plugin.lifecycle;

import jaltenix.css.model.CSSServer;
import jaltenix.css.model.execution.plugin.PluginExecutionPlan;
import jaltenix.css.plugin.PluginResult;
import jaltenix.ff.common.core.exceptions.FlexCheckedException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexFileUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.io.filefilter.AgeFileFilter;
import org.apache.commons.io.filefilter.DirectoryFileFilter;
import org.apache.commons.io.filefilter.FileFilterUtils;
import org.apache.commons.io.filefilter.IOFileFilter;

public abstract class PluginExecutionLifecycle {

    private static final String CLZ_NAM = PluginExecutionLifecycle.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    /**
     * Static, so it is shared by every lifecycle subclass and only one server purge runs at a
     * time.
     */
    protected static final Object SERVER_PURGE_LOCK = new Object();

    // The plan maintains the data required to execute the plugin
    private final PluginExecutionPlan mPlan;

    public PluginExecutionLifecycle(PluginExecutionPlan plan) {
        mPlan = plan;
    }

    public PluginExecutionPlan getPlan() {
        return mPlan;
    }

    /** Create needed folders and initialize variables */
    protected abstract void initialize() throws FlexCheckedException;

    /** Delivers plugin bundle, if needed */
    protected abstract void installPlugin() throws FlexCheckedException;

    /** Delivers plugin inputs */
    protected abstract void deliverInputFiles() throws FlexCheckedException;

    /** Invoke the plugin */
    protected abstract PluginResult executePluginOperation() throws FlexCheckedException;

    /** Brings back plugin outputs */
    protected abstract void retrieveOutputFiles() throws FlexCheckedException;

    /** Disconnect from the endpoint. */
    public abstract void disconnect() throws IOException;


    /** Remove old work directories to free up disk space */
    protected abstract void purgeEndPoint() throws FlexCheckedException;

    /**
     * Carry out the steps required to deliver a plugin payload, execute the plugin and return
     * the outputs if any.
     *
     * @return The plugin result or null if the plugin did not return any output
     * @throws FlexCheckedException if the plugin fails in any phase
     */
    public PluginResult execute() throws FlexCheckedException
    {
        String methodName = "execute";
        LOG.logFinestEntering(methodName);

        PluginResult result = null;
        try
        {
            // Order matters: the directories must exist before purging and installing, and the
            // plugin must be installed and its inputs delivered before it runs.
            initialize();
            // Runs after initialize. The purge only removes work folders older than 24 hours, so
            // the fresh folders just created are not touched.
            cleanup();
            installPlugin();
            deliverInputFiles();
            result = executePluginOperation();
        }
        finally // make sure to retrieve output and close connection.
        {
            // Runs even when an earlier step throws, so partial outputs are still brought back. If
            // this itself throws, it replaces the original exception and disconnect is skipped.
            retrieveOutputFiles();
            try
            {
                disconnect();
            }
            catch (IOException e)

            {
                LOG.logSevere(methodName, e, "Ignore failure in disconnect.", new Object[0]);
            }
        }

        LOG.logFinestExiting(methodName, result);

        return result;
    }

    /** Purge the server and the endpoint to remove stale work directories. */
    protected void cleanup() throws FlexCheckedException
    {
        String methodName = "cleanup";
        LOG.logFinestEntering(methodName);
        try
        {
            // Purge failures are logged at finest and swallowed, so cleanup never stops a plugin
            // run.
            purgeServer();
        }
        catch (Exception e)

        {
            LOG.logFinest(methodName, e, "Ignore purgeServer error.", new Object[0]);
        }

        try
        {
            purgeEndPoint();
        }
        catch (Exception e)

        {
            LOG.logFinest(methodName, e, "Ignore purgeEndpoint error.", new Object[0]);
        }

        LOG.logFinestExiting(methodName);
    }


    private void purgeServer()
    {
        LOG.logFinestEntering("purgeServer");
        if (ServerPurgeTracker.singleton().isPurgeTime())
        {
            synchronized (SERVER_PURGE_LOCK)
            {
                // The server application root is used here, whereas the endpoint purge uses the
                // plugin context's root.
                purgeWorkDirectory(CSSServer.singleton().getApplicationRootDirectory());
            }
        }
        LOG.logFinestExiting("purgeServer");
    }

    /**
     * Removes execution folders that are over a day old.
     *
     * @param pApplicationRoot An application root where the work directory is located.
     */
    protected void purgeWorkDirectory(File pApplicationRoot)
    {
        String methodName = "purgeWorkDirectory";
        File workDir = new File(pApplicationRoot, "work");

        LOG.logInfo(methodName, "Purging work directory {0}", new Object[] { workDir.getAbsolutePath() });

        final int purgeHours = 24;
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // The cutoff is 24 hours before now. AgeFileFilter accepts entries last modified on or
        // before it.
        cal.add(Calendar.HOUR_OF_DAY, -1 * purgeHours);
        Date cutoffDate = cal.getTime();

        AgeFileFilter ageFilter = new AgeFileFilter(cutoffDate);
        FileFilter folderFilter = FileFilterUtils.and(new IOFileFilter[] { DirectoryFileFilter.DIRECTORY, ageFilter });
        // Only directories directly under "work" are removed. Old plain files stay, and null from
        // a missing "work" is skipped.
        File[] oldFolders = workDir.listFiles(folderFilter);
        if (oldFolders != null)
        {
            for (File folder : oldFolders)
            {
                LOG.logFine(methodName, "Deleting {0}.", new Object[] { folder });
                FlexFileUtils.deleteDirectorySafely(folder);
            }
        }
    }

}
