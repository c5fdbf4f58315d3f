/*
 * Comparison behavior that shows records with differences in full and cuts records without
 * differences down to their identifying fields. Whether a whole record is hidden follows the same
 * recursive rule over field results and child matches as the differences-only mode. The field
 * decision instead uses the record's own difference flag, so every field of a record that has a
 * difference stays visible.
 */
package jaltenix.css.core.runoption.options.differences;

import jaltenix.css.core.metadata.pojo.ModuleStepField;
import jaltenix.css.core.output.manager.strategy.report.comparison.IComparisonBehavior;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.DataRecordDiff;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.DataRecordMatch;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import javax.annotation.Nullable;

public class ShowRecordsWithDifferencesBehavior implements IComparisonBehavior {
	private boolean mExcludeWhitespaceDifferences = false;

	@Override
	public boolean shouldHideRecord(DataRecordMatch pCompareDataRecord) {
		// && binds tighter than ||, so a result passes when it is null or is a whitespace
		// difference while the flag is true.
		return pCompareDataRecord.getDiffResults().values().stream().allMatch(
				d -> d == null || DataRecordDiff.FieldDiffType.WHITESPACE_DIFF == d.type() && mExcludeWhitespaceDifferences
		) &&
					 pCompareDataRecord.getChildMatches().values().stream().allMatch(
							 childStepRecords -> childStepRecords.stream().allMatch(this::shouldHideRecord));
	}

	@Override
	public boolean shouldHideRecordField(ModuleStepField pFieldDef, @Nullable DataRecordDiff.FieldDiffResult pCompareField, DataRecordMatch pCompareRecord) {
		// In a record without a difference only identifying fields stay visible, and the field's
		// own diff result is not consulted.
		if (!pCompareRecord.hasRecordDifference()) {
			return FlexCommonUtils.isEmpty(pFieldDef.getIdentifying());
		}
		return false;
	}

	/**
	 * Returns a new instance carrying the flag, leaving this shared instance unchanged.
	 */
	@Override
	public IComparisonBehavior withExcludeWhiteSpaceDifferences(boolean pExcludeWhiteSpaceDifferences) {
		// A fresh copy leaves the shared enum instance at its default.
		ShowRecordsWithDifferencesBehavior behavior = new ShowRecordsWithDifferencesBehavior();
		behavior.mExcludeWhitespaceDifferences = pExcludeWhiteSpaceDifferences;
		return behavior;
	}
}
