/*
 * An error message for a process group step that carries an error code on top of the base message
 * fields and always reports type ERROR.
 */
package jaltenix.css.core.process.datafetching.message;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.process.input.ProcessGroupStep;

/**
 * Error reporting class for a ModuleStep
 */
public class ModuleStepError extends ModuleStepMessage {

    /**
     * Null unless a constructor or setErrorCode sets it; the six-argument constructor takes the
     * additional details before the code.
     */
    private String mErrorCode;

    public ModuleStepError(ProcessGroupStep pModuleStep, CSSDataSource pEnvironment,
            String pProcedure, String pDescription, String pErrorCode) {
    	super(pModuleStep, pEnvironment, pProcedure, pDescription);
        mErrorCode = pErrorCode;
    }

    public ModuleStepError(ProcessGroupStep pModuleStep, CSSDataSource pEnvironment,
            String pProcedure, String pDescription, String pAdditionalDetails, String pErrorCode) {
        super(pModuleStep, pEnvironment, pProcedure, pDescription, pAdditionalDetails);
        mErrorCode = pErrorCode;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(String pErrorCode) {
        mErrorCode = pErrorCode;
    }

    @Override
    public ModuleStepMessageType getMessageType() {
        return ModuleStepMessageType.ERROR;
    }

    /**
     * Calling markCritical from the base class has no effect on what this returns.
     */
    @Override // Errors are always critical
    public boolean isCritical() {
    	return true;
    }

}
