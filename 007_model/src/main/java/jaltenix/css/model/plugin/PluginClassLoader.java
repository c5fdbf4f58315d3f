package jaltenix.css.model.plugin;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * Class loader over the jar files in the lib folder of an installed plugin version. The parent
 * is asked first, so the plugin classes share the server's CSSEnvironment and IMetadataSource
 * types.
 */
public class PluginClassLoader extends URLClassLoader
{
    /**
     * URLClassLoader searches the plugin's jars in the order of this array.
     */
    public PluginClassLoader(URL[] pJarFiles, ClassLoader pParent)
    {
        super(pJarFiles, pParent);
    }
}
