package jaltenix.css.core.output.manager.strategy.report.comparison;

import jaltenix.css.core.metadata.pojo.ModuleStepField;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.DataRecordDiff;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.DataRecordMatch;

import javax.annotation.Nullable;

public interface IComparisonBehavior {

    /**
     * Determines whether or not to hide a record, depending on whether there are diffs from the other records in the result
     * @param pMatch the record match
     * @return true if the record should be hidden, false otherwise
     */
    boolean shouldHideRecord( DataRecordMatch pMatch );

    /**
     * Determines whether or not to hide a field, depending on whether it has any diffs, and whether or not the field is a user field
     * @param pFieldDef the field definition
     * @param pDiff the diff result for the field, or null if there is none
     * @param pMatch the record match
     * @return true if the field should be hidden, false otherwise
     */
    boolean shouldHideRecordField( ModuleStepField pFieldDef, @Nullable DataRecordDiff.FieldDiffResult pDiff, DataRecordMatch pMatch );

    /**
     * This returns an IComparisonBehavior configured to include or exclude differences that are
     * whitespace only.
     */
    IComparisonBehavior withExcludeWhiteSpaceDifferences( boolean pExclude );
}
