package jaltenix.css.core.output.summary.message;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.output.summary.OutputSummary;
import jaltenix.css.core.output.summary.SummaryRow;
import jaltenix.css.core.process.datafetching.ModuleStepData;
import jaltenix.css.core.process.datafetching.message.ModuleStepMessage;
import jaltenix.css.core.process.datafetching.message.ModuleStepMessageType;
import jaltenix.css.core.process.input.ModuleStepProcessorInput;
import jaltenix.css.core.process.input.ProcessGroupStep;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Abstract class containing the data retrieval, parsing and output display for summaries that show messages
 * collected from the {@link ModuleStepData}
 */
public abstract class MessageSummary<T extends ModuleStepMessage> extends OutputSummary
{
    /**
     * Holds messages in arrival order across every processor end in the run. Nothing here ever
     * clears it, so it grows for the whole run.
     */
    private List<T> mMessages = new ArrayList<>();
    
    @Override
    protected List<SummaryRow> getData(ModuleStepProcessorInput pInput)
    {
        // Step and data source go into the row itself rather than the mapped columns. The last
        // argument is always passed as null here.
        return mMessages.stream()
                        .map(message -> new SummaryRow(mapMessage(message), message.getStep(), message.getDataSource(), null))
                        .toList();
    }
    
    /**
     * The zero based position of the message within the collected messages.
     * Messages have no unique number of their own, so a display number can be derived from this placement.
     */
    protected int getMessageIndex(T pMessage)
    {
        // Uses equals, so two equal messages both get the index of the first one. Gives -1 if the
        // message was never collected.
        return mMessages.indexOf(pMessage);
    }
    
    /**
     * After a single processor finishes, check each data node to retrieve any messages
     */
    @Override
    public void onDocStepEnvironmentEnd(ProcessGroupStep pProcessGroupStep, CSSDataSource pDataSource, List<ModuleStepData> pStepData)
    {
        // Called once per processor and data source; each call appends to what was collected
        // before. An empty step list adds nothing.
        mMessages.addAll(pStepData.stream()
                                  .flatMap(step -> getStepMessages(step).stream())
                                  .toList());
    }
    
    /**
     * From a single data node, retrieve the messages that match the message type of this summary
     */
    private List<T> getStepMessages(ModuleStepData pStepNode)
    {
        // The cast is unchecked. It holds only while each message type always goes with one
        // message class, because getMessageType() is the sole filter.
        return new ArrayList<>(pStepNode.getMessages()
                                        .stream()
                                        .filter(message -> message.getMessageType() == getMessageType())
                                        .map(message -> (T) message)
                                        .toList());
    }
    
    /**
     * For each message, format the data for the summary view
     * 
     * @return a map of each property of the message (less the step and data source)
     */
    protected abstract LinkedHashMap<TextValue, TextValue> mapMessage(T pMessage);
    
    /**
     * MessageSummary object require this for filtered the correct data for the summary
     */
    protected abstract ModuleStepMessageType getMessageType();
}
