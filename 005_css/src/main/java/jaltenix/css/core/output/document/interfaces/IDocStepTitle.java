/*
 * Declares writing a module step's title, with a flag for resolving references.
 */
package jaltenix.css.core.output.document.interfaces;

import jaltenix.css.core.metadata.pojo.ModuleStep;

public interface IDocStepTitle {

   void writeStepTitle(ModuleStep pStep, boolean pResolvingRefs);
}
