package jaltenix.css.orchestration;

import jaltenix.css.core.instrumentation.IProcessInstrumentation;
import jaltenix.css.core.process.datafetching.ModuleStepData;
import jaltenix.css.core.process.datafetching.message.ModuleStepError;
import jaltenix.css.core.process.input.ProcessGroupStep;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A simple instrumentation class to collect errors during the processing of process group steps.<br>
 * The collected errors can be retrieved after processing by calling {@link #getErrors()}.<br>
 * This class is designed to be used with {@link IProcessInstrumentation} to monitor the execution of
 * process group steps and collect error messages for analysis.<br>
 * Errors are added to a set to ensure uniqueness and are formatted with relevant information.
 */
public class ProcessGroupStepErrorCollector implements IProcessInstrumentation {
    private static final long serialVersionUID = -7482477387105284721L;
    /**
     * A set drops repeated identical messages; the order is not kept and adding is not
     * synchronized.
     */
    private final Set<String> mErrors = new HashSet<>();

    @Override
    public void onProcessGroupStepEnd(ProcessGroupStep pProcessGroupStep, List<ModuleStepData> pStepData) {
        if (pStepData != null) {
            for (ModuleStepData stepData : pStepData) {
                if (stepData.getMessages() != null) {
                    stepData.getMessages().forEach(m -> {
                        // Only ModuleStepError messages are collected; other messages are skipped.
                        if (m instanceof ModuleStepError) {
                            mErrors.add("ERROR : " + m.getProcedure() + " (" + m.getStep().getModuleStep().getModuleCode() + ":" + m.getStep().getModuleStep().getCode() + ") - " + m.getDescription());
                        }
                    });
                }
            }
        }
    }

    /**
     * Returns the live set, so changes made by the caller affect the collector.
     */
    public Set<String> getErrors() {
        return mErrors;
    }
}
