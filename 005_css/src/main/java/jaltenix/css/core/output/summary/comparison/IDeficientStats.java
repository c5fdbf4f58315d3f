/*
 * Supplies the per-step deficient-record counts that DeficientRecordSummary renders.
 */
package jaltenix.css.core.output.summary.comparison;

import java.util.List;

/**
 * The Interface IDeficientStats.
 *
 */
public interface IDeficientStats {
	List<DeficientRecordSummaryInput> getDeficientInfo();
}
