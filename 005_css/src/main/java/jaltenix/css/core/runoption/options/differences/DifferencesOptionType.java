/*
 * Lists three difference display modes, each pairing a legend label with one comparison behavior
 * instance. That instance is created once, when the enum loads, and every use of the constant
 * shares it. DifferencesOption looks up constants by their names and asks the behavior for a copy
 * that carries the whitespace flag.
 */
package jaltenix.css.core.runoption.options.differences;

import jaltenix.css.core.output.manager.strategy.report.comparison.IComparisonBehavior;

public enum DifferencesOptionType {
	SHOW_ALL_FIELDS(
			"All Fields Shown",
			new ShowAllFieldsBehavior()
	),
	ONLY_SHOW_DIFFERENCES(
			"Differences Only",
			new ShowDifferencesOnlyBehavior()
	),
	SHOW_RECORDS_WITH_DIFFERENCES(
			"Records With Differences",
			new ShowRecordsWithDifferencesBehavior()
	);

	private final String mDisplayName;
	private final IComparisonBehavior mComparisonBehavior;

	DifferencesOptionType(String pDisplayName, IComparisonBehavior pComparisonBehavior) {
		mDisplayName = pDisplayName;
		mComparisonBehavior = pComparisonBehavior;
	}

	public String getDisplayName() {
		return this.mDisplayName;
	}

	/**
	 * Returns the shared instance, whose whitespace setting keeps its default.
	 */
	public IComparisonBehavior getComparisonBehavior() {
		return this.mComparisonBehavior;
	}
}
