/*
 * Comparison behavior that hides records and fields showing no real difference. A record is hidden
 * only when all its field results show no difference and all its child matches, recursively, would
 * be hidden as well. A field is hidden when it shows no difference, unless it is a history field
 * or an identifying field. Whitespace-only differences count as none only on a copy built with the
 * flag set to true.
 */
package jaltenix.css.core.runoption.options.differences;

import jaltenix.css.core.metadata.pojo.ModuleStepField;
import jaltenix.css.core.output.manager.strategy.report.comparison.IComparisonBehavior;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.DataRecordDiff;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.DataRecordMatch;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import javax.annotation.Nullable;

public class ShowDifferencesOnlyBehavior implements IComparisonBehavior {
	/**
	 * Stays false on the shared enum instance; only copies can carry true.
	 */
	private boolean mExcludeWhitespaceDifferences = false;

	@Override
	public boolean shouldHideRecord(DataRecordMatch pCompareDataRecord) {
		// allMatch is true on an empty stream, so a record with no diff results and no child
		// matches is hidden.
		return pCompareDataRecord.getDiffResults().values().stream().allMatch(this::hasNoDifference) &&
					 pCompareDataRecord.getChildMatches().values().stream().allMatch(
							 childStepRecords -> childStepRecords.stream().allMatch(this::shouldHideRecord));
	}

	@Override
	public boolean shouldHideRecordField(ModuleStepField pFieldDef, @Nullable DataRecordDiff.FieldDiffResult pCompareField, DataRecordMatch pCompareRecord) {
		var hasNoDifferences = hasNoDifference(pCompareField);
		// Always show identifying fields
		var notIdentifyingField = FlexCommonUtils.isEmpty(pFieldDef.getIdentifying());
		// For example, a non-identifying field with only a whitespace difference is hidden when
		// the flag is true, while a history field is always shown.
		return !pFieldDef.isHistoryField() && hasNoDifferences && notIdentifyingField;
	}

	private boolean hasNoDifference(DataRecordDiff.FieldDiffResult pDiffResult) {
		// A missing diff result means the field shows no difference.
		if (pDiffResult == null) {
			return true;
		}

		// Any other diff type, or a whitespace difference while the flag is false, counts as a
		// real difference.
		return DataRecordDiff.FieldDiffType.WHITESPACE_DIFF == pDiffResult.type()
					 && mExcludeWhitespaceDifferences;
	}

	/**
	 * Returns a new instance carrying the flag, leaving this shared instance unchanged.
	 */
	@Override
	public IComparisonBehavior withExcludeWhiteSpaceDifferences(boolean pExcludeWhiteSpaceDifferences) {
		ShowDifferencesOnlyBehavior behavior = new ShowDifferencesOnlyBehavior();
		behavior.mExcludeWhitespaceDifferences = pExcludeWhiteSpaceDifferences;
		return behavior;
	}
}
