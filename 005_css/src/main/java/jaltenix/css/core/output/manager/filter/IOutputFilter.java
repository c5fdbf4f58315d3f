/*
 * Defines a hook that narrows a processor input; by default it returns the input unchanged.
 */
package jaltenix.css.core.output.manager.filter;

import jaltenix.css.core.process.input.ModuleStepProcessorInput;

public interface IOutputFilter {

    default ModuleStepProcessorInput filterInput(final ModuleStepProcessorInput pInput) {
        return pInput;
    }
}
