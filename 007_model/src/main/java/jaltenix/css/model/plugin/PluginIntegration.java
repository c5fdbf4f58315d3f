/*
 * Gives callers access to the active plugin of one application type. Each call looks up
 * ActivePluginDetails in ActivePluginDetailsCache at that moment; the instance itself keeps only
 * the application type. It hands out the plugin's metadata cache and new environment objects built
 * by reflection. runStatement runs caller code with the plugin class loader as the thread's
 * context class loader.
 */
package jaltenix.css.model.plugin;

import jaltenix.core.dataaccess.exceptions.FlexFrameworkException;
import jaltenix.css.core.environment.CSSEnvironment;
import jaltenix.css.core.metadata.cache.MetadataCache;
import jaltenix.css.model.cache.ActivePluginDetailsCache;
import jaltenix.css.model.enums.CSSApplicationTypeEnum;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.Map;

/**
 * This is an integration point into the plugins framework. When the application wants to load anything from the plugins,
 * this is the class they use.
 */
public class PluginIntegration
{
    private final CSSApplicationTypeEnum mCSSApplicationType;
    
    
    public PluginIntegration(CSSApplicationTypeEnum pCSSApplicationType)
    {
        mCSSApplicationType = pCSSApplicationType;
    }

    public MetadataCache getMetadata()
    {
        ActivePluginDetails details = ActivePluginDetailsCache.singleton().getActivePluginDetails(mCSSApplicationType);
        // A null result means no plugin is active for this type, and the exception message tells
        // the caller to install and activate it.
        if (details == null)
        {
            throw new FlexFrameworkException("You must install and activate the " + mCSSApplicationType + " plugin before you can use it.");
        }
        return details.getMetadataCache();
    }
    
    /**
     * @param pName - name passed to the environment constructor
     * @param pProperties - properties passed to the environment constructor
     * 
     * @return a new instance of CSSEnvironment.
     */
    public CSSEnvironment getEnvironmentInstance(String pName, Map<String, Serializable> pProperties)
    {
        // The environment class is looked up for each call, and a new instance is built every
        // time.
        Class<? extends CSSEnvironment> clazz = ActivePluginDetailsCache.singleton().getActivePluginDetails(mCSSApplicationType).getCSSEnvironmentClazz();
        CSSEnvironment environment = null;
        try
        {
            // getConstructor finds only a public constructor whose parameter types are exactly
            // (String, Map); any reflective failure, including an exception thrown by the
            // constructor, is wrapped in FlexFrameworkException.
            Constructor<? extends CSSEnvironment> c = clazz.getConstructor(String.class,Map.class);
            environment = c.newInstance(pName, pProperties);
        }
        catch(Exception pE)
        {
            throw new FlexFrameworkException(pE);
        }
        return environment;
    }
    
    public CSSApplicationTypeEnum getApplicationType()
    {
        return mCSSApplicationType;
    }
    
    public <T> T runStatement(RunSupplier<T> pStatement)
    {
        ClassLoader pluginClassLoader = ActivePluginDetailsCache.singleton().getActivePluginDetails(getApplicationType()).getPluginClassLoader();

        T response = null;
        // The previous context loader is saved and put back in finally, so the thread is restored
        // whether run returns or throws.
        ClassLoader currentClassLoader = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(pluginClassLoader);
        
        try
        {
            response = pStatement.run();
        }
        catch(Exception e)
        {
            // Both checked and unchecked exceptions from the statement are wrapped in
            // FlexRuntimeException.
            throw new FlexRuntimeException(e);
        }
        finally
        {
            Thread.currentThread().setContextClassLoader(currentClassLoader);
        }

        return response;
    }
    
    /**
     * Like a Supplier, but run may throw checked exceptions, which runStatement wraps.
     */
    @FunctionalInterface
    public interface RunSupplier<T>
    {
        T run() throws Exception;
    }
}
