/*
 * Each pass takes plugin files from the install directory, oldest first, and uploads and activates
 * each one through a retrying call object. That object makes up to five tries, one minute apart. A
 * file that succeeds is copied to the uploaded directory, and one that fails every try is copied
 * to the failed directory; either way it is then deleted from the install directory, so the next
 * pass does not pick it up again. A pass is skipped while migrations or registration are
 * unfinished or a marker file exists. Otherwise it ends by pruning uploaded copies older than
 * seven days.
 */
package jaltenix.css.model.api.internal;

import jaltenix.core.dataaccess.api.internal.PeriodicTaskRunner;
import jaltenix.css.model.CSSServer;
import jaltenix.css.model.api.PluginVersionAPI;
import jaltenix.css.model.cache.RegistrationStatus;
import jaltenix.css.model.plugin.PluginZIP;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexFileUtils;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

/**
 * Watches the plugins install directory and automatically uploads and activates the plugin versions
 * found there. After a successful upload, the plugin is moved to the "uploadedplugins" directory;
 * plugins that fail are moved to the "failedplugins" directory.
 */
public class AutoUploadPluginsBot extends PeriodicTaskRunner
{
    private static final String CLZ_NAM = AutoUploadPluginsBot.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    /**
     * The single eager instance, which CSSAPIExecutor submits at startup and stops at shutdown.
     */
    private static final AutoUploadPluginsBot sSingleton = new AutoUploadPluginsBot();

    private AutoUploadPluginsBot()
    {
        // Passes 60 * 1000 = 60,000 milliseconds, one minute, to the PeriodicTaskRunner
        // constructor.
        super(60 * 1000);
    }

    public static AutoUploadPluginsBot singleton()
    {
        return sSingleton;
    }

    protected String getDefaultUserName()
    {
        return "autouploadplugins";
    }

    private void autoUploadPlugins()
    {
        final String methodName = "autoUploadPlugins";
        LOG.logFinerEntering(methodName);
        
        // Both conditions must hold. Otherwise the pass returns early and the check runs again on
        // the next pass.
        if( !CSSServer.singleton().isAllMigrationsCompleted() || !RegistrationStatus.singleton().isRegistrationDone() )
        {
            LOG.logWarning(methodName, "**********  Waiting for migration activities to complete, skipping auto upload of plugins **********");
            LOG.logFinerExiting(methodName);
            return;
        }

        // Either marker file suppresses the pass. It is checked on every pass, so creating or
        // removing it takes effect without a restart.
        if( new File("/tmp/nofddataload").exists() || new File("/temp/nofddataload").exists() )
        {
            LOG.logWarning(methodName, "**********  Skipping auto upload of plugins **********");
            LOG.logFinerExiting(methodName);
            return;
        }
        
        File pluginsDir = CSSServer.singleton().getPluginsInstallRootDirectory();
        File uploadedPluginsDir = new File(CSSServer.singleton().getApplicationRootDirectory(),
            "uploadedplugins");

        try
        {

            // The uploaded directory must exist before any successful upload copies a file into
            // it.
            FlexFileUtils.ensureDirectory(uploadedPluginsDir);

            if (pluginsDir.exists() && pluginsDir.isDirectory())
            {
                File[] allFiles = pluginsDir.listFiles();

                // listFiles returns null if the directory cannot be read, so a null or empty
                // listing skips the pass quietly.
                if( allFiles != null && allFiles.length > 0 )
                {
                    // Sort the files by date (oldest first )
                    Arrays.sort(allFiles, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);

                    // Subdirectories are skipped. A failing file does not stop the loop, because
                    // autoUploadPluginFile catches its own upload failures.
                    for (File pluginFile : allFiles)
                    {
                        if(pluginFile.isFile())
                        {
                            autoUploadPluginFile(pluginFile, uploadedPluginsDir);
                        }
                    }
                }
            }
            else
            {
                LOG.logInfo(methodName,"Plugins directory {0} does not exist, so plugins will not be auto uploaded.", pluginsDir);
            }
        }
        catch (Exception e)
        {
            // Failures in creating the directory or listing files are only logged, and the next
            // pass tries again.
            LOG.logWarning(methodName, "Ignoring exception", e);
        }
        finally
        {
            // Pruning runs after failures too, but not when the pass returned early above.
            removeOldUploadedPlugins(uploadedPluginsDir);
        }
        LOG.logFinerExiting(methodName);
    }

    private void autoUploadPluginFile(File pPluginFile, File uploadedPluginsDir)
    {
    	final String methodName = "autoUploadPluginFile";
        LOG.logInfoEntering(methodName,pPluginFile,uploadedPluginsDir);

        if (pPluginFile.isFile())
        {
            try
            {
                ( new AutoUploadPluginFile(pPluginFile,uploadedPluginsDir)).invoke();
            }
            catch( Exception e )
            {
                // Reached only after every try has failed, because invoke throws only on the last
                // one. With five tries and 60-second waits, a bad file holds up the remaining
                // files for about four minutes before it is moved.
                moveToFailedPluginsFolder(pPluginFile);
            }
        }
        
        LOG.logInfoExiting(methodName);
    }
    
    private void moveToFailedPluginsFolder(File pPluginFile)
    {
        final String methodName = "moveToFailedPluginsFolder";
        LOG.logInfoEntering(methodName,pPluginFile);
        
        File failedDir = new File(CSSServer.singleton().getApplicationRootDirectory(),"failedplugins");
        FlexFileUtils.ensureDirectory(failedDir);
        
        File failedFile = new File(failedDir,pPluginFile.getName());
        // Deletes any earlier failed copy with the same name, so the latest failing file replaces
        // it.
        FlexFileUtils.deleteFileSafely(failedFile);
        
        FlexFileUtils.copyFile(pPluginFile, failedFile);
        FlexFileUtils.delete(pPluginFile);

        LOG.logInfo(methodName, "Moved failed plugin to {0}", failedFile);         
        LOG.logInfoExiting(methodName);
    }
    
    private static class AutoUploadPluginFile extends InlineAPICallWithRetry
    {

        private final File mPluginFile;
        private final File mUploadedPluginsDir;
    
        public AutoUploadPluginFile(File pPluginFile, File uploadedPluginsDir)
        {
            // Allows five tries in total.
            super(5);
            mPluginFile = pPluginFile;
            mUploadedPluginsDir = uploadedPluginsDir;
        }
    
        @Override
        protected long getSleepIntervalMillisBetweenRetries()
        {
            // Overrides the random 5 to 9 second default with a fixed 60,000 milliseconds between
            // tries.
            return 1 * 60 * 1000;
        }
    
        @Override
        protected void invokeAPI()
        {
            final String methodName = "invokeAPI";
    
            LOG.logInfo(methodName, "Auto upload plugin - {0}", mPluginFile);
            PluginVersionAPI api = new PluginVersionAPI();
            // Upload and activation happen before any file is moved, so if they throw, the file
            // stays where it is for the next try.
            api.uploadAndActivatePluginVersion(new PluginZIP(new File(mPluginFile.getAbsolutePath())));
            LOG.logInfo(methodName, "Plugin {0} uploaded.", mPluginFile);
            // A copy followed by a delete moves the file into the uploaded directory, which
            // removes it from the install directory.
            File copyFile = new File(mUploadedPluginsDir, mPluginFile.getName());
            FlexFileUtils.copyFile(mPluginFile, copyFile);
            FlexFileUtils.delete(mPluginFile);
        }
    }
    
    private void removeOldUploadedPlugins(File uploadedPluginsDir)
    {
        final String methodName = "removeOldUploadedPlugins";
        // The cutoff is the current time minus seven days, which is 604,800,000 milliseconds.
        File[] olderUploadedFiles = FlexFileUtils.listFilesOlderThan(uploadedPluginsDir, System
                .currentTimeMillis()
                - TimeUnit.DAYS.toMillis(7));

        for (File oldPluginUploadFile : olderUploadedFiles)
        {
            try
            {
                // Each delete has its own try, so one file that cannot be deleted does not stop
                // the rest from being purged.
                FlexFileUtils.deleteFile(oldPluginUploadFile);
            }
            catch (Exception e)
            {
                LOG.logWarning(methodName, "Unable to purge server uploaded plugins directory "
                        + oldPluginUploadFile, e);
            }
        }
    }

    /**
     * Each periodic invocation runs one full pass.
     */
    protected void periodicTaskInvoke0()
    {
        autoUploadPlugins();
    }
}
