/*
 * A warning message for a process group step, typed WARNING, with an optional warning number. Only
 * the six-argument constructor or setWarningNumber sets that number. Criticality comes from the
 * base class, so it stays false until markCritical is called.
 */
package jaltenix.css.core.process.datafetching.message;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.process.input.ProcessGroupStep;

/**
 * Warning reporting class for a given ModuleStep
 */
public class ModuleStepWarning extends ModuleStepMessage {

    /**
     * Stays null for the four- and five-argument constructors.
     */
    private String mWarningNumber;

    public ModuleStepWarning(ProcessGroupStep pModuleStep, CSSDataSource pDataSource,
    		String pProcedure, String pDescription) {
    	super(pModuleStep, pDataSource, pProcedure, pDescription);
    }

    public ModuleStepWarning(ProcessGroupStep pModuleStep, CSSDataSource pDataSource,
    		String pProcedure, String pDescription, String pAdditionalDetails) {
    	super(pModuleStep, pDataSource, pProcedure, pDescription, pAdditionalDetails);
    }

    /**
     * Setting a warning number at construction requires the additional-details argument as well.
     */
    public ModuleStepWarning(ProcessGroupStep pModuleStep, CSSDataSource pDataSource,
    		String pProcedure, String pDescription, String pAdditionalDetails,
    		String pWarningNumber) {
    	super(pModuleStep, pDataSource, pProcedure, pDescription, pAdditionalDetails);
        mWarningNumber = pWarningNumber;
    }

    @Override
    public ModuleStepMessageType getMessageType() {
        return ModuleStepMessageType.WARNING;
    }

    public String getWarningNumber() {
        return mWarningNumber;
    }

    public void setWarningNumber(String pWarningNumber) {
        mWarningNumber = pWarningNumber;
    }

}
