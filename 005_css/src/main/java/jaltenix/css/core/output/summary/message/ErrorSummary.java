package jaltenix.css.core.output.summary.message;

import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.process.datafetching.message.ModuleStepError;
import jaltenix.css.core.process.datafetching.message.ModuleStepMessageType;

import java.util.LinkedHashMap;

/**
 * Collects all errors that are reported by the module steps during the run
 */
public class ErrorSummary extends MessageSummary<ModuleStepError>
{
    /**
     * Required because the class is Serializable through its parent; keep it fixed unless stored
     * instances should stop loading.
     */
    private static final long serialVersionUID = 9003824084230760193L;
    
    /**
     * Running counter that gives errors their display identifiers. It starts at 0 and rises by one
     * on every mapMessage call, so numbering follows the order in which rows are mapped.
     */
    private int mMessageCount = 0;
    
    /**
     * For each error reported format the data for the summary view
     * 
     * @return a map of each property of the error (less the step and data source)
     */
    @Override
    protected LinkedHashMap<TextValue, TextValue> mapMessage(ModuleStepError pMessage)
    {
        LinkedHashMap<TextValue, TextValue> message = new LinkedHashMap<>();
        // The first error mapped shows 0 and the next shows 1. Calling this method again for the
        // same error gives it a new number.
        message.put(getHeadingTextValue("Error Identifier"), new TextValue(mMessageCount++));
        message.put(getHeadingTextValue("Error Number"), new TextValue(pMessage.getErrorCode()));
        message.put(getHeadingTextValue("Description"), new TextValue(pMessage.getDescription()));
        message.put(getHeadingTextValue("Procedure"), new TextValue(pMessage.getProcedure()));
        message.put(getHeadingTextValue("Additional Details"), new TextValue(pMessage.getAdditionalDetails()));
        return message;
    }
    
    /**
     * The user displayed title of this summary in the output
     */
    @Override
    protected String getTitle()
    {
        return "Error Summary";
    }
    
    /**
     * The ID of the summary table
     */
    @Override
    protected String getSummaryId()
    {
        return "Error-Summary";
    }
    
    /**
     * The relative order of summary within the output.
     */
    @Override
    public int getSortNumber()
    {
        // Sorts after the warning summary (50), so errors appear below warnings in the output.
        return 60;
    }
    
    /**
     * The message to display to the user when the output summary has no data to display
     */
    @Override
    protected String getNoDataMessage()
    {
        return "No Errors Encountered";
    }
    
    /**
     * MessageSummary object require this for filtered the correct data for the summary
     */
    @Override
    public ModuleStepMessageType getMessageType()
    {
        // The parent keeps only messages of this type, so its cast to ModuleStepError depends on
        // this value.
        return ModuleStepMessageType.ERROR;
    }
}
