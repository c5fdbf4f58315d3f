/*
 * Records per-step timing and record counts for a run and turns them into the rows of the run
 * summary table. onDocStepEnvironmentStart creates one RunSummaryInput for each entity of the
 * process group, keyed by group, module step, data source and entity name. The later document
 * callbacks look those entries up by the same four names: beforeDocWriteProcessGroupStep attaches
 * the current output document, and afterDocWriteProcessGroupStep stores the end time and counts.
 * getData then reads every entry back in the order it was first created, so the environment-start
 * callback must run for a combination before either write callback looks it up.
 */
package jaltenix.css.core.output.summary.run;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.output.document.interfaces.IOutputDocument;
import jaltenix.css.core.output.manager.strategy.OutputStepData;
import jaltenix.css.core.output.manager.strategy.OutputStrategy;
import jaltenix.css.core.output.summary.OutputSummary;
import jaltenix.css.core.output.summary.SummaryRow;
import jaltenix.css.core.process.input.ModuleEntity;
import jaltenix.css.core.process.input.ModuleStepProcessorInput;
import jaltenix.css.core.process.input.ProcessGroup;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Timestamp;
import java.time.Duration;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.time.DurationFormatUtils;

/**
 * The run summary collects metrics of each module step and creates a display of the run.
 */
public class RunSummary extends OutputSummary
{
    private static final FlexLogger LOG = FlexLogger.getLogger(RunSummary.class.getName());
    private static final long serialVersionUID = -4295825359221073181L;
    
    /**
     * Identifies one step execution by names only, so lookups in the write callbacks match as long
     * as the same four names are produced.
     */
    private static record RunStepKey(String processGroupName, String moduleStepName, String environmentName, String entityName) {}
    
    /**
     * Holds the output document of each process group by group name, as it was when
     * afterDocProcessGroupStart ran; the rows later read it back by the step's group name.
     */
    private final Map<String, IOutputDocument> mProcessGroupDocs = new HashMap<>();
    /**
     * A LinkedHashMap keeps rows in first-start order; if the same key starts again, the new entry
     * replaces the old one but keeps its original position.
     */
    private final Map<RunStepKey, RunSummaryInput> mRunStatistics = new LinkedHashMap<>();
    
    @Override
    public String getTitle()
    {
        return "Run Summary";
    }
    
    @Override
    protected String getSummaryId()
    {
        return "Run-Summary";
    }
    
    @Override
    public int getSortNumber()
    {
        // The sort number is 0, below the warning summary (50) and the error summary (60).
        return 0;
    }
    
    @Override
    protected String getNoDataMessage()
    {
        return "No Data Was Retrieved";
    }
    
    @Override
    protected List<SummaryRow> getData(ModuleStepProcessorInput pInput)
    {
        // Produces one row per recorded combination, whether or not it has been written yet.
        return mRunStatistics.values()
                             .stream()
                             .map(this::toSummaryInputRow)
                             .toList();
    }
    
    @Override
    public void onDocStepEnvironmentStart(ProcessGroupStep pProcessGroupStep, CSSDataSource pDataSource)
    {
        final String methodName = "onStepEnvironmentStart";
        LOG.logFinestEntering(methodName, pProcessGroupStep, pDataSource);
        
        // A group with two entities and one data source yields two entries for this step, each
        // with its own start time taken when the entry is built.
        pProcessGroupStep.getProcessGroup().getEntities().forEach(entity -> {
            var stepSummary = new RunSummaryInput(pProcessGroupStep);
            stepSummary.setDataSource(pDataSource);
            stepSummary.setEntity(entity.getName());
            mRunStatistics.put(new RunStepKey(pProcessGroupStep.getProcessGroup().getName(), 
                                              pProcessGroupStep.getModuleStep().getName(),
                                              pDataSource.getName(),
                                              entity.getName()), 
                               stepSummary);
        });
        
        LOG.logFinestExiting(methodName);
    }
    
    /**
     * The step has completed the write process at the data source level. Set the stats on each data source/entity combination
     */
    @Override
    public void afterDocWriteProcessGroupStep(ProcessGroupStep pProcessGroupStep,
                                              List<OutputStrategy.OutputStepWriteResult> pWriteResults)
    {
        // Called first so the base summary handles the write before the statistics are filled in.
        super.afterDocWriteProcessGroupStep(pProcessGroupStep, pWriteResults);
        
        pWriteResults.forEach(writeResult -> {
            // Takes the data source and entity from the written output step, so the entry from
            // onDocStepEnvironmentStart with the same names must already exist.
            var stepSummary = mRunStatistics.get(new RunStepKey(pProcessGroupStep.getProcessGroup().getName(), 
                                                                pProcessGroupStep.getModuleStep().getName(),
                                                                writeResult.outputStep().getDataSource().getName(),
                                                                writeResult.outputStep().getEntity().getName()));
            // The end time is the moment this callback runs for the write result, not a time
            // reported by the write itself.
            stepSummary.setEndTime(new Timestamp(System.currentTimeMillis()));
            stepSummary.setTotalRecords(writeResult.outputStep().getTotalRecordCount());
            // Records shown is the count returned by the write, which can be lower than the total
            // record count of the output step.
            stepSummary.setRecordsShown(writeResult.count());
        });
    }
    
    /**
     * After the process starts, we want to hold onto the document being processed. We will use it again when building the summary rows
     */
    @Override
    public void afterDocProcessGroupStart(ProcessGroup pProcessGroup)
    {
        super.afterDocProcessGroupStart(pProcessGroup);
        // Captures the document current at group start; a second group with the same name
        // overwrites the earlier document.
        mProcessGroupDocs.put(pProcessGroup.getName(), getOutputDocument());
    }
    
    @Override
    public void beforeDocWriteProcessGroupStep(ProcessGroupStep pProcessGroupStep, List<OutputStepData> pEnvData)
    {
        // Runs the base handling first so getOutputDocument reflects the base class state before
        // it is copied into each entry.
        super.beforeDocWriteProcessGroupStep(pProcessGroupStep, pEnvData);
        
        final String methodName = "onStepEnvironmentEnd";
        
        pEnvData.forEach(data -> {
            var stepSummary = mRunStatistics.get(new RunStepKey(pProcessGroupStep.getProcessGroup().getName(),
                                                                pProcessGroupStep.getModuleStep().getName(),
                                                                data.getDataSource().getName(),
                                                                data.getEntity().getName()));
            // Each entity of this step gets the document current at write time, which may differ
            // from the group-start document kept in mProcessGroupDocs.
            stepSummary.setOutputDocument(getOutputDocument());
        });
        
        LOG.logFinestExiting(methodName);
    }
    
    /**
     * Create an object representing a single module step execution for the current data source
     */
    private SummaryRow toSummaryInputRow(RunSummaryInput pInput)
    {
        // Builds the row from the step's group, the step, entity, both documents and the data
        // source, then adds the statistics.
        var row = new SummaryRow(pInput.getStep(), pInput.getDataSource(), null);
        
        //Initialize the row with the step details for the data entity
        var rowData = initializeStepDataRow(pInput.getStep().getProcessGroup(),
                                            pInput.getStep(), 
                                            pInput.getEntity(),
                                            pInput.getOutputDocument(),
                                            mProcessGroupDocs.get(pInput.getStep().getProcessGroup().getName()),
                                            pInput.getDataSource());
        
        row.setKeyValues(rowData);
        
        //Add the data table stats
        rowData.put(getHeadingTextValue("Records Shown"), new TextValue(pInput.getRecordsShown()));
        rowData.put(getHeadingTextValue("Total Records"), new TextValue(pInput.getTotalRecords()));
        // Shows only the time of day of the end time in local time, so a step ending after
        // midnight shows a small value such as 00:05:12.
        rowData.put(getHeadingTextValue("Completion Time"), new TextValue(pInput.getEndTime().toLocalDateTime().format(DateTimeFormatter.ofPattern("HH:mm:ss"))));
        // Start 10:00:00.000 and end 10:01:05.500 give 65500 ms, formatted as 00:01:05; hours do
        // not wrap at 24, so 25 hours prints as 25.
        rowData.put(getHeadingTextValue("Step Time"), 
                    new TextValue(DurationFormatUtils.formatDuration(
                                    Duration.between(pInput.getStartTime().toInstant(),pInput.getEndTime().toInstant()).toMillis(),
                                    "HH:mm:ss")));
        
        return row;
    }
}
