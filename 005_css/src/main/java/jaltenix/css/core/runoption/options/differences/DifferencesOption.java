/*
 * Run option that reads a difference display mode and a whitespace flag from the run option map
 * and applies them to every comparison output strategy. The constructor parses both values.
 * modifyOutputManagers hands each comparison strategy its own behavior copy, isValid reports
 * whether a mode was given, and the legend method turns both settings into labelled text values.
 */
package jaltenix.css.core.runoption.options.differences;

import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.output.manager.OutputDocumentManager;
import jaltenix.css.core.output.manager.strategy.report.comparison.ComparisonStrategy;
import jaltenix.css.core.runoption.OutputRunOption;
import jaltenix.css.orchestration.RunOptionEnum;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class DifferencesOption extends OutputRunOption {
	private static final long serialVersionUID = -641704090686094089L;

	private DifferencesOptionType mDifferenceType;
	private final boolean mExcludeWhiteSpaceDifferences;

	public DifferencesOption(Map<RunOptionEnum, Serializable> pAllOptions) {
		super(pAllOptions);
		// Here we access through the enum name as the value
		var value = pAllOptions.get(RunOptionEnum.DIFFERENCE_OPTION);
		if (value != null) {
			// valueOf throws IllegalArgumentException when the text matches no constant name.
			mDifferenceType = DifferencesOptionType.valueOf(value.toString());
		}
		// A missing or non-Boolean value counts as false.
		mExcludeWhiteSpaceDifferences = Boolean.TRUE.equals(pAllOptions.get(RunOptionEnum.EXCLUDE_WHITE_SPACE_DIFFERENCE));
	}

	@Override
	public void modifyOutputManagers(List<OutputDocumentManager<?>> pManagers) {
		// With no mode given, every manager is left unchanged.
		if (mDifferenceType == null) {
			return;
		}
		pManagers.forEach(manager -> {
			var outputStrategy = manager.getOutputStrategy();
			// Managers with any other strategy type are skipped.
			if (outputStrategy instanceof ComparisonStrategy) {
				var compareStrat = (ComparisonStrategy) outputStrategy;
				// The behavior object of the enum constant is shared, so the whitespace flag is set
				// on a new instance.
				compareStrat.setDifferenceOptionType(
						mDifferenceType.getComparisonBehavior()
										.withExcludeWhiteSpaceDifferences(mExcludeWhiteSpaceDifferences)
				);
				// The flag is also set on the strategy itself, separately from the copy held by
				// the behavior.
				compareStrat.setExcludeWhitespaceDifference(mExcludeWhiteSpaceDifferences);
			}
		});
	}

	@Override
	public boolean isValid() {
		return mDifferenceType != null;
	}

	@Override
	public List<OutputLegendField> getRunOptionGroupLegendValues() {
		// The legend shows the mode's display name and the whitespace flag as Yes or No.
		return List.of(
				new OutputLegendField(
						"Difference Option",
						new TextValue(mDifferenceType.getDisplayName())),
				new OutputLegendField(
						"Exclude Whitespace Differences",
						new TextValue(mExcludeWhiteSpaceDifferences ? "Yes" : "No"))
		);
	}
}
