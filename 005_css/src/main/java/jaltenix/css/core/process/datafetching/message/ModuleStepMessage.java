package jaltenix.css.core.process.datafetching.message;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.output.summary.SummaryInput;
import jaltenix.css.core.process.input.ProcessGroupStep;

/**
 * Abstract base class for errors and warnings for a given ModuleStep
 */
public abstract class ModuleStepMessage extends SummaryInput {

    private final String mDescription;
    private final CSSDataSource mDataSource;
    private final String mProcedure;
    private String mAdditionalDetails;
    /**
     * Stays false until markCritical is called; subclasses may ignore it by overriding isCritical.
     */
    private boolean mCritical = false;

    /**
     * Constructs a ModuleStepMessage
     * @param pModuleStep The ModuleStep the message is being reported for
     * @param pDataSource The CSSDataSource the message is originating from
     * @param pProcedure The actual error or warnings that occurred
     * @param pDescription A description of what was occurring when the error or warning occurred
     */
    public ModuleStepMessage(ProcessGroupStep pModuleStep, CSSDataSource pDataSource,
    		String pProcedure, String pDescription) {
    	super(pModuleStep);
        mProcedure = pProcedure;
        mDescription = pDescription;
        mDataSource = pDataSource;
    }

    /**
     * Constructs a ModuleStepMessage
     * @param pModuleStep The ModuleStep the message is being reported for
     * @param pDataSource The CSSDataSource the message is originating from
     * @param pProcedure The actual error or warnings that occurred
     * @param pDescription A description of what was occurring when the error or warning occurred
     * @param pAdditionalDetails Additional details relating to the error or warning
     */
    public ModuleStepMessage(ProcessGroupStep pModuleStep, CSSDataSource pDataSource,
            String pProcedure, String pDescription, String pAdditionalDetails) {
        // Delegating first means the four-argument constructor leaves mAdditionalDetails null.
        this(pModuleStep, pDataSource,  pProcedure, pDescription);
        mAdditionalDetails = pAdditionalDetails;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getProcedure() {
        return mProcedure;
    }

    public String getAdditionalDetails() {
        return mAdditionalDetails;
    }

    public abstract ModuleStepMessageType getMessageType();

    public CSSDataSource getDataSource() {
        return mDataSource;
    }

    public boolean isCritical() {
    	return mCritical;
    }

    /**
     * Returns this so a caller can build and mark a message in one expression; the flag can be set
     * but never cleared.
     */
    public ModuleStepMessage markCritical() {
    	mCritical = true;
    	return this;
    }

}
