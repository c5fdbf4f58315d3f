package jaltenix.css.core.output.summary.message;

import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.process.datafetching.message.ModuleStepMessageType;
import jaltenix.css.core.process.datafetching.message.ModuleStepWarning;

import java.util.LinkedHashMap;

/**
 * Collects all warnings that are reported by the module steps during the run
 */
public class WarningSummary extends MessageSummary<ModuleStepWarning>
{
    /**
     * Required because the class is Serializable through its parent; keep it fixed unless stored
     * instances should stop loading.
     */
    private static final long serialVersionUID = -6103142700510715289L;
    
    /**
     * For each warning produced, format the data for the summary view
     * 
     * @return a map of each property of the warning (less the step and data source)
     */
    @Override
    protected LinkedHashMap<TextValue, TextValue> mapMessage(ModuleStepWarning pMessage)
    {
        LinkedHashMap<TextValue, TextValue> message = new LinkedHashMap<>();
        // Shows a one-based position, so the third warning collected shows 3. Equal warnings share
        // the number of the first one.
        message.put(getHeadingTextValue("Warning Number"), new TextValue(getMessageIndex(pMessage) + 1));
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
        return "Warning Summary";
    }
    
    /**
     * The ID of the summary table
     */
    @Override
    protected String getSummaryId()
    {
        return "Warning-Summary";
    }
    
    /**
     * The relative order of summary within the output.
     */
    @Override
    public int getSortNumber()
    {
        // Sorts before the error summary (60) and after the run summary (0).
        return 50;
    }
    
    /**
     * The message to display to the user when the output summary has no data to display
     */
    @Override
    protected String getNoDataMessage()
    {
        return "No Warnings Encountered";
    }
    
    /**
     * MessageSummary object require this for filtered the correct data for the summary
     */
    @Override
    public ModuleStepMessageType getMessageType()
    {
        // The parent keeps only messages of this type, so its cast to ModuleStepWarning depends on
        // this value.
        return ModuleStepMessageType.WARNING;
    }
}
