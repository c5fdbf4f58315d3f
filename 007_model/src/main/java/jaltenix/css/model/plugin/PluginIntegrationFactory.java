package jaltenix.css.model.plugin;

import jaltenix.css.model.enums.CSSApplicationTypeEnum;

/**
 * Factory to provide a PluginIntegration for a specific application type. If no active plugin for the specified
 * application type exists, an exception will be thrown when the functionality of the PluginIntegration is used.
 */
public class PluginIntegrationFactory
{
    /**
     * No validation happens here. A missing plugin only shows up when the returned object is used.
     */
    public static PluginIntegration getInstance(CSSApplicationTypeEnum pApplicationType)
    {
        return new PluginIntegration(pApplicationType);
    }
}
