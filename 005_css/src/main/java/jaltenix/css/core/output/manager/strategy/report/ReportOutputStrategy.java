/*
 * Builds report-style output into presentational documents by hooking into the base output
 * strategy's lifecycle. Optional features are written only when the current document implements
 * the matching capability interface: a title, a legend, an index, or sections. The index writer is
 * created in setup and then used by the document start, process group, step title, document
 * finalization and final callbacks, so setup must run before any of them. Records pass lazily
 * through the display formatter on their way to being written. Process group and step headings
 * carry internal reference ids, and cross-document links are added whenever a new document is
 * requested.
 */
package jaltenix.css.core.output.manager.strategy.report;

import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.css.core.metadata.pojo.ModuleStepHeading;
import jaltenix.css.core.metadata.pojo.SubBaseModuleStep;
import jaltenix.css.core.output.OutputConfiguration;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.output.document.input.style.TextStyle;
import jaltenix.css.core.output.document.interfaces.IDocSectioned;
import jaltenix.css.core.output.document.interfaces.IDocTitle;
import jaltenix.css.core.output.document.interfaces.IPresentationalDoc;
import jaltenix.css.core.output.document.link.DocumentLink;
import jaltenix.css.core.output.document.link.ProcessGroupLink;
import jaltenix.css.core.output.document.link.ProcessGroupStepLink;
import jaltenix.css.core.output.index.IDocIndex;
import jaltenix.css.core.output.index.IndexWriter;
import jaltenix.css.core.output.legend.IDocLegend;
import jaltenix.css.core.output.legend.LegendWriter;
import jaltenix.css.core.output.manager.IOutputInstrumentation;
import jaltenix.css.core.output.manager.OutputDocumentSet;
import jaltenix.css.core.output.manager.strategy.OutputStepData;
import jaltenix.css.core.output.manager.strategy.OutputStrategy;
import jaltenix.css.core.output.summary.filter.FilterSummary;
import jaltenix.css.core.output.summary.message.ErrorSummary;
import jaltenix.css.core.output.summary.message.WarningSummary;
import jaltenix.css.core.output.summary.run.RunSummary;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.process.input.ModuleStepProcessorInput;
import jaltenix.css.core.process.input.ProcessGroup;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import javax.annotation.Nullable;

/**
 * Output formatter for building report style output.
 *
 */
public abstract class ReportOutputStrategy extends OutputStrategy<IPresentationalDoc> {

    private static final FlexLogger LOG = FlexLogger.getLogger(ReportOutputStrategy.class.getName());

    /**
     * Shared by every document in the set, so index entries from all of them go through this one
     * writer.
     */
    private IndexWriter mIndexWriter;

    public ReportOutputStrategy() {
        super();
    }

    public ReportOutputStrategy(List<? extends IOutputInstrumentation> pInstrumentation) {
        super(pInstrumentation);
    }

    @Override
    public void setup(OutputDocumentSet<IPresentationalDoc> pDocumentSet, OutputConfiguration pConfiguration) {
        super.setup(pDocumentSet, pConfiguration);

        // Created only after the superclass setup has run, and every index callback in this class
        // relies on it.
        mIndexWriter = new IndexWriter(getInstrumentationHandler());
    }

    @Override
    protected void initializeDocument() {

        super.initializeDocument();

        // The title is written first, then the legend, and then the index is started, each only if
        // the document supports it.
        if (getOutputDocument() instanceof IDocTitle titleDoc) {
            titleDoc.writeDocumentTitle(new TextValue(getOutputTitle(), mOutputConfiguration.getDocumentTitleStyle()));
        }

        if (getOutputDocument() instanceof IDocLegend legendDoc) {
            new LegendWriter(legendDoc, getInstrumentationHandler(), getOutputConfiguration(), mInput)
                    .write();
        }

        if (getOutputDocument() instanceof IDocIndex indexDoc) {
            mIndexWriter.onIndexStart(indexDoc, mInput);
        }

    }

    /**
     * Returns the output title based on process group / steps etc.
     *
     * @return The output title
     */
    protected String getOutputTitle() {

        // A configured title takes priority. Otherwise the base module of the first step of the
        // first process group is used, which needs at least one group with at least one step.
        if (mOutputConfiguration.getOutputTitle() != null) {
            return mOutputConfiguration.getOutputTitle();
        }

        return mInput.getProcessGroups().get(0).getProcessGroupSteps().get(0).getModuleStep().getBaseModule();
    }

    @Override
    protected void onProcessGroupStart(ProcessGroup pProcessGroup) {
        super.onProcessGroupStart(pProcessGroup);

        // The index entry is added before the group heading is written.
        if (getOutputDocument() instanceof IDocIndex indexDoc) {
            mIndexWriter.addProcessGroup(indexDoc, pProcessGroup);
        }

        // Sectioned documents open a new section. Other documents get a plain heading whose id
        // matches the group's internal reference, so that process group links can point at it.
        if (getOutputDocument() instanceof IDocSectioned sectionedDoc) {
            writeSectionTitle(pProcessGroup, sectionedDoc);
        } else {
            getOutputDocument().writeText(new TextValue(pProcessGroup.getName(), getOutputConfiguration().getProcessGroupHeadingStyle())
                    .withId(ProcessGroupLink.getProcessGroupInternalRef(pProcessGroup)));
        }
    }


    @Override
    protected Stream<DataRecord> requestDataRecordsForWrite(OutputStepData pData) {

        Stream<DataRecord> recordStream = super.requestDataRecordsForWrite(pData);

        // apply record field display formatting
        recordStream = recordStream.map(record -> {
            new DataRecordDisplayFormatter(record, getOutputConfiguration(), pData.getDataSource()).format();
            return record;
        });

        return recordStream;
    }

    /**
     * Writes the section title for the supplied process group step
     *
     * @param pProcessGroupStep The current process group step being written
     * @param pData             The list of records to be written for the step, per entity / data fetching context
     */
    @Override
    public void onWriteProcessGroupStepTitle(ProcessGroupStep pProcessGroupStep, List<OutputStepData> pData) {

        super.onWriteProcessGroupStepTitle(pProcessGroupStep, pData);

        if (getOutputDocument() instanceof IDocIndex indexDoc) {
            mIndexWriter.addStep(indexDoc, pProcessGroupStep);
        }

        // For sectioned documents the group section already serves as the heading, so a step
        // heading showing the entity name is written only when the entity check passes.
        // Non-sectioned documents always get the module step name.
        if (getOutputDocument() instanceof IDocSectioned) {

            if (isValidTitleForSectionedDoc(pData)) {
                getOutputDocument().writeText(new TextValue(pData.get(0).getEntity().getName(), getOutputConfiguration().getProcessGroupStepHeadingStyle())
                        .withId(ProcessGroupStepLink.getProcessGroupStepInternalRef(pProcessGroupStep)));
                getOutputDocument().writeBlankLines(1);
            }

        } else {
            getOutputDocument().writeText(new TextValue(pProcessGroupStep.getModuleStep().getName(), getOutputConfiguration().getProcessGroupStepHeadingStyle())
                    .withId(ProcessGroupStepLink.getProcessGroupStepInternalRef(pProcessGroupStep)));
        }

    }

    /**
     * Writes any critical messages for the step
     *
     * @param pProcessGroupStep The current process group step being written
     * @param pData             The list of records to be written for the step, per entity / data fetching context
     */
    @Override
    protected void beforeWriteProcessGroupStep(ProcessGroupStep pProcessGroupStep, List<OutputStepData> pData) {
        super.beforeWriteProcessGroupStep(pProcessGroupStep, pData);

        // Write any critical messages that are encountered
        List<String> stepMessages = pData.stream()
                .flatMap(n -> n.getMessages().stream())
                .filter(m -> m.isCritical())
                .map(m -> String.format("%s: %s", m.getMessageType(), m.getDescription()))
                .toList();

        stepMessages.forEach(msg -> getOutputDocument().writeText(new TextValue(msg)));
    }


    protected void writeSectionTitle(ProcessGroup pProcessGroup, IDocSectioned pSectionedDoc) {
        // More than one step gives a section named after the group, carrying the group's reference
        // id. Exactly one step uses that step's section text instead, and a group with no steps
        // starts no section.
        if (pProcessGroup.getProcessGroupSteps().size() > 1) {
            pSectionedDoc.startSection(new TextValue(pProcessGroup.getName(),
                    getOutputConfiguration().getProcessGroupHeadingStyle()).withId(ProcessGroupLink.getProcessGroupInternalRef(pProcessGroup)));
        } else if (pProcessGroup.getProcessGroupSteps().size() == 1) {
            pSectionedDoc.startSection(getSectionText(pProcessGroup.getProcessGroupSteps().get(0)));
        }
    }

    /**
     * Validates that the node data for a process group step is valid for the title to be displayed
     *
     * @param pData The node data
     * @return return True/False if the title should be displayed
     */
    private boolean isValidTitleForSectionedDoc(List<OutputStepData> pData) {
        // Only the first data entry is checked. It must exist, have a non-null entity that is not
        // the default entity, and entity splitting must be enabled.
        return (!pData.isEmpty() && pData.get(0).getEntity() != null) &&
                !pData.get(0).getEntity().isDefaultEntity() &&
                shouldSplitEntities();
    }

    @Override
    public void onEmptyProcessGroupStep(ProcessGroupStep pProcessGroupStep, List<OutputStepData> pNodeData) {
        super.onEmptyProcessGroupStep(pProcessGroupStep, pNodeData);

        // A placeholder line followed by two blank lines stands in for a step that has no data.
        getOutputDocument().writeText(new TextValue("No Details"));
        getOutputDocument().writeBlankLines(2);
    }


    @Override
    public List<IOutputInstrumentation> getOutputInstrumentation() {
        // The four summaries are appended to the list returned by the superclass, so that list
        // must accept additions.
        List<IOutputInstrumentation> instrumentation = super.getOutputInstrumentation();

        instrumentation.addAll(List.of(new RunSummary(), new FilterSummary(), new WarningSummary(), new ErrorSummary()));

        return instrumentation;
    }


    @Override
    protected void finalizeDocument(ModuleStepProcessorInput pInput) {

        // The index is ended before the superclass finalizes the document.
        if (getOutputDocument() instanceof IDocIndex indexDoc) {
            mIndexWriter.onIndexEnd(indexDoc, pInput);
        }

        super.finalizeDocument(pInput);
    }

    @Override
    protected void onFinalize(ModuleStepProcessorInput pInput) {
        super.onFinalize(pInput);

        // finalize index writers
        mOutputDocumentSet.getDocuments()
                .forEach(doc -> {

                    if (doc instanceof IDocIndex indexDoc) {
                        mIndexWriter.onFinalized(indexDoc);
                    }

                });
    }

    protected List<TextStyle> getDataRecordFieldValueStyle(DataRecord.DataRecordField pRecordField, List<TextStyle> pDataRecordStyles) {

        // Styles returned by instrumentation come first, in notification order, and null results
        // are dropped. The record's own styles are appended after them.
        List<TextStyle> recordFieldValuesStyles = new ArrayList<>();

        mInstrumentationHandler.notify(inst -> {

            TextStyle instTextStyle = inst.getRecordFieldValueStyle(pRecordField);

            if (instTextStyle != null) {
                recordFieldValuesStyles.add(instTextStyle);
            }

        });

        recordFieldValuesStyles.addAll(pDataRecordStyles);

        return recordFieldValuesStyles;
    }

    /**
     * Write the sub-step title out.  The title is skipped when both the sub-step and its parent sub-step have
     * recursive parameters, unless the heading is marked as repeated.
     */
    protected void writeSubStepTitle(SubBaseModuleStep pSubStep, @Nullable BaseModuleStep pParentStep, int pIndentation) {

        if (pSubStep == null) {
            return;
        }

        // first check whether the sub-step is "repeated"
        ModuleStepHeading heading = pSubStep.getStepHeading();
        // The title is written when the heading is marked repeated, when the parent is not a
        // SubBaseModuleStep (which includes a null parent), or when either step has empty
        // recursive parameters. For example, a parent and a sub-step that both have recursive
        // parameters and a non-repeated heading get no title.
        if ((heading != null && heading.isRepeated()) ||
                !(pParentStep instanceof SubBaseModuleStep subParentStep) ||
                (!FlexCommonUtils.isNotEmpty(subParentStep.getRecursiveParameters())
                        || !FlexCommonUtils.isNotEmpty(pSubStep.getRecursiveParameters()))) {


            // The heading text is used when a heading exists and its text is non-null, otherwise
            // the sub-step name.
            String title = Optional.ofNullable(heading).map(ModuleStepHeading::getText).orElse(pSubStep.getName());

            // The base is the configured sub-step heading style. A heading overrides bold and
            // underline, and the indentation is always applied.
            TextStyle.TextStyleBuilder styleBuilder = TextStyle.from(getOutputConfiguration().getProcessGroupSubStepHeadingStyle());

            if (heading != null) {
                styleBuilder.withBold(heading.isBold())
                        .withUnderline(heading.isUnderline());
            }

            getOutputDocument().writeText(new TextValue(title, styleBuilder.withIndentation(pIndentation).build()));

        }
    }


    @Override
    public void onRequestNewDocument(IPresentationalDoc pCurrentDoc, IPresentationalDoc pNextDoc) {
        super.onRequestNewDocument(pCurrentDoc, pNextDoc);

        // Each document is linked to the other, "Next Document" in the current one and "Previous
        // Document" in the new one.
        pCurrentDoc.writeText(new TextValue("Next Document", new DocumentLink(null, pNextDoc)));
        pNextDoc.writeText(new TextValue("Previous Document", new DocumentLink(null, pCurrentDoc)));

        // The step title is repeated on the new document with an empty data list. A sectioned
        // document therefore gets only the index entry and no heading, while other documents get
        // the module step name again.
        onWriteProcessGroupStepTitle(getCurrentProcessGroupStep(), List.of());
    }

}
