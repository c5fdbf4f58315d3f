/*
 * Plugin used by the tests. execute runs the orchestrator on the test metadata, building one
 * TestEnvironment per data source, and reports the number of data sources as the SOURCES output.
 * validate rejects a run with no steps. AbortablePlugin skips the orchestrator and waits until an
 * abort arrives or 20 seconds pass.
 */
package jaltenix.css.plugin;

import jaltenix.css.core.TestEnvironment;
import jaltenix.css.orchestration.ProcessOrchestrator;
import jaltenix.ff.common.core.exceptions.FlexCheckedException;
import jaltenix.ff.common.core.enums.DataTypeEnum;

import java.util.Map;

/**
 * Plugin of the tests: runs the orchestrator on the test metadata with test environments. The
 * AbortablePlugin runs until it is aborted.
 */
public class TestPluginImpl extends AbstractPluginImpl {

    public TestPluginImpl(ExecutionContext pExecutionContext) {
        super(pExecutionContext);
    }

    @Override
    public void validate() throws FlexCheckedException {
        if (getExecutionContext().getPluginProcessInput().getSteps().isEmpty())
            throw new FlexCheckedException("No steps to run.");
    }

    @Override
    public PluginResult execute() throws FlexCheckedException {
        // Each data source input becomes a TestEnvironment with its name and properties, so its
        // DATA property supplies the rows.
        new ProcessOrchestrator(TestEnvironment.metadata(), getProcessOrchestratorInput(pds -> new TestEnvironment(pds.getName(), pds.getProperties())))
                .run();
        PluginResult result = new PluginResult();
        result.setOutputs(Map.of("SOURCES", new PropertyValue(DataTypeEnum.Integer,
                getExecutionContext().getPluginProcessInput().getDataSources().size(), false)));
        return result;
    }

    public static class AbortablePlugin extends TestPluginImpl {
        public AbortablePlugin(ExecutionContext pExecutionContext) {
            super(pExecutionContext);
        }

        @Override
        public PluginResult execute() {
            // The 20 second limit ends the wait even if no abort ever arrives.
            long end = System.currentTimeMillis() + 20_000;
            // Checks for an abort every 100 ms.
            while (!isAbortReceived() && System.currentTimeMillis() < end) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // Interruption ends the wait and returns null instead of a result.
                    return null;
                }
            }
            return new PluginResult();
        }
    }
}
