/*
 * Builds the deficient-record summary table from the per-step inputs that an IDeficientStats
 * source supplies. getData fetches that list and drops entries whose per-source counts are all
 * zero. Each remaining entry becomes one SummaryRow holding a linked step cell, followed by one
 * count column per data source. The other overrides return a fixed title, id, empty-data message
 * and sort number.
 */
package jaltenix.css.core.output.summary.comparison;

import jaltenix.css.core.output.OutputUtils;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.output.document.input.style.TextStyle;
import jaltenix.css.core.output.document.link.ProcessGroupStepLink;
import jaltenix.css.core.output.summary.OutputSummary;
import jaltenix.css.core.output.summary.SummaryRow;
import jaltenix.css.core.process.input.ModuleStepProcessorInput;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The Class DeficientRecordSummary.
 *
 */
public class DeficientRecordSummary extends OutputSummary {

	private static final long serialVersionUID = 7635303991450093671L;

	private final IDeficientStats mDeficientStats;

	/**
	 * Instantiates a DeficientRecordSummary.
	 *
	 * @param pDeficientStats the deficient stats
	 */
	public DeficientRecordSummary(IDeficientStats pDeficientStats) {
		this.mDeficientStats = pDeficientStats;
	}
	
	@Override
	protected String getNoDataMessage() {
		return "No Deficient Records Found";
	}
	
	@Override
	protected List<SummaryRow> getData(ModuleStepProcessorInput pInput) {
		List<DeficientRecordSummaryInput> results = mDeficientStats.getDeficientInfo();
		// Every count cell shares this one style, and its width is worked out from how many data
		// sources the input has, so adding sources changes the width of the value columns.
		TextStyle valueStyle = TextStyle.from(getOutputConfiguration().getDataValueStyle()).withWidth(OutputUtils.getMultiValueColumnWidth(pInput.getDataSources().size())).build();
		// An entry is kept only if at least one source has a count above zero; for example {A=0,
		// B=3} is kept, while {A=0, B=0} is dropped.
		return results.stream()
				.filter(r -> r.getNumberOfDeficientRecords().values().stream().anyMatch(l -> l > 0))
				.map(diff -> {
					LinkedHashMap<TextValue, TextValue> row = new LinkedHashMap<>();
					row.put(getHeadingTextValue("Step"), new TextValue(diff.getStepTitle(), new ProcessGroupStepLink(diff.getStep())));
					// Adds one column per source, headed by the source string, in the map's
					// insertion order; the LinkedHashMap keeps the Step column first.
					diff.getNumberOfDeficientRecords().forEach((source, count) -> row.put(getHeadingTextValue(source), new TextValue(count, valueStyle)));
					return new SummaryRow(row, diff.getStep(), null, diff.getBaseModuleStep());
				})
				.toList();
	}
	
	@Override
	protected String getTitle() {
		return "Deficient Record Summary";
	}

	@Override
	protected String getSummaryId() {
		return "Deficient-Record-Summary";
	}
	
	@Override
	public int getSortNumber() {
		// Lower numbers belong to the difference summary (20), higher ones to the filter summary
		// (40).
		return 30;
	}
}
