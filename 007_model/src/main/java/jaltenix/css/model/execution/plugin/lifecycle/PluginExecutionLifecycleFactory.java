/*
 * Every plan gets a new LocalPluginExecutionLifecycle, so each plugin execution goes through the
 * local file-based lifecycle.
 */
package jaltenix.css.model.execution.plugin.lifecycle;

import jaltenix.css.model.execution.plugin.PluginExecutionPlan;

public class PluginExecutionLifecycleFactory {

    public static PluginExecutionLifecycle getInstance(PluginExecutionPlan plan) {
        PluginExecutionLifecycle lifecycle = new LocalPluginExecutionLifecycle(plan);

        return lifecycle;
    }
}
