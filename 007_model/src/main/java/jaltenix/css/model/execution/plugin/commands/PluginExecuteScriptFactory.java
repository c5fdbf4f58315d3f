package jaltenix.css.model.execution.plugin.commands;

import jaltenix.ff.common.core.utils.FlexCommonUtils;

/**
 * Factory class for PluginExecuteScript allow to grab correct implementation
 * based on the operating system
 *
 */
public class PluginExecuteScriptFactory {

    /**
     * new instance of the PluginExecuteScript implementation for the current operating system
     */
    public static PluginExecuteScript getInstance() {
        // Platform is chosen by the running JVM, as EndPoint does.
        if (FlexCommonUtils.isWindows()) {
            return new WindowsPluginExecuteScript();
        }
        return new UnixPluginExecuteScript();
    }
}
