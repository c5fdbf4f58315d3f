/*
 * Narrows a processor input to the process groups whose name equals the given name, keeping those
 * groups whole. Data sources, run type and entities carry over unchanged. If no group matches, the
 * result has an empty group list.
 */
package jaltenix.css.core.output.manager.filter;

import jaltenix.css.core.process.input.ModuleStepProcessorInput;

public class ProcessGroupOutputFilter implements IOutputFilter {
    private final String mProcessGroup;

    public ProcessGroupOutputFilter(final String pProcessGroup) {
        mProcessGroup = pProcessGroup;
    }

    @Override
    public ModuleStepProcessorInput filterInput(final ModuleStepProcessorInput pInput) {
        return new ModuleStepProcessorInput(
                pInput.getProcessGroups().stream()
                        .filter(pg -> pg.getName().equals(mProcessGroup))
                        .toList(),
                pInput.getDataSources(),
                pInput.getRunType(),
                pInput.getEntities()
        );
    }
}
