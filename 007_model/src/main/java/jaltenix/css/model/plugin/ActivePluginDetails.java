/*
 * Describes the active version of one plugin: its application type, code, name, version and record
 * id, which callers set. From those it lazily loads what the plugin supplies at runtime. The lazy
 * getters each call initializeFromFileSystem when their field is null. That method uses the
 * plugin's installed directory, found from mCode and mPluginVersion, to build a class loader over
 * lib and to load the metadata-source and environment classes named in plugin.json, so code and
 * version must be set before any lazy getter runs. getMetadataCache then instantiates the
 * metadata-source class once and keeps it in a MetadataCache keyed with the licence's internal
 * key.
 */
package jaltenix.css.model.plugin;

import jaltenix.core.dataaccess.exceptions.FlexAPIException;
import jaltenix.core.dataaccess.exceptions.FlexFrameworkException;
import jaltenix.css.core.environment.CSSEnvironment;
import jaltenix.css.core.metadata.cache.IMetadataSource;
import jaltenix.css.core.metadata.cache.MetadataCache;
import jaltenix.css.model.cache.LicenseCache;
import jaltenix.css.model.enums.CSSApplicationTypeEnum;
import jaltenix.css.model.pojo.LicenseDetails;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.pojos.BasePOJO;
import jaltenix.ff.common.core.utils.FlexFileUtils;
import jaltenix.ff.common.core.utils.FlexJsonUtils;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ActivePluginDetails extends BasePOJO
{
    private final static String CLZ_NAM = ActivePluginDetails.class.getName();
    private final static FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    private static final long serialVersionUID = 8458163863234932996L;

    private CSSApplicationTypeEnum mApplicationType;
    private String                 mCode;
    private String                 mName;
    private String                 mPluginVersion;
    private Long                   mActivePluginVersionId;
    
    /**
     * Filled only by initializeFromFileSystem, together with the three fields below; all four stay
     * null until a first initialization succeeds.
     */
    private Class<? extends CSSEnvironment> mCSSEnvironmentClazz;
    private Class<? extends IMetadataSource> mMetadataSourceClazz;
    private ClassLoader mPluginClassLoader;
    private String mPluginImplClassName;
    
    /**
     * Built once by getMetadataCache while holding this instance's lock.
     */
    private MetadataCache mMetadataCache;
    
    /**
     * @return applicationType - CSSApplicationTypeEnum 
     */
    public CSSApplicationTypeEnum getApplicationType()
    {
        return mApplicationType;
    }

    /**
     * @param pApplicationType - CSSApplicationTypeEnum 
     */
    public void setApplicationType(CSSApplicationTypeEnum pApplicationType)
    {
        mApplicationType = pApplicationType;
    }
    
    /**
     * @return code - String 
     */
    public String getCode()
    {
        return mCode;
    }

    /**
     * @param pCode - String 
     */
    public void setCode(String pCode)
    {
        mCode = pCode;
    }

    /**
     * @return name - String 
     */
    public String getName()
    {
        return mName;
    }

    /**
     * @param pName - String 
     */
    public void setName(String pName)
    {
        mName = pName;
    }

    /**
     * @return pluginVersion - String 
     */
    public String getPluginVersion()
    {
        return mPluginVersion;
    }

    /**
     * @param pPluginVersion - String 
     */
    public void setPluginVersion(String pPluginVersion)
    {
        mPluginVersion = pPluginVersion;
    }
    
    /**
     * @return activePluginVersionId - Long 
     */
    public Long getActivePluginVersionId()
    {
        return mActivePluginVersionId;
    }

    /**
     * @param pActivePluginVersionId - Long 
     */
    public void setActivePluginVersionId(Long pActivePluginVersionId)
    {
        mActivePluginVersionId = pActivePluginVersionId;
    }

    public ClassLoader getPluginClassLoader()
    {
        // The null check runs without the lock; initializeFromFileSystem re-checks under the lock,
        // so concurrent first calls load the plugin only once.
        if (mPluginClassLoader == null)
        {
            initializeFromFileSystem();
        }
        return mPluginClassLoader;
    }
    
    /**
     * Synchronized on this instance, the same lock getMetadataCache holds, so the two never build
     * plugin state at the same time; the lock is reentrant, so getMetadataCache can trigger this
     * method while holding it.
     */
    private synchronized void initializeFromFileSystem()
    {
        final String methodName = "initializeFromFileSystem";
        
        // re-check inside synchronized block that it has not already been initialized
        // (since it is possible another thread was waiting at the synchronized statement while first thread did it)
        if (mPluginClassLoader == null)
        {
            // Results go into locals first and are copied to the fields only at the end, so any
            // exception thrown on the way leaves every field null and the next getter call tries
            // the whole load again.
            ClassLoader pluginClassLoader = null;
            Class<? extends IMetadataSource> metadataSourceClazz = null;
            Class<? extends CSSEnvironment> environmentClazz = null;
            String pluginImplClassName = null;
            
            // The code and version are each validated as a single directory name under the install
            // root, so a code such as "../x" is rejected before any file is read.
            String pluginVersionDir = PluginZIP.getPluginVersionDirectoryOnServer(mCode, mPluginVersion);
            LOG.logInfo(methodName, "Using plugin from {0}", pluginVersionDir);
            
            File libFolder = new File(pluginVersionDir, "lib");
            // listFiles returns null when lib is missing or is not a directory, and that case and
            // an empty lib both raise the exception below; every entry in lib, not just jars,
            // becomes a class-path URL.
            File[] jarFiles = libFolder.listFiles();
            
            if (jarFiles == null || jarFiles.length == 0)
            {
                throw new FlexAPIException("CSSML-01006", mCode, mPluginVersion);
            }
            else
            {
                List<URL> urls = _toJarFileURLs(jarFiles);
                // The loader that loaded this class is passed as the parent; how lookups are
                // shared between the parent and the plugin jars is decided by PluginClassLoader.
                pluginClassLoader = new PluginClassLoader(urls.toArray(new URL[0]), this.getClass().getClassLoader());
                LOG.logInfo(methodName, "Using plugin classloader {0}.", pluginClassLoader);
            
                // plugin.json is read from the version directory itself, not from lib.
                File pluginJsonFile = new File(pluginVersionDir, "plugin.json");
                if (pluginJsonFile.exists() == false)
                {
                    throw new FlexAPIException("CSSML-01007");
                }
                String jsonData = FlexFileUtils.readFileAsMultiLineString(pluginJsonFile);
                try
                {
                    JSONObject json = FlexJsonUtils.getJSON(jsonData);
                    // getString throws JSONException when a key is absent, and that is wrapped by
                    // the catch below together with the directory path.
                    String metadataSourceImpl = json.getString("metadataSourceImpl");
                    LOG.logInfo(methodName, "Using metadataSourceImpl {0}", metadataSourceImpl);
                    // Loading through the plugin loader makes the class come from the plugin jars;
                    // the logged code-source location shows which jar supplied it.
                    metadataSourceClazz = (Class<? extends IMetadataSource>)pluginClassLoader.loadClass(metadataSourceImpl);
                    LOG.logInfo(methodName, "{0} loaded from {1}.",
                                metadataSourceImpl,
                                metadataSourceClazz.getProtectionDomain().getCodeSource().getLocation());
                    
                    String environmentImpl = json.getString("environmentImpl");
                    LOG.logInfo(methodName, "Using environmentImpl {0}", environmentImpl);
                    environmentClazz = (Class<? extends CSSEnvironment>)pluginClassLoader.loadClass(environmentImpl);
                    LOG.logInfo(methodName, "{0} loaded from {1}.",
                                environmentImpl,
                                environmentClazz.getProtectionDomain().getCodeSource().getLocation());
                    
                    // Only the name of the plugin implementation is kept; that class is not loaded
                    // here.
                    pluginImplClassName = json.getString("pluginImpl");
                    LOG.logInfo(methodName, "pluginImpl {0}", pluginImplClassName);
                }
                catch (Exception e)
                {
                    // Covers JSON errors, ClassNotFoundException and casting problems alike; the
                    // thrown exception names the plugin directory.
                    throw new FlexAPIException(e, "CSSML-01008", pluginVersionDir);
                }
            }
            
            mPluginClassLoader = pluginClassLoader;
            mMetadataSourceClazz = metadataSourceClazz;
            mCSSEnvironmentClazz = environmentClazz;
            mPluginImplClassName = pluginImplClassName;
        }
    }
    
    /**
     * Converts each file to a file: URL, keeping the listing order; the first file that fails
     * aborts the whole list with a FlexFrameworkException.
     */
    private List<URL> _toJarFileURLs(File[] pJarFiles)
    {
        List<URL> urls = new ArrayList<>();
        for(File jarFile : pJarFiles)
        {
            try
            {
                urls.add(jarFile.toURI().toURL());
            }
            catch (Exception e)
            {
                throw new FlexFrameworkException(e);
            }
        }
        return urls;
    }

    public Class<? extends CSSEnvironment> getCSSEnvironmentClazz()
    {
        // All four lazy fields are set together, so one successful initialization serves this
        // getter and the other three.
        if (mCSSEnvironmentClazz == null)
        {
            initializeFromFileSystem();
        }
        return mCSSEnvironmentClazz;
    }

    public Class<? extends IMetadataSource> getMetadataSourceClazz()
    {
        if (mMetadataSourceClazz == null)
        {
            initializeFromFileSystem();
        }
        return mMetadataSourceClazz;
    }
    
    public String getPluginImplClassName()
    {
        if (mPluginImplClassName == null)
        {
            initializeFromFileSystem();
        }
        return mPluginImplClassName;
    }

    /**
     * Get the metadata cache for the active version of the plugin.    
     * 
     * @return MetadataCache
     */
    public synchronized MetadataCache getMetadataCache()
    {
        // A failure below leaves mMetadataCache null, so the next call retries the whole
        // construction.
        if (mMetadataCache == null)
        {
            Class<? extends IMetadataSource> clazz = getMetadataSourceClazz();
            try
            {
                // The metadata source needs a no-argument constructor that reflection can call;
                // this may first run the plugin initialization through getMetadataSourceClazz.
                IMetadataSource src = (IMetadataSource)clazz.getDeclaredConstructor().newInstance();
                // The licence's internal key is handed to the cache together with the plugin's
                // metadata source; a failing licence lookup is wrapped like a reflection error.
                LicenseDetails ld = LicenseCache.singleton().getLicense();
                mMetadataCache = new MetadataCache(src, ld.getInternalKey());
            }
            catch(Exception pE)
            {
                throw new FlexFrameworkException(pE);
            }
        }
        return mMetadataCache;
    }
}
