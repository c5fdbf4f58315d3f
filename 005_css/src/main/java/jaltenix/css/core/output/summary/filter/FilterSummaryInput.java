/*
 * Pairs a process group step with one line of readable filter text, which FilterSummary writes
 * under the step and lists in its summary table.
 */
package jaltenix.css.core.output.summary.filter;

import jaltenix.css.core.output.summary.SummaryInput;
import jaltenix.css.core.process.input.ProcessGroupStep;

/**
 * The Class FilterSummaryInput.
 *
 */
public class FilterSummaryInput extends SummaryInput {

	private final String mFilterDetails;
	
	public FilterSummaryInput(ProcessGroupStep pStep, String pFilterDetails) {
		super(pStep);
		this.mFilterDetails = pFilterDetails;
	}

	public String getFilterDetails() {
		return mFilterDetails;
	}
}
