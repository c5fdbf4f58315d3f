package jaltenix.css.model.execution.plugin.commands;

import jaltenix.css.model.CSSServer;
import jaltenix.css.model.execution.plugin.PluginExecutionPlan;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base class for the platform specific plugin execution scripts.
 */
public abstract class PluginExecuteScript {

    /**
     * return a script file for the given execution plan
     *
     * @param pExecutionPlan
     * @param pWorkingDirectory
     * @throws IOException
     */
    public abstract File generateScript(PluginExecutionPlan pExecutionPlan, File pWorkingDirectory) throws IOException;

    /**
     * The SaaS check comes first, so a SaaS host on Tomcat reports "Jaltenix SaaS".
     */
    protected String getServerType() {
        String type = "Unknown";
        if (CSSServer.singleton().isCSSSaaSPlatform()) {
            type = "Jaltenix SaaS";
        } else if (FlexCommonUtils.isTomcat()) {
            type = "Tomcat";
        }
        return type;
    }

    /**
     * generate a list of all common java arguments used by the different platforms.
     */
    protected String getJavaArgs() {
        // A null from an override is treated as empty.
        List<String> args = getAdditionalJavaArgs();

        if (args == null) {
            args = Collections.emptyList();
        }

        //make it a modifiable array so a few more options can be added
        args = new ArrayList<>(args);

        // Lets the options below be ignored by JVMs that do not recognise them.
        args.add("-XX:+IgnoreUnrecognizedVMOptions");

        // open packages for reflective access
        args.add("--add-opens=java.base/java.net=ALL-UNNAMED");
        args.add("--add-opens=java.base/sun.net.www.protocol.https=ALL-UNNAMED");

        // encoding for the JVM
        args.add("-Dfile.encoding=UTF-8");

        // space separated.
        return String.join(" ", args);
    }

    /**
     * The common java arguments are managed by {@link PluginExecuteScript#getJavaArgs()} with this
     * method simply allowing an easy override to add more command line arguments
     */
    protected List<String> getAdditionalJavaArgs() {
        return Collections.emptyList();
    }

}
