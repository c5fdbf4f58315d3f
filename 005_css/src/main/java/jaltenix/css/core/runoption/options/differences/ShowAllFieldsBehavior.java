/*
 * Comparison behavior that hides nothing: every record and every field stays in the comparison
 * output whatever its differences are. It holds no state, so one instance can be shared freely.
 */
package jaltenix.css.core.runoption.options.differences;

import jaltenix.css.core.metadata.pojo.ModuleStepField;
import jaltenix.css.core.output.manager.strategy.report.comparison.IComparisonBehavior;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.DataRecordDiff;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.DataRecordMatch;

import javax.annotation.Nullable;

public class ShowAllFieldsBehavior implements IComparisonBehavior {

	@Override
	public boolean shouldHideRecord(DataRecordMatch pCompareDataRecord) {
		// Child records are not examined, since nothing is ever hidden.
		return false;
	}

	@Override
	public boolean shouldHideRecordField(ModuleStepField pFieldDef, @Nullable DataRecordDiff.FieldDiffResult pCompareField, DataRecordMatch pCompareRecord) {
		return false;
	}

	@Override
	public IComparisonBehavior withExcludeWhiteSpaceDifferences(boolean pExcludeWhiteSpaceDifferences) {
		// With no whitespace setting to carry, the shared instance is returned as is, and the flag
		// has no effect in this mode.
		return this;
	}
}
