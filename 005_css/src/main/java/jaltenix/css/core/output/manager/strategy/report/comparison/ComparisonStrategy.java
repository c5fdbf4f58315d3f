package jaltenix.css.core.output.manager.strategy.report.comparison;

import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.css.core.metadata.pojo.ModuleStepField;
import jaltenix.css.core.metadata.pojo.SubBaseModuleStep;
import jaltenix.css.core.metadata.pojo.TopLevelBaseModuleStep;
import jaltenix.css.core.output.OutputConfiguration;
import jaltenix.css.core.output.OutputUtils;
import jaltenix.css.core.output.document.input.DataRow;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.output.document.input.style.ContainerStyle;
import jaltenix.css.core.output.document.input.style.TextStyle;
import jaltenix.css.core.output.document.interfaces.IOutputDocument;
import jaltenix.css.core.output.document.interfaces.IPresentationalDoc;
import jaltenix.css.core.output.legend.WriteLegendInput;
import jaltenix.css.core.output.manager.IOutputInstrumentation;
import jaltenix.css.core.output.manager.mapper.PortraitOutputRecordMapper;
import jaltenix.css.core.output.manager.strategy.OutputStepData;
import jaltenix.css.core.output.manager.strategy.OutputStrategy;
import jaltenix.css.core.output.manager.strategy.report.ReportOutputStrategy;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.DataRecordDiff;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.DataRecordMatch;
import jaltenix.css.core.output.summary.comparison.DeficientRecordSummary;
import jaltenix.css.core.output.summary.comparison.DeficientRecordSummaryInput;
import jaltenix.css.core.output.summary.comparison.DifferenceSummary;
import jaltenix.css.core.output.summary.comparison.DifferenceSummaryInput;
import jaltenix.css.core.output.summary.comparison.IDeficientStats;
import jaltenix.css.core.output.summary.comparison.IDifferenceStats;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.process.input.ModuleEntity;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Implementation of a report output strategy that specifically focuses on comparing two or more data sources side by
 * side both horizontally and vertically. Difference information is also reported in summary and/or highlighted in the
 * output files.
 */
public abstract class ComparisonStrategy extends ReportOutputStrategy implements IDifferenceStats, IDeficientStats
{
	private static final FlexLogger LOG = FlexLogger.getLogger(ComparisonStrategy.class.getName());

	/** Map of process group steps (vs sequential records) to store summary data for. */
	private final Map<Pair<ProcessGroupStep, BaseModuleStep>, DifferenceSummaryInput> mDiffSummaryInfo = new LinkedHashMap<>();
	/** Map of process group steps (vs sequential records) to store summary data for. */
	private final Map<Pair<ProcessGroupStep, BaseModuleStep>, DeficientRecordSummaryInput> mDeficientSummaryInfo = new LinkedHashMap<>();

	/** Optional configured type of difference output for the current run (null if not configured). */
	private IComparisonBehavior mDifferenceBehavior;
	/** Flag indicating whether or not whitespace change differences should be disregarded from data diff
	 *  comparison. */
	private boolean mExcludeWhitespaceDifference = false;

	/**
	 * Create a new instance.
	 */
	public ComparisonStrategy()
	{
		super();
	}

	/**
	 * Create a new instance with the given instrumentation.
	 */
	public ComparisonStrategy(List<? extends IOutputInstrumentation> pInstrumentation)
	{
		super(pInstrumentation);
	}

	/**
	 * Set the option difference behavior type.
	 */
	public ComparisonStrategy setDifferenceOptionType(IComparisonBehavior pDifferenceBehavior)
	{
		mDifferenceBehavior = pDifferenceBehavior;
		return this;
	}

	/**
	 * Set the exclude whitespace difference flag.
	 */
	public ComparisonStrategy setExcludeWhitespaceDifference(boolean pExcludeWhitespaceDifference)
	{
		mExcludeWhitespaceDifference = pExcludeWhitespaceDifference;
		return this;
	}

	/** {@inheritDoc} */
	@Override
	public List<OutputStrategy.OutputStepWriteResult> onWriteProcessGroupStep(ProcessGroupStep pProcessGroupStep,
			List<OutputStepData> pNodeData)
	{
		final String methodName = "onWriteProcessGroupStep";
		// Skip the whole comparison if any source is invalid
		if (pNodeData.stream().anyMatch(OutputStepData::isInvalid))
		{
			LOG.logWarning(methodName, "Skipping comparison data output as 1 or more source is invalid");
			// Each invalid source still gets a result with a write count of zero, so callers
			// receive one result per incoming source even when nothing is compared.
			return pNodeData.stream().map(n -> new OutputStrategy.OutputStepWriteResult(n, 0)).toList();
		}

		// Only log if there is at least one source
		if (!pNodeData.isEmpty())
		{
			// The step and entity are taken from the first source only; the log assumes all
			// sources share them and serves as a label, not a check.
			final OutputStepData node = pNodeData.get(0); // Just use the first entity to get the following info
			LOG.logInfo(methodName,
					"Attempting to compare data records for step: {0} and entity: {1} in sources: {2}",
					new Object[]
					{ node.getStep().getCode(), Optional.ofNullable(node.getEntity()).map(ModuleEntity::getName).orElse(null),
							String.join(", ", pNodeData.stream().map(n -> n.getDataSource().getName()).toList()) });
		}

		// Next, get the matched results and write the comparison data
		final List<DataRecordMatch> matchResults = getMatchResults(pProcessGroupStep, pNodeData);
		// The top-level call passes no parent step, so a top-level step writes no sub-step title
		// and instead writes "No Details" when every record is hidden or none matched.
		final List<DataRecordMatch> recordsWritten = writeComparisonData(matchResults, pProcessGroupStep,
				pProcessGroupStep.getModuleStep().getBaseTopLevelStepObject(), null, ContainerStyle.builder().build());

		// Counts come from the records actually written after filtering, not from every match, so
		// hidden records do not add to any source's write count.
		return toWriteResults(pNodeData, recordsWritten);
	}

	/**
	 * Converts the given input into the corresponding output steps results.
	 */
	protected List<OutputStrategy.OutputStepWriteResult> toWriteResults(List<OutputStepData> pNodeData,
			List<DataRecordMatch> pRecordsWritten)
	{
		// Prepare the count inventory
		final Map<String, Integer> writeCountsByEnvironment = pNodeData //
				.stream() //
				.collect(Collectors.toMap(this::getSourceNameFromOutputData, k -> 0));

		// Then process all of the written comparison records
		pRecordsWritten.forEach(
				matchRecord -> matchRecord.getMatchResults().forEach(matchRecordSource -> {
					// A match lists every source, with a null record where that source had none;
					// only present records count, so a record missing from one source adds one to
					// each other source. Two sources with three matches where one side is empty
					// twice give counts of 3 and 1.
					if (matchRecordSource.record() != null)
						writeCountsByEnvironment.merge(matchRecordSource.source(), 1, Integer::sum);
				}));

		// Finally, convert to write results for the incoming node data
		return pNodeData //
				.stream() //
				.map(osd -> new OutputStrategy.OutputStepWriteResult(osd,
						writeCountsByEnvironment.get(getSourceNameFromOutputData(osd)))) //
				.toList();
	}

	/**
	 * Extract the data source name from the output step data.
	 */
	protected abstract String getSourceNameFromOutputData(OutputStepData pNodeData);

	/**
	 * Attempts to retrieve the data record matches from the given environment nodes and actual process group step being
	 * outputted.
	 */
	protected abstract List<DataRecordMatch> getMatchResults(ProcessGroupStep pProcessGroupStep,
			List<OutputStepData> pNodeData);

	/**
	 * Writes the given list of comparison records to the output document as a whole unit.
	 */
	protected List<DataRecordMatch> writeComparisonData(List<DataRecordMatch> pResults,
			ProcessGroupStep pProcessGroupStep, BaseModuleStep pModuleStep, @Nullable BaseModuleStep pParentStep,
			ContainerStyle pContainerStyle)
	{
		final String methodName = "writeComparisonData";
		LOG.logFinestEntering(methodName, pResults, pModuleStep, pContainerStyle);

		// Hidden records are dropped before anything is written, but the full unfiltered list is
		// still passed to the summary below, so the summaries count hidden records too.
		final List<DataRecordMatch> filteredResults = pResults.stream() //
				.filter(r -> !shouldHideDataCompareRecord(r)).toList();

		// If there's no details, update with indicator
		if (pModuleStep instanceof SubBaseModuleStep subStep && !filteredResults.isEmpty())
			writeSubStepTitle(subStep, pParentStep, pContainerStyle.getIndentation());
		else if (filteredResults.isEmpty() && pModuleStep instanceof TopLevelBaseModuleStep)
		{
			getOutputDocument().writeText(new TextValue("No Details"));
			getOutputDocument().writeBlankLines(1);
		}

		// Process the comparison data
		for (DataRecordMatch compareRecord : filteredResults)
		{
			((IPresentationalDoc) getOutputDocument()) //
					.writeData(toOutputRecord(compareRecord, pProcessGroupStep), pContainerStyle);
			// Each compared record is followed by one blank line, and a top-level record gets
			// three more after its children, which keeps top-level groups visibly apart.
			getOutputDocument().writeBlankLines(1);

			// Then, process any child records
			final boolean hasChildRecords = compareRecord.hasChildren();
			final BaseModuleStep moduleStep = compareRecord.getBaseModuleStep();

			// If step has sub-step data, then recursive
			if (FlexCommonUtils.isNotEmpty(moduleStep.getSubSteps()) && hasChildRecords)
			{
				// A fresh style is built for children, so only the indentation is carried down and
				// the parent's other container settings are not inherited.
				final ContainerStyle.ContainerStyleBuilder childContainerStyle = ContainerStyle.builder();
				if (getOutputConfiguration().shouldIndentChildRecords())
					childContainerStyle.withIndentation(pContainerStyle.getIndentation() + 1);
				// Every sub-step is visited even when it has no matches, using an empty list; a
				// sub-step with nothing to show writes no title and, not being top level, no "No
				// Details" line.
				moduleStep.getSubSteps().forEach(subStep -> writeComparisonData(
						compareRecord.getChildMatches().getOrDefault(subStep, List.of()), pProcessGroupStep, subStep,
						pModuleStep, childContainerStyle.build()));
			}

			// Separate top-level records
			if (moduleStep instanceof TopLevelBaseModuleStep) getOutputDocument().writeBlankLines(3);
		}

		// Keep track of all difference data
		persistComparisonResults(pResults, pProcessGroupStep, pModuleStep);
		LOG.logFinestExiting(methodName);
		return filteredResults;
	}

	/**
	 * Dedicated method to persist the comparison data so that it can be added to the
	 * instrumentation later (if enabled).
	 */
	private void persistComparisonResults(List<DataRecordMatch> pResults, ProcessGroupStep pProcessGroupStep,
			BaseModuleStep pModuleStep)
	{
		final String methodName = "persistComparisonResults";
		LOG.logFinestEntering(methodName, pResults, pProcessGroupStep, pModuleStep);

		// First, process and persist the difference summary result data
		final DifferenceSummaryInput diffSummary = mDiffSummaryInfo.computeIfAbsent(
				Pair.of(pProcessGroupStep, pModuleStep),
				key -> new DifferenceSummaryInput(pProcessGroupStep, pModuleStep));

		// Calculate the difference based on difference type
		diffSummary.setNumberOfRecordsWithDifferences(diffSummary.getNumberOfRecordsWithDifferences()
				+ pResults.stream() //
						.filter(record -> !record.isRecordDeficient() && record.hasRecordDifference()) //
						.count());
		// Only data differences in records present in all sources are summed; deficient records
		// are left out because their gaps are counted in the deficient summary below.
		diffSummary.setNumberOfDifferences(diffSummary.getNumberOfDifferences() //
				+ pResults.stream() //
						.filter(cr -> !cr.isRecordDeficient()) //
						.mapToLong(cr -> cr.getDiffResults().values().stream() //
								.filter(dr -> dr.type() == DataRecordDiff.FieldDiffType.DATA_DIFF) //
								.mapToInt(DataRecordDiff.FieldDiffResult::count) //
								.sum()) //
						.sum());
		// Once excluded, whitespace differences are pinned to -1 on every call rather than
		// accumulated, so the summary can tell "not counted" from a count of zero.
		diffSummary.setNumberOfWhiteSpaceDifferences( //
				mExcludeWhitespaceDifference // If excluded, set to -1 to flag it
						? -1L
						: diffSummary.getNumberOfWhiteSpaceDifferences() //
								+ pResults.stream() //
										.filter(cr -> !cr.isRecordDeficient()) //
										.mapToLong(cr -> cr.getDiffResults().values().stream() //
												.filter(dr -> dr.type() == DataRecordDiff.FieldDiffType.WHITESPACE_DIFF) //
												.mapToInt(DataRecordDiff.FieldDiffResult::count) //
												.sum()) //
										.sum());

		// Next, process and persist the deficient record summary result data
		final DeficientRecordSummaryInput deficientSummary = mDeficientSummaryInfo.computeIfAbsent(
				Pair.of(pProcessGroupStep, pModuleStep),
				key -> new DeficientRecordSummaryInput(pProcessGroupStep, pModuleStep));
		// Each deficient record adds one to every source whose record is missing and zero to the
		// sources that have one, so each source still gets an entry even at zero.
		pResults.stream() //
				.filter(DataRecordMatch::isRecordDeficient) //
				.forEach(record -> record.getMatchResults().forEach(result -> deficientSummary
						.incrementNumberOfDeficientRecords(result.source(), result.record() == null ? 1L : 0L)));

		LOG.logFinestExiting(methodName);
	}

	private List<DataRow> toOutputRecord(DataRecordMatch pCompareRecord, ProcessGroupStep pProcessGroupStep)
	{
		final String methodName = "toOutputRecord";
		LOG.logFinestEntering(methodName, pCompareRecord);

		// Prepare the text styles for all values
		final Map<String, List<TextStyle>> sourceValueTextStyles = pCompareRecord.getMatchResults().stream() //
				.collect(Collectors.toMap(DataRecordMatch.DataRecordMatchResult::source, //
						r -> r.record() != null ? getDataRecordValueStyle(r.record()) : List.of()));

		final Map<String, DataRecordDiff.FieldDiffResult> diffResults = pCompareRecord.getDiffResults();

		final DataRecordMatch.DataRecordMatchResult primarySourceRecord = pCompareRecord.getPrimarySourceResult();
		// Column width depends only on the number of sources, so every value column in the record
		// lines up whatever the text length.
		final int width = OutputUtils.getMultiValueColumnWidth(pCompareRecord.getMatchResults().size());

		// Must check if record is an informational record too
		// Otherwise, we won't commit to not highlighting Informational records
		final boolean isInformationalRecord = pCompareRecord.getMatchResults().stream().filter(r -> r.record() != null)
				.allMatch(r -> isInformationOnlyRecord(r.record(), pProcessGroupStep));

		// Configure the data mapper and get the data record
		final List<DataRow> outputRecord = new PortraitOutputRecordMapper(getOutputConfiguration())
				.map(primarySourceRecord.record(), pCompareRecord.getBaseModuleStep(),
						(DataRecord.DataRecordField recordField) -> {
					// Field layout follows the primary source's record, so a field that exists
					// only in other sources is not listed here.
					final Map<String, DataRecord.DataRecordField> sourceFields = pCompareRecord
							.getSourceFields(recordField.name());
					// If the field should be hidden in every source it is left out entirely,
					// rather than shown as a row of blanks.
					if (sourceFields.values().stream() // Handle special case if invalid for all sources
							.allMatch(f -> shouldHideDataRecordField(f, isInformationalRecord)))
						return List.of();

					// Also find out if the field is configured to be hidden
					final DataRecordDiff.FieldDiffResult fieldDiff = diffResults.get(recordField.name());
					if (shouldHideDataCompareRecordField( // Attempts to let the option-specific type find out if it
							recordField.getFieldDef(), // should be hidden
							fieldDiff, pCompareRecord)) return List.of();

					// A source with no value for this field shows an empty string instead of being
					// skipped, so every row keeps one column per source.
					return sourceFields.entrySet().stream().map(
							e -> Pair.of( //
									// Key uses the data key style
									new TextValue(e.getKey(), mOutputConfiguration.getDataKeyStyle()),
									new TextValue(e.getValue() != null ? e.getValue().getStringValue() : "")
											.withStyles(sourceValueTextStyles.get(e.getKey())) //
											// Fixed width for the multi-value columns
											.withStyle(TextStyle.builder().withWidth(width).build()) //
											.withStyle(isInformationalRecord //
													? null // Don't highlight informational values
													: getDiffTextStyle(fieldDiff))))
							.toList();
				});

		LOG.logFinestExiting(methodName);
		return outputRecord;
	}

	/**
	 * Gets the corresponding text style based on the diff result (if any). If the result is NULL,
	 * returns NULL as well.
	 */
	protected TextStyle getDiffTextStyle(@Nullable DataRecordDiff.FieldDiffResult pFieldDiff)
	{
		// A missing diff result means the values matched; a null style adds no highlight.
		if (pFieldDiff == null) return null; // Return null if there's no difference

		return switch (pFieldDiff.type())
		{
		case WHITESPACE_DIFF -> getOutputConfiguration().getWhitespaceDifferenceStyle();
		case DATA_DIFF -> getOutputConfiguration().getDifferenceFoundStyle();
		};
	}

	/** {@inheritDoc} */
	@Override
	public List<IOutputInstrumentation> getOutputInstrumentation()
	{
		// The base instrumentation is copied first so the added summaries and legend do not change
		// the list the parent class holds.
		final ArrayList<IOutputInstrumentation> instrumentation = new ArrayList<>(super.getOutputInstrumentation());
		instrumentation.add(new DifferenceSummary(this));
		instrumentation.add(new DeficientRecordSummary(this));

		// At last, add the compare output specific legend markers
		instrumentation.add(new IOutputInstrumentation()
		{
			// The legend entry uses no document or configuration of its own; it reads the
			// enclosing strategy's configuration each time the legend is built, so it always shows
			// the current styles.
			private static final long serialVersionUID = 6754677663057880271L;

			@Override
			public void setOutputDocument(IOutputDocument pOutputDocument)
			{
			}

			@Override
			public void setOutputConfiguration(OutputConfiguration pOutputConfiguration)
			{
			}

			@Override
			public void modifyDocLegend(WriteLegendInput pLegend)
			{
				// Add the other markers
				pLegend.getMarkersGroup().addField("Difference Found",
						new TextValue("", ComparisonStrategy.this.getOutputConfiguration().getDifferenceFoundStyle()));
				pLegend.getMarkersGroup().addField("Whitespace Difference",
						new TextValue("",
								ComparisonStrategy.this.getOutputConfiguration().getWhitespaceDifferenceStyle()));
			}
		});

		return instrumentation;
	}

	/**
	 * When summary is enabled, this method is meant to return the discrepancy data collected in the previous output run.
	 * Will be empty, if no data output has initiated yet.
	 */
	@Override
	public List<DifferenceSummaryInput> getDifferenceInfo()
	{
		// A copy is returned, in the order steps were first written, so callers cannot change the
		// stored summaries.
		return new ArrayList<>(mDiffSummaryInfo.values());
	}

	/**
	 * When summary is enabled, this method is meant to return the discrepancy data collected in the previous output run.
	 * Will be empty, if no data output has initiated yet.
	 */
	@Override
	public List<DeficientRecordSummaryInput> getDeficientInfo()
	{
		return new ArrayList<>(mDeficientSummaryInfo.values());
	}

	/**
	 * Review of side-by-side data comparison results and calculation of
	 * differences are previously done and the results are stored in a
	 * matcher output object; a helper method to take in a compare output
	 * and checks if it should be hidden or not based on the currently
	 * configured option type (if any).
	 */
	protected boolean shouldHideDataCompareRecord(DataRecordMatch pCompareDataRecord)
	{
		// First, check instrumentation
		final boolean instrumentationHide = //
				mInstrumentationHandler.run(//
						inst -> inst.shouldHideDataCompareRecord(pCompareDataRecord),
						hide -> hide);
		// Instrumentation is asked first and can hide a record even when no difference behavior is
		// set.
		if (instrumentationHide) return true;

		// Otherwise, check if a difference behavior is set
		if (mDifferenceBehavior == null) return false;

		// Otherwise, let the behavior decide
		return mDifferenceBehavior.shouldHideRecord(pCompareDataRecord);
	}

	/**
	 * {@link #shouldHideDataCompareRecord(DataRecordMatch)} only checks if entire records
	 * should be hidden; but there is actually another level in between -- data compare
	 * fields themselves can also be hidden or omitted. This is the statement to check
	 * whether a data field should be hidden from output or not, by taking it, its original
	 * field definition, and the data compare record it belongs on.
	 */
	protected boolean shouldHideDataCompareRecordField(ModuleStepField pFieldDef,
			DataRecordDiff.FieldDiffResult pCompareField, DataRecordMatch pCompareRecord)
	{
		// Without a configured behavior no field is ever hidden here; fields can still be hidden
		// by the per-source check in the record mapper.
		if (mDifferenceBehavior == null) return false;

		// Otherwise, let the behavior decide
		return mDifferenceBehavior.shouldHideRecordField(pFieldDef, pCompareField, pCompareRecord);
	}
}
