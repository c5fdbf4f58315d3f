/*
 * Supplies the per-step difference counts that DifferenceSummary renders.
 */
package jaltenix.css.core.output.summary.comparison;

import java.util.List;

public interface IDifferenceStats {
	List<DifferenceSummaryInput> getDifferenceInfo();
}
