/*
 * Logs step completion to a text report. After each process group step it writes a "Step
 * Completed" line and reports each environment's filtered record count as its result. The title
 * reuses the parent's title with one phrase swapped.
 */
package jaltenix.css.core.output.manager.strategy.baseline;

import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.output.manager.IOutputInstrumentation;
import jaltenix.css.core.output.manager.strategy.OutputStepData;
import jaltenix.css.core.output.manager.strategy.OutputStrategy;
import jaltenix.css.core.output.manager.strategy.report.ReportOutputStrategy;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.List;

public class BaselineLogStrategy extends ReportOutputStrategy {
    private static final FlexLogger LOG = FlexLogger.getLogger(BaselineLogStrategy.class.getName());
    
    public BaselineLogStrategy() {
        super();
    }
    
    public BaselineLogStrategy(
            final List<? extends IOutputInstrumentation> pInstrumentation) {
        super(pInstrumentation);
    }
    
    @Override
    public List<OutputStrategy.OutputStepWriteResult> onWriteProcessGroupStep(
            final ProcessGroupStep pProcessGroupStep, 
            final List<OutputStepData> pEnvironmentData) {
        String methodName = "onWriteProcessGroupStep";
        LOG.logFinestEntering(methodName, pProcessGroupStep, pEnvironmentData);
        
        getOutputDocument().writeText(new TextValue("Step Completed"));

        LOG.logFinestExiting(methodName);
        // The count is taken from getFilteredRecordCount, because this strategy writes no records
        // itself.
        return pEnvironmentData.stream()
            .map(ed -> new OutputStrategy.OutputStepWriteResult(ed, ed.getFilteredRecordCount()))
            .toList();
    }
    
    @Override
    protected String getOutputTitle() {
        String defaultTitle = super.getOutputTitle();
        // If the default title lacks the phrase, it is returned unchanged.
        return defaultTitle.replace("Application Configuration", "Baseline Log");
    }
}
