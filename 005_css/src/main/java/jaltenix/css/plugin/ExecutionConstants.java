/*
 * Shared names for the directory layout under an execution root, for the serialized files passed
 * between launcher and worker, for environment variables and the abort error code, plus a custom
 * log level.
 */
package jaltenix.css.plugin;

import java.io.Serial;
import java.util.logging.Level;

public interface ExecutionConstants {
    String INPUT_SUBDIRECTORY = "input";
    String OUTPUT_SUBDIRECTORY = "output";
    String TEMP_SUBDIRECTORY = "temp";
    String INTERNAL_SUBDIRECTORY = "internal";
    String SIGNALS_SUBDIRECTORY = "signals";
    String ABORT_SIGNAL = "abort";
    String WORK_DIRECTORY = "work";
    String PLUGINS_DIRECTORY = "plugins";
    String FLEX_PLUGIN_JAVA_HOME_ENV_VAR = "JALTENIX_CSS_JAVA_HOME";
    String FLEX_PLUGIN_CLASSPATH_ENV_VAR = "JALTENIX_CSS_PLUGIN_CLASSPATH";
    String FLEX_PLUGIN_JAVA_ARGS_ENV_VAR = "JALTENIX_CSS_PLUGIN_JAVA_ARGS";
    String TEMP_DIR_ENV_VAR = "CSS_TEMP_DIR";
    String CSS_PLUGIN_CODE_ENV_VAR = "CSS_PLUGIN_CODE";
    String CSS_PLUGIN_VERSION_ENV_VAR = "CSS_PLUGIN_VERSION";
    String EXECUTION_CONTEXT = "context";
    String PLUGIN_RESULT = "result";
    String EXCEPTION = "exception";
    String SERIALIZATION_FILE_EXTENSION = "ser";
    String ABORT_ERROR_CODE = "ABORT";
    /**
     * INFO is 800, so PROGRESS is 790. It passes a logger set to FINE or CONFIG but is filtered
     * out at INFO.
     */
    Level PROGRESS = new ProgressLevel("PROGRESS", Level.INFO.intValue() - 10);

    /**
     * Level's constructor is protected, so a subclass is needed to create the custom level.
     */
    class ProgressLevel extends Level {
        @Serial
        private static final long serialVersionUID = -233438337397438089L;

        ProgressLevel(String name, int value) {
            super(name, value);
        }
    }
}
