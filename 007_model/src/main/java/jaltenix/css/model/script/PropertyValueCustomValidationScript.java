/*
 * Runs a property value validation script that must return a Boolean, then reports why the value
 * failed. The message comes from the exception raised during evaluation if there was one;
 * otherwise it is the script's own ValidationMessage variable.
 */
package jaltenix.css.model.script;

import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import groovy.lang.Script;

public class PropertyValueCustomValidationScript extends CSSExecuteScript
{
    private static final String CLZ_NAM = PropertyValueCustomValidationScript.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
    private String mScriptFailureMessage = "";

    public PropertyValueCustomValidationScript(Script pScript)
    {
        super(pScript);
    }

    public PropertyValueCustomValidationScript(String pString)
    {
        super(pString);
    }

    public String getValidationErrorMessage()
    {
        // An evaluation exception message takes precedence over anything the script stored in
        // ValidationMessage.
        if (FlexCommonUtils.isNotEmpty(mScriptFailureMessage))
        {
            return mScriptFailureMessage;
        }
        return (String) super.getOutput(VALIDATION_ERROR_MESSAGE_VAR);
    }

    public Boolean isValid()
    {
        final String methodName = "isValid";

        boolean valid;

        try
        {
            // A null result fails on unboxing and a non-Boolean result fails the cast; both are
            // caught, so the value is then invalid and the exception message is kept.
            valid = (Boolean) eval();
        }
        catch (Exception e)
        {
            valid = false;
            mScriptFailureMessage =  "" + e.getMessage();
            LOG.logWarning(methodName, e, "Ignoring exception", new Object[0]);
        }
        return valid;
    }
}
