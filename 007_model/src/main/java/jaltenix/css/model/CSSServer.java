package jaltenix.css.model;

import jaltenix.core.dataaccess.exceptions.FlexFrameworkException;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class CSSServer
{
    private static final String CLZ_NAM = CSSServer.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    private static final CSSServer sSingleton = new CSSServer();

    /**
     * Read once when the singleton is created; a missing or non-"true" property gives false.
     */
    private final boolean mCSSSaaSPlatform = Boolean.parseBoolean(System.getProperty("jaltenix.css.saas.azure"));
    
    private File  mApplicationRootDirectory;
    private File  mPluginsInstallRootDirectory;
    private File  mArtifactsRootDirectory;
    private Date  mStartupTime             = new Date();
    /**
     * Volatile so a shutdown flag set on one thread is seen by worker threads without locking.
     */
    private volatile boolean mShuttingDown = false;
    private boolean mSSOEnabled            = false;
    private boolean mAutoUploadComplete    = false;

    private volatile boolean mAllMigrationsCompletedPrinted = false;
    
    private Boolean mRunningInIDE;

    /**
     * private constructor.
     */
    private CSSServer()
    {
    }

    public static CSSServer singleton()
    {
        return sSingleton;
    }

    public void setShuttingDown(final boolean pShuttingDown)
    {
        mShuttingDown = pShuttingDown;
    }

    public boolean isShuttingDown()
    {
        return mShuttingDown;
    }

    /**
     * CSS Environment is SaaS Azure.   Use this method if you need to change behavior or text when you are running in SaaS CSS install.
     *
     * @return true if this environment is SaaS Azure
     */
    public boolean isCSSSaaSPlatform()
    {
        return mCSSSaaSPlatform;
    }

    public void setStartupTime(final Date pStartupTime)
    {
        mStartupTime = pStartupTime;
    }

    public Date getStartupTime()
    {
        return mStartupTime;
    }

    
    /**
     * Set the value specifying whether or not auto upload is complete
     * 
     * @param pAutoUploadComplete Specifies whether or not auto upload is complete
     */
    public void setAutoUploadComplete(final boolean pAutoUploadComplete)
    {
        mAutoUploadComplete = pAutoUploadComplete;
    }


    /**
     * Answer the value specifying whether or not auto upload is complete
     * 
     * @return true indicates that auto upload is complete
     */
    public boolean isAutoUploadComplete()
    {
        return mAutoUploadComplete;
    }
    

    public File getApplicationRootDirectory()
    {
        // Resolved lazily and cached; the lazy check is unsynchronized, so concurrent first calls
        // may each resolve the path, with the same result.
        if (mApplicationRootDirectory == null)
        {
            String applicationRootDirectoryStr = System.getProperty(CSSModelConstants.INSTALL_ROOT_SYSTEM_PROPERTY);

            // Under Tomcat the property is required; elsewhere, for example in tests, it falls
            // back to a fixed temp path.
            if (FlexCommonUtils.isEmpty(applicationRootDirectoryStr))
            {
                if (FlexCommonUtils.isTomcat())
                {
                    throw new FlexFrameworkException("Missing system property [" + CSSModelConstants.INSTALL_ROOT_SYSTEM_PROPERTY + "]");
                }
                else
                {
                    applicationRootDirectoryStr = "/tmp/application";
                }
            }

            try
            {
                // Canonicalizing resolves "..", "." and symlinks, so two spellings of one path
                // give the same File.
                mApplicationRootDirectory = new File(applicationRootDirectoryStr).getCanonicalFile();
            }
            catch (final IOException pException)
            {
                throw new FlexFrameworkException(pException);
            }
        }

        return mApplicationRootDirectory;
    }

    public File getPluginsInstallRootDirectory()
    {
        if (mPluginsInstallRootDirectory == null)
        {
            final String pluginsDirOverride = System.getProperty(CSSModelConstants.INSTALL_PLUGINS_ROOT_SYSTEM_PROPERTY);

            // An explicit plugins property wins; otherwise plugins sit in the "plugins" folder
            // under the application root, which may throw if that root is unset under Tomcat.
            if (FlexCommonUtils.isNotEmpty(pluginsDirOverride))
            {
                try
                {
                    mPluginsInstallRootDirectory = new File(new File(pluginsDirOverride).getCanonicalPath());
                }
                catch (final IOException pException)
                {
                    throw new FlexRuntimeException(pException);
                }
            }
            else
            {
                mPluginsInstallRootDirectory = new File(getApplicationRootDirectory(), CSSModelConstants.PLUGINS_SUBDIRECTORY);
            }
        }

        return mPluginsInstallRootDirectory;
    }

    /**
     * Completion currently depends only on auto upload; the banner is logged once, on the first
     * call that sees it done, while a warning is logged on every call before that.
     */
    public synchronized boolean isAllMigrationsCompleted()
    {
        final String METHOD_NAM = "isAllMigrationsCompleted";

        if (!mAutoUploadComplete)
        {
            LOG.logWarning(METHOD_NAM, "Auto Upload not completed");
        }

        final boolean allMigrationsCompleted = mAutoUploadComplete;

        if (allMigrationsCompleted && !mAllMigrationsCompletedPrinted)
        {
            LOG.logInfo(METHOD_NAM, "********** All Migrations Completed **********");
            mAllMigrationsCompletedPrinted = true;
        }

        return allMigrationsCompleted;
    }

    public void setSSOEnabled(final boolean pSSOEnabled)
    {
        mSSOEnabled = pSSOEnabled;
    }

    public boolean isSSOEnabled()
    {
        return mSSOEnabled;
    }

    /**
     * Are we running in IDE?   Deployments leave the class files in a jar file.   If we are running in IDE then we have the classes deployed
     * directly.   This logic allows us to programatically decide to act differently instead of depending on the value of some system variable
     * whose value may not be correct on deployment.   This method makes the decision based on existense of classes files in build directory.
     *
     * @return true if we are running in IDE
     */
    public boolean isRunningInIDE()
    {
        final String METHOD_NAM = "isRunningInIDE";

        // Computed once and cached; a code source that is a folder rather than a jar means classes
        // are loaded straight from a build directory.
        if (mRunningInIDE == null)
        {
            final File classesFolder = new File(CSSServer.class.getProtectionDomain()
                                                               .getCodeSource()
                                                               .getLocation()
                                                               .getFile());
            
            mRunningInIDE = classesFolder.isDirectory();
            
            if (mRunningInIDE)
            {
                LOG.logInfo(METHOD_NAM, "Running in IDE.");
            }
        }
        
        return mRunningInIDE;
    }

    public File getArtifactsRootDirectory()
    {
        if (mArtifactsRootDirectory == null)
        {
            String artifactsRootDirectoryStr = System.getProperty(CSSModelConstants.ARTIFACTS_ROOT_SYSTEM_PROPERTY);

            // Same rule as the application root: required under Tomcat, otherwise a fixed temp
            // path.
            if (FlexCommonUtils.isEmpty(artifactsRootDirectoryStr))
            {
                if (FlexCommonUtils.isTomcat())
                {
                    throw new FlexFrameworkException("Missing system property [" + CSSModelConstants.ARTIFACTS_ROOT_SYSTEM_PROPERTY + "]");
                }
                else
                {
                    artifactsRootDirectoryStr = "/tmp/artifacts";
                }
            }

            try
            {
                mArtifactsRootDirectory = new File(artifactsRootDirectoryStr).getCanonicalFile();
            }
            catch (final IOException pException)
            {
                throw new FlexFrameworkException(pException);
            }
        }

        return mArtifactsRootDirectory;
    }
}
