/*
 * Drives the writing of one output document type through lifecycle calls: setup, initialize,
 * process-group start and end, writeProcessGroupStep and complete. Each lifecycle call notifies
 * the registered instrumentation before and after a protected hook that subclasses override. Setup
 * must come before any other call, because it creates the instrumentation handler they all notify.
 * Initialize must come before writing, because it sets the input and creates the current document
 * from the document set. When the current document asks to be split, record streams requested for
 * writing move on to a new document from the same set.
 */
package jaltenix.css.core.output.manager.strategy;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.instrumentation.InstrumentationHandler;
import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.css.core.metadata.pojo.ModuleStep;
import jaltenix.css.core.metadata.pojo.SubBaseModuleStep;
import jaltenix.css.core.output.OutputConfiguration;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.output.document.input.style.TextStyle;
import jaltenix.css.core.output.document.interfaces.IDocSplit;
import jaltenix.css.core.output.document.interfaces.IOutputDocument;
import jaltenix.css.core.output.document.link.ProcessGroupStepLink;
import jaltenix.css.core.output.manager.IOutputInstrumentation;
import jaltenix.css.core.output.manager.OutputDocumentSet;
import jaltenix.css.core.output.summary.OutputSummary;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.process.datafetching.ModuleStepFetchContext;
import jaltenix.css.core.process.input.ModuleStepProcessorInput;
import jaltenix.css.core.process.input.ProcessGroup;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import org.apache.commons.lang3.SerializationUtils;

/**
 * Implements a series of logic for constructing an Output Document.
 */
public abstract class OutputStrategy<T extends IOutputDocument> {
    private static final FlexLogger LOG = FlexLogger.getLogger(OutputStrategy.class.getName());

    protected OutputDocumentSet<T> mOutputDocumentSet;
    protected T mOutputDocument;
    protected ModuleStepProcessorInput mInput;
    protected OutputConfiguration mOutputConfiguration;

    protected InstrumentationHandler<IOutputInstrumentation> mInstrumentationHandler;

    /**
     * These are copies made by the constructor. Setup adds them after the strategy's own
     * instrumentation, and the field is null when none were given.
     */
    private List<IOutputInstrumentation> mInstrumentation;

    /**
     * Set at the start of each writeProcessGroupStep and kept until the next call.
     */
    private ProcessGroupStep mCurrentProcessGroupStep;

    public OutputStrategy() {
    }

    /**
     * Each instrumentation is cloned by serialization, so it must be Serializable and this
     * strategy works on its own instances. Whatever state they gather is not seen through the
     * caller's list.
     */
    public OutputStrategy(final List<? extends IOutputInstrumentation> pInstrumentation) {
        if (FlexCommonUtils.isNotEmpty(pInstrumentation)) {
            mInstrumentation = pInstrumentation.stream()
                    .map(SerializationUtils::clone)
                    .map(v -> (IOutputInstrumentation) v)
                    .toList();
        }
    }

    public void setup(final OutputDocumentSet<T> pDocumentSet, final OutputConfiguration pOutputConfiguration) {
        mOutputDocumentSet = pDocumentSet;
        mOutputConfiguration = pOutputConfiguration;

        final List<IOutputInstrumentation> outputConfigurations = new ArrayList<>(getOutputInstrumentation());
        // Summary sections sort by their sort number and everything else goes last at
        // Integer.MAX_VALUE. List.sort is stable, so ties keep their original order.
        outputConfigurations.sort(Comparator.comparingInt(s -> {
            if (s instanceof OutputSummary summarySection) {
                return summarySection.getSortNumber();
            }
            return Integer.MAX_VALUE;
        }));

        mInstrumentationHandler = new InstrumentationHandler<>(outputConfigurations);
        if (FlexCommonUtils.isNotEmpty(mInstrumentation)) {
            mInstrumentationHandler.addInstrumentation(mInstrumentation);
        }
        // Every instrumentation, the constructor's copies included, gets the configuration before
        // any document hook runs.
        mInstrumentationHandler.notify(inst -> inst.setOutputConfiguration(pOutputConfiguration));
    }

    public T getOutputDocument() {
        return mOutputDocument;
    }

    protected OutputConfiguration getOutputConfiguration() {
        return mOutputConfiguration;
    }

    public final void initialize(ModuleStepProcessorInput pInput) {
        mInstrumentationHandler.notify(inst -> inst.beforeDocInitialize(pInput));

        onInitialize(pInput);

        mInstrumentationHandler.notify(inst -> inst.afterDocInitialize(pInput));
    }

    public final void complete(ModuleStepProcessorInput pInput) {
        mInstrumentationHandler.notify(inst -> inst.beforeDocFinalize(pInput));

        onFinalize(pInput);

        mInstrumentationHandler.notify(inst -> inst.afterDocFinalize(pInput));
    }

    public final void processGroupStart(final ProcessGroup pProcessGroup) {
        mInstrumentationHandler.notify(inst -> inst.beforeDocProcessGroupStart(pProcessGroup));

        onProcessGroupStart(pProcessGroup);

        mInstrumentationHandler.notify(inst -> inst.afterDocProcessGroupStart(pProcessGroup));
    }

    public final void processGroupEnd(final ProcessGroup pProcessGroup) {
        mInstrumentationHandler.notify(inst -> inst.beforeDocProcessGroupEnd(pProcessGroup));

        onProcessGroupEnd(pProcessGroup);

        mInstrumentationHandler.notify(inst -> inst.afterDocProcessGroupEnd(pProcessGroup));
    }

    public void writeProcessGroupStep(final ProcessGroupStep pProcessGroupStep, final List<OutputStepData> pEnvironmentData) {
        mCurrentProcessGroupStep = pProcessGroupStep;
        // Runs one pass per entity group. With entity splitting, each entity gets its own title,
        // write and notifications; otherwise all the data is written together.
        for (final List<OutputStepData> envDataByEntity : getStepGroupingData(pEnvironmentData)) {
            mInstrumentationHandler.notify(inst -> inst.beforeDocWriteProcessGroupStep(pProcessGroupStep, envDataByEntity));

            mInstrumentationHandler.notify(inst -> inst.beforeDocWriteProcessGroupStepTitle(pProcessGroupStep, envDataByEntity));
            onWriteProcessGroupStepTitle(pProcessGroupStep, envDataByEntity);
            mInstrumentationHandler.notify(inst -> inst.afterDocWriteProcessGroupStepTitle(pProcessGroupStep, envDataByEntity));


            beforeWriteProcessGroupStep(pProcessGroupStep, envDataByEntity);
            final List<OutputStepWriteResult> writeResults = new ArrayList<>();
            // When every item has zero filtered records, the empty hook runs instead and each item
            // is reported with count 0. An empty list also takes this branch, which can only
            // happen without entity splitting.
            if (envDataByEntity.stream().allMatch(env -> env.getFilteredRecordCount() == 0)) {
                onEmptyProcessGroupStep(pProcessGroupStep, envDataByEntity);
                writeResults.addAll(envDataByEntity.stream()
                        .map(ed -> new OutputStepWriteResult(ed, 0))
                        .toList());
            } else {
                writeResults.addAll(onWriteProcessGroupStep(pProcessGroupStep, envDataByEntity));
            }
            mInstrumentationHandler.notify(inst -> inst.afterDocWriteProcessGroupStep(pProcessGroupStep, writeResults));
        }
    }

    protected List<List<OutputStepData>> getStepGroupingData(final List<OutputStepData> pEnvironmentData) {
        if (shouldSplitEntities()) {
            // Groups the items by entity name. groupingBy collects into a HashMap, so the order of
            // the groups need not follow the input, but each group keeps its items in input order.
            return new ArrayList<>(pEnvironmentData.stream()
                    .collect(Collectors.groupingBy(osd -> osd.getEntity().getName()))
                    .values());
        } else {
            return List.of(pEnvironmentData);
        }
    }

    /**
     * Uses the step's short name when it is non-empty and its full name otherwise; a null module
     * step gives a null label. The text id is the internal reference from ProcessGroupStepLink.
     */
    protected TextValue getSectionText(final ProcessGroupStep pProcessGroupStep) {
        final ModuleStep moduleStep = pProcessGroupStep.getModuleStep();
        String moduleStepLabel = null;
        if (moduleStep != null) {
            final String shortName = moduleStep.getShortName();
            if (FlexCommonUtils.isNotEmpty(shortName)) {
                moduleStepLabel = shortName;
            } else {
                moduleStepLabel = moduleStep.getName();
            }
        }
        final String internalRef = ProcessGroupStepLink.getProcessGroupStepInternalRef(pProcessGroupStep);
        return new TextValue(moduleStepLabel)
                .withId(internalRef);
    }

    protected void onInitialize(final ModuleStepProcessorInput pInput) {
        mInput = pInput;
        initializeDocument();
    }

    /**
     * Takes the next file from the document set, so each further call creates a new numbered file.
     * Instrumentation is told about every new document.
     */
    protected void initializeDocument() {
        mOutputDocument = mOutputDocumentSet.getNewDocument();
        mOutputDocument.initializeDocument(getOutputConfiguration());
        mInstrumentationHandler.notify(inst -> inst.setOutputDocument(mOutputDocument));
    }

    protected void onProcessGroupStart(ProcessGroup pProcessGroup) {
    }

    protected void onProcessGroupEnd(ProcessGroup pProcessGroup) {
    }

    public void beforeStepDataSourceFetch(final ProcessGroupStep pProcessGroupStep,
                                          final ModuleStepFetchContext pFetchContext,
                                          final CSSDataSource pEnvironment) {
    }

    /**
     * Called only when at least one item in the group has filtered records. Its results go to the
     * after-write notification.
     */
    public abstract List<OutputStepWriteResult> onWriteProcessGroupStep(final ProcessGroupStep pProcessGroupStep,
                                                                        final List<OutputStepData> pEnvironmentData);

    public void onEmptyProcessGroupStep(final ProcessGroupStep pProcessGroupStep, final List<OutputStepData> pNodeData) {

    }

    public void onWriteProcessGroupStepTitle(final ProcessGroupStep pProcessGroupStep, final List<OutputStepData> pData) {

    }

    protected void beforeWriteProcessGroupStep(final ProcessGroupStep pProcessGroupStep, final List<OutputStepData> pData) {
    }

    protected void finalizeDocument(final ModuleStepProcessorInput pInput) {
        getOutputDocument().finalizeDocument();
    }

    protected void onFinalize(ModuleStepProcessorInput pInput) {
        finalizeDocument(pInput);
    }

    public List<IOutputInstrumentation> getOutputInstrumentation() {
        return new ArrayList<>();
    }

    public InstrumentationHandler<IOutputInstrumentation> getInstrumentationHandler() {
        return mInstrumentationHandler;
    }

    protected boolean isInformationOnlyRecord(final DataRecord pRecord, ProcessGroupStep pProcessGroupStep) {
        // Whether the record is informational is left to the instrumentation, through the
        // handler's run.
        return mInstrumentationHandler.run(inst -> inst.isInformationalRecord(pRecord, pProcessGroupStep), r -> r);
    }

    protected List<TextStyle> getDataRecordValueStyle(final DataRecord pRecord) {
        // Starts with the configured value style and appends each non-null instrumentation style
        // after it, in handler order.
        final List<TextStyle> recordValuesStyles = new ArrayList<>(List.of(getOutputConfiguration().getDataValueStyle()));
        mInstrumentationHandler.notify(inst -> {
            final TextStyle instTextStyle = inst.getRecordValueStyle(pRecord);
            if (instTextStyle != null) {
                recordValuesStyles.add(instTextStyle);
            }
        });
        return recordValuesStyles;
    }

    protected boolean shouldHideDataRecordField(@Nullable final DataRecord.DataRecordField pRecordField, boolean isInformationalRecord) {
        // For an informational record, a field is hidden when it is null or its definition has an
        // empty identifying setting.
        if (isInformationalRecord &&
            (pRecordField == null || FlexCommonUtils.isEmpty(pRecordField.getFieldDef().getIdentifying()))) {
            return true;
        }
        if (pRecordField != null && pRecordField.getFieldDef().isHidden()) {
            return true;
        }
        // Reached only when neither rule above hides the field, so a null field can reach the
        // instrumentation here.
        return mInstrumentationHandler.run(inst -> inst.shouldFilterDataRecordField(pRecordField), hide -> hide);
    }

    protected Stream<DataRecord> requestDataRecordsForWrite(final OutputStepData pData) {
        Stream<DataRecord> stream = pData.getDataRecords();
        // Switch to a new document whenever the current one asks to be split
        stream = stream.peek(record -> {
            if (getOutputDocument() instanceof IDocSplit splitDoc &&
                splitDoc.needsNewDocument()) {
                LOG.logInfo("getDataRecords", "New document requested for {0}", getOutputDocument());
                final T currentDocument = getOutputDocument();
                initializeDocument();
                final T nextDocument = getOutputDocument();
                onRequestNewDocument(currentDocument, nextDocument);
                currentDocument.finalizeDocument();
            }
        });
        return stream;
    }

    public void onRequestNewDocument(T pCurrentDocument, T pNextDocument) {

    }

    public ProcessGroupStep getCurrentProcessGroupStep() {
        return mCurrentProcessGroupStep;
    }

    /**
     * Pairs one step's data with the number of records written for it; the empty path always uses
     * 0.
     */
    public record OutputStepWriteResult(OutputStepData outputStep, int count) {

    }

    protected boolean shouldSplitEntities() {
        return true;
    }

    /**
     * True if this step, or any step nested beneath it at any depth, is a sub step with recursive
     * parameters.
     */
    protected boolean isRecursiveStep(final BaseModuleStep pStep) {
        if (pStep instanceof SubBaseModuleStep && FlexCommonUtils.isNotEmpty(((SubBaseModuleStep) pStep).getRecursiveParameters())) {
            return true;
        }
        if (FlexCommonUtils.isNotEmpty(pStep.getSubSteps())) {
            return pStep.getSubSteps().stream()
                    .anyMatch(this::isRecursiveStep);
        }

        return false;
    }
}
