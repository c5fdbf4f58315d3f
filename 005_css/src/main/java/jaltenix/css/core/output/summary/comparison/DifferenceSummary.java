/*
 * Builds the difference summary table from the per-step inputs that an IDifferenceStats source
 * supplies. getData keeps steps that have any difference or any record with differences. It emits
 * one SummaryRow per kept step, with a linked step name and three count columns. Title, id,
 * empty-data message and sort number are fixed.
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

public class DifferenceSummary extends OutputSummary {

	private static final long serialVersionUID = -4938749931901044146L;
	
	private final IDifferenceStats mDifferenceStats;
	
	public DifferenceSummary(IDifferenceStats pDifferenceStats) {
		this.mDifferenceStats = pDifferenceStats;
	}

	@Override
	protected String getNoDataMessage() {
		return "No Differences Found";
	}
	
	@Override
	protected List<SummaryRow> getData(ModuleStepProcessorInput pInput) {
		List<DifferenceSummaryInput> results = mDifferenceStats.getDifferenceInfo();
		// The width is computed for exactly three value columns, matching the three counts written
		// below, whatever the number of data sources.
		TextStyle valueStyle = TextStyle.from(getOutputConfiguration().getDataValueStyle()).withWidth(OutputUtils.getMultiValueColumnWidth(3)).build();
		
		// The whitespace count is not checked here, so a step whose only differences are
		// whitespace yields no row.
		return results.stream()
				.filter(r -> r.getNumberOfDifferences() > 0 || r.getNumberOfRecordsWithDifferences() > 0)
				.map(diff -> {
					LinkedHashMap<TextValue, TextValue> row = new LinkedHashMap<>();
					row.put(getHeadingTextValue("Step"), new TextValue(diff.getStepTitle(), new ProcessGroupStepLink(diff.getStep())));
					row.put(getHeadingTextValue("Records With Differences"), new TextValue(diff.getNumberOfRecordsWithDifferences(), valueStyle));
					row.put(getHeadingTextValue("Number of Differences"), new TextValue(diff.getNumberOfDifferences(), valueStyle));
					// A negative whitespace count is shown as N/A; for example -1 shows N/A, while
					// 0 shows 0.
					row.put(getHeadingTextValue("Number of Whitespace Differences"), new TextValue(diff.getNumberOfWhiteSpaceDifferences() >= 0 ? diff.getNumberOfWhiteSpaceDifferences() : "N/A", valueStyle));
					
					return new SummaryRow(row, diff.getStep(), null, diff.getBaseModuleStep());
				})
				.toList();
	}

	@Override
	protected String getTitle() {
		return "Difference Summary";
	}
	
	@Override
	protected String getSummaryId() {
		return "Difference-Summary";
	}
	
	@Override
	public int getSortNumber() {
		return 20;
	}
}
