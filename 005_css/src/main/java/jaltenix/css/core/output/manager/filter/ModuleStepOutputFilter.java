/*
 * Narrows a processor input to the steps of one module step, picked by module code and step code.
 * Each process group is rebuilt with only the matching steps, and groups left with no steps are
 * dropped. Data sources, run type and entities pass through unchanged.
 */
package jaltenix.css.core.output.manager.filter;

import jaltenix.css.core.process.input.ModuleStepProcessorInput;
import jaltenix.css.core.process.input.ProcessGroup;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

public class ModuleStepOutputFilter implements IOutputFilter {
    private final String mModuleCode;
    private final String mStepCode;

    public ModuleStepOutputFilter(final String pModuleCode, final String pStepCode) {
        mModuleCode = pModuleCode;
        mStepCode = pStepCode;
    }

    @Override
    public ModuleStepProcessorInput filterInput(final ModuleStepProcessorInput pInput) {
        return new ModuleStepProcessorInput(
                pInput.getProcessGroups().stream()
                        .map(pg -> new ProcessGroup(pg.getName(),
                                pg.getProcessGroupSteps().stream()
                                        .filter(step -> {
                                            // Both codes must match, so a step with the same step
                                            // code under another module is left out.
                                            return step.getModuleStep().getCode().equals(mStepCode) &&
                                                   step.getModuleStep().getModuleCode().equals(mModuleCode);
                                        })
                                        .toList()))
                        .filter(pg -> FlexCommonUtils.isNotEmpty(pg.getProcessGroupSteps()))
                        .toList(),
                pInput.getDataSources(),
                pInput.getRunType(),
                pInput.getEntities()
        );
    }
}
