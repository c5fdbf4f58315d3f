/*
 * Writes the records of one process group step as a report for a single environment, using only
 * the first environment's data. onWriteProcessGroupStep passes that environment's record stream to
 * writeDataRecords. writeDataRecords recurses through child records for each child step and writes
 * sub-step titles. shouldWriteRecordInPortrait picks the layout: portrait gives key/value rows per
 * record, and landscape gives one row per record, gathered into a shared block. Blank lines
 * separate records, and the extra legend instrumentation adds an "Information Only" marker in the
 * same style given to information-only records.
 */
package jaltenix.css.core.output.manager.strategy.report.singleenvironment;

import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.css.core.metadata.pojo.SubBaseModuleStep;
import jaltenix.css.core.output.OutputConfiguration;
import jaltenix.css.core.output.document.input.DataRow;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.output.document.input.style.ContainerStyle;
import jaltenix.css.core.output.document.input.style.TextStyle;
import jaltenix.css.core.output.document.interfaces.IOutputDocument;
import jaltenix.css.core.output.document.interfaces.IPresentationalDoc;
import jaltenix.css.core.output.legend.WriteLegendInput;
import jaltenix.css.core.output.manager.IOutputInstrumentation;
import jaltenix.css.core.output.manager.mapper.LandscapeOutputRecordMapper;
import jaltenix.css.core.output.manager.mapper.PortraitOutputRecordMapper;
import jaltenix.css.core.output.manager.strategy.OutputStepData;
import jaltenix.css.core.output.manager.strategy.OutputStrategy;
import jaltenix.css.core.output.manager.strategy.report.ReportOutputStrategy;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.css.orchestration.RunOptionEnum;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import org.apache.commons.lang3.tuple.Pair;

public class SingleEnvReportStrategy extends ReportOutputStrategy {
	private static final FlexLogger LOG = FlexLogger.getLogger(SingleEnvReportStrategy.class.getName());
	/**
	 * Only the three-argument constructor sets this, and a process group's WIDESCREEN_OUTPUT
	 * override inverts it for that group.
	 */
	private boolean mWidescreenOutput = false;

	public SingleEnvReportStrategy() {
	}

	public SingleEnvReportStrategy(List<? extends IOutputInstrumentation> pInstrumentation) {
		super(pInstrumentation);
	}

	public SingleEnvReportStrategy(List<? extends IOutputInstrumentation> pInstrumentation, boolean pWidescreenOutput) {
		super(pInstrumentation);
		mWidescreenOutput = pWidescreenOutput;
	}

	@Override
	public List<OutputStrategy.OutputStepWriteResult> onWriteProcessGroupStep(ProcessGroupStep pProcessGroupStep,
			List<OutputStepData> pEnvironmentData) {
		String methodName = "onWriteProcessGroupStep";
		LOG.logFineEntering(methodName, pProcessGroupStep, pEnvironmentData);
		// Extra environments are only logged; their data is neither written nor reported in the
		// result.
		if (pEnvironmentData.size() > 1) {
			LOG.logWarning(methodName
					, "Multiple environments found: {0}. Only using first environment data for single environment report."
					, pEnvironmentData.size());
		}
		// An empty list makes get(0) throw, so callers must supply at least one environment.
		OutputStepData node = pEnvironmentData.get(0);
		int recordsWritten = writeDataRecords(pProcessGroupStep, requestDataRecordsForWrite(node),
				node.getStep(), null, ContainerStyle.builder().build());
		LOG.logFineExiting(methodName, recordsWritten);
		return List.of(new OutputStrategy.OutputStepWriteResult(node, recordsWritten));
	}

	@Override
	public List<IOutputInstrumentation> getOutputInstrumentation() {
		// The marker instrumentation is appended to a fresh copy so the list returned by super
		// stays unchanged; each call creates a new anonymous instance.
		ArrayList<IOutputInstrumentation> instrumentation = new ArrayList<>(super.getOutputInstrumentation());
		// Only the legend hook acts; the setters are ignored because the marker reads the outer
		// strategy's configuration.
		instrumentation.add(new IOutputInstrumentation() {
			private static final long serialVersionUID = 6754677663057880271L;

			@Override
			public void setOutputDocument(IOutputDocument pOutputDocument) {
			}

			@Override
			public void setOutputConfiguration(OutputConfiguration pOutputConfiguration) {
			}

			@Override
			public void modifyDocLegend(WriteLegendInput pLegend) {
				// The empty text carries the information-only style, so the legend entry matches
				// the styling that writeDataRecords appends to information-only records.
				pLegend.getMarkersGroup()
						.addField("Information Only", new TextValue("",
								SingleEnvReportStrategy.this.getOutputConfiguration().getInformationOnlyStyle()));
			}
		});
		return instrumentation;
	}

	protected int writeDataRecords(ProcessGroupStep pProcessGroupStep, Stream<DataRecord> pRecords,
			BaseModuleStep pModuleStep, @Nullable BaseModuleStep pParentStep, ContainerStyle pContainerStyle) {
		String methodName = "writeDataRecords";
		LOG.logFinestEntering(methodName, pRecords, pModuleStep, pContainerStyle);
		int recordsWritten = 0;
		// Stays true only when the step is not a SubBaseModuleStep, and selects the wider spacing
		// after records.
		boolean isRootStep = true;
		if (pModuleStep instanceof SubBaseModuleStep subStep) {
			// The title is written once per call, before any record, even when the stream is
			// empty.
			writeSubStepTitle(subStep, pParentStep, pContainerStyle.getIndentation());
			isRootStep = false;
		}
		boolean isPortrait = shouldWriteRecordInPortrait(pProcessGroupStep, pModuleStep);
		boolean hasChildSteps = FlexCommonUtils.isNotEmpty(pModuleStep.getSubSteps());
		boolean isRecursive = isRecursiveStep(pModuleStep);
		List<DataRow> outputRecord = new ArrayList<>();
		for (Iterator<DataRecord> it = pRecords.iterator(); it.hasNext();) {
			DataRecord record = it.next();
			LOG.logFiner(methodName, "{0}: Writing data record {1}", getOutputDocument(), record);
			boolean isInformationalRecord = isInformationOnlyRecord(record, pProcessGroupStep);
			List<TextStyle> recordValuesStyles = getDataRecordValueStyle(record);
			if (isInformationalRecord) {
				// Appended after the record's own styles, so every field of an information-only
				// record also gets it.
				recordValuesStyles.add(getOutputConfiguration().getInformationOnlyStyle());
			}
			if (isPortrait) {
				// The mapper is created per record because it takes that record's information-only
				// flag; a hidden field contributes no pair.
				outputRecord.addAll(new PortraitOutputRecordMapper(getOutputConfiguration(), isInformationalRecord)
						.map(record, record.getStep(), recordField -> {
							if (shouldHideDataRecordField(recordField, isInformationalRecord)) {
								return List.of();
							} else {
								return List.of(Pair.of(new TextValue("Value", mOutputConfiguration.getDataKeyStyle()),
										new TextValue(recordField.getStringValue())
												.withStyles(getDataRecordFieldValueStyle(recordField, recordValuesStyles))));
							}
						}));
				++recordsWritten;
			} else {
				outputRecord.add(new LandscapeOutputRecordMapper(getOutputConfiguration())
						.map(record, record.getStep(), recordField -> {
							if (shouldHideDataRecordField(recordField, isInformationalRecord)) {
								return null;
							} else {
								return new TextValue(recordField.getStringValue()).withStyles(
										getDataRecordFieldValueStyle(recordField, recordValuesStyles));
							}
						}));
				++recordsWritten;
			}
			boolean hasChildRecords = FlexCommonUtils.isNotEmpty(record.getChildRecords());
			// Rows are flushed after each record when nested output may follow (child steps, or
			// child records of a recursive step) or when the step is portrait, so children appear
			// right under their parent. Example: a landscape root step with no sub-steps and three
			// records never flushes here; its three rows are written together after the loop.
			if (hasChildSteps || isPortrait || (isRecursive && hasChildRecords)) {
				writeDataRecord(outputRecord, pContainerStyle);
				outputRecord = new ArrayList<>();
				getOutputDocument().writeBlankLines(1);
				if (hasChildRecords) {
					ContainerStyle.ContainerStyleBuilder childContainerStyle = ContainerStyle.builder();
					if (getOutputConfiguration().shouldIndentChildRecords()) {
						childContainerStyle.withIndentation(pContainerStyle.getIndentation() + 1);
					}
					// Each child step's records go through a recursive call with this step as
					// parent, and are indented one more level when configured; their counts are
					// not added to recordsWritten.
					record.getChildRecords()
							.forEach((childStep, childRecords) -> writeDataRecords(pProcessGroupStep,
									childRecords.stream(), childStep, pModuleStep, childContainerStyle.build()));
				}
				if (isRootStep) {
					// With the single blank line above, a root record is followed by four blank
					// lines, the same gap a trailing landscape block gets below.
					getOutputDocument().writeBlankLines(3);
				}
			}
		}
		// Writes landscape rows that were never flushed; portrait is excluded because it writes
		// and empties the list after every record.
		if (!isPortrait && !outputRecord.isEmpty()) {
			writeDataRecord(outputRecord, pContainerStyle);
			getOutputDocument().writeBlankLines(isRootStep ? 4 : 1);
		}
		LOG.logFinestExiting(methodName);
		return recordsWritten;
	}

	protected boolean shouldWriteRecordInPortrait(ProcessGroupStep pProcessGroupStep,
			BaseModuleStep pStepImpl) {
		boolean writeInWidescreen = mWidescreenOutput;
		// Example: with widescreen false and the group's WIDESCREEN_OUTPUT override TRUE, the
		// result is false (landscape); with widescreen true and the same override, a step with
		// orientation "P" is written in portrait.
		if (FlexCommonUtils.isNotEmpty(pProcessGroupStep.getRunOptionOverridesMap())
				&& Boolean.TRUE.equals(pProcessGroupStep.getRunOptionOverridesMap().get(RunOptionEnum.WIDESCREEN_OUTPUT))) {
			writeInWidescreen = !writeInWidescreen;
		}
		// Widescreen output wins; otherwise the step's own record orientation decides
		if (writeInWidescreen) {
			return false;
		}
		return "P".equals(pStepImpl.getRecordOrientation());
	}

	/**
	 * Writes the given data rows to the output document.
	 *
	 * @param pDataRecord
	 *            The data rows to be written
	 * @param pContainerStyle A container for the whole data record
	 */
	protected void writeDataRecord(List<DataRow> pDataRecord, ContainerStyle pContainerStyle) {
		((IPresentationalDoc) getOutputDocument()).writeData(pDataRecord, pContainerStyle);
	}
}
