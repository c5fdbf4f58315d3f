package jaltenix.css.core.output.manager;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.instrumentation.IInstrumentation;
import jaltenix.css.core.output.OutputConfiguration;
import jaltenix.css.core.output.document.input.style.TextStyle;
import jaltenix.css.core.output.document.interfaces.IOutputDocument;
import jaltenix.css.core.output.index.IndexEntry;
import jaltenix.css.core.output.legend.WriteLegendInput;
import jaltenix.css.core.output.manager.strategy.OutputStepData;
import jaltenix.css.core.output.manager.strategy.OutputStrategy;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.DataRecordMatch;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.process.datafetching.ModuleStepData;
import jaltenix.css.core.process.input.ModuleStepProcessorInput;
import jaltenix.css.core.process.input.ProcessGroup;
import jaltenix.css.core.process.input.ProcessGroupStep;

import java.util.List;

import javax.annotation.Nullable;

/**
 * Hooks for changing document output. Every method defaults to a no-op or neutral answer, so
 * implementers override only the events they need.
 */
public interface IOutputInstrumentation
	extends IInstrumentation {

	/**
	 * Sets the output document within instrumentation to the one currently being processed
	 * 
	 * @param pOutputDocument the output document
	 */
	void setOutputDocument(IOutputDocument pOutputDocument);

	/**
	 * Sets the output configuration within instrumentation to the one currently being processed
	 */
	void setOutputConfiguration(OutputConfiguration pOutputConfiguration);

	default void modifyDocIndex(List<IndexEntry> pIndex) {
		// no-op here. override to behavior if desired.
	}

	/**
	 * Receives the legend after the built-in sections are added and before its fields are sorted,
	 * so changes here appear in the written legend.
	 */
	default void modifyDocLegend(WriteLegendInput pLegend) {
		// no-op here. override to behavior if desired.
	}

	default void beforeDocInitialize(ModuleStepProcessorInput pInput) {
		// no-op here. override to behavior if desired.
	}

	default void afterDocInitialize(ModuleStepProcessorInput pInput) {
		// no-op here. override to behavior if desired.
	}

	default void beforeDocProcessGroupStart(ProcessGroup pProcessGroup) {
		// no-op here. override to behavior if desired.
	}

	default void afterDocProcessGroupStart(ProcessGroup pProcessGroup) {
		// no-op here. override to behavior if desired.
	}

	default void beforeDocProcessGroupEnd(ProcessGroup pProcessGroup) {
		// no-op here. override to behavior if desired.
	}

	default void afterDocProcessGroupEnd(ProcessGroup pProcessGroup) {
		// no-op here. override to behavior if desired.
	}

	default void beforeDocWriteProcessGroupStep(ProcessGroupStep pProcessGroupStep, List<OutputStepData> pEnvData) {
		// no-op here. override to behavior if desired.
	}

	default void beforeDocWriteProcessGroupStepTitle(ProcessGroupStep pProcessGroupStep, List<OutputStepData> pEnvData) {
		// no-op here. override to behavior if desired.
	}

	default void afterDocWriteProcessGroupStepTitle(ProcessGroupStep pProcessGroupStep, List<OutputStepData> pEnvData) {
		// no-op here. override to behavior if desired.
	}

	default void afterDocWriteProcessGroupStep(ProcessGroupStep pProcessGroupStep, List<OutputStrategy.OutputStepWriteResult> pWriteResults) {
		// no-op here. override to behavior if desired.
	}

	default void onDocStepEnvironmentStart(ProcessGroupStep pProcessGroupStep, CSSDataSource pEnvironment) {
		// no-op here. override to behavior if desired.
	}

	/**
	 * Receives only data sources kept by the output filter, and only for steps that survived
	 * filtering.
	 */
	default void onDocStepEnvironmentEnd(ProcessGroupStep pProcessGroupStep, CSSDataSource pEnvironment, List<ModuleStepData> pStepData) {
		// no-op here. override to behavior if desired.
	}

	default void beforeDocFinalize(ModuleStepProcessorInput pInput) {
		// no-op here. override to behavior if desired.
	}

	default void afterDocFinalize(ModuleStepProcessorInput pInput) {
		// no-op here. override to behavior if desired.
	}

	/**
	 * Null means no extra style is applied for the record.
	 */
	default TextStyle getRecordValueStyle(DataRecord pDataRecord) {
		return null;
	}

	default boolean isInformationalRecord(DataRecord pDataRecord, ProcessGroupStep pProcessGroupStep) {
		return false;
	}

	default TextStyle getRecordFieldValueStyle(DataRecord.DataRecordField pDataRecordField) {
		return null;
	}

	/**
	 * The field may be null; returning true removes it from output.
	 */
	default boolean shouldFilterDataRecordField(@Nullable DataRecord.DataRecordField pRecordField) {
		return false;
	}

	// ***************************************************************************************************
	// OUTPUT COMPARISON DOCUMENT RELATED.
	// ***************************************************************************************************

	/**
	 * @param pCompareDataRecord
	 * @return true if the compared record should be hidden
	 */
	default boolean shouldHideDataCompareRecord(DataRecordMatch pCompareDataRecord) {
		return false;
	}

	/**
	 * Indicates if comparison data should be fetched again.
	 * 
	 * @return true if the data should be re-fetched
	 */
	default boolean isRefetchComparisonDataNeeded() {
		return false;
	}
}
