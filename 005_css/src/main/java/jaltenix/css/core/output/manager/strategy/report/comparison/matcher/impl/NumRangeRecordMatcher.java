package jaltenix.css.core.output.manager.strategy.report.comparison.matcher.impl;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Number matching based on range: matches when the start or the end of the range lies
 * inside the range of the other record, bounds included.
 */
public class NumRangeRecordMatcher extends DataRecordRangeMatcher<Integer>
{
    @Override
    protected boolean matches(Pair<Integer, Integer> pRecordToMatchRange, Pair<Integer, Integer> pOtherRecord)
    {
        // The other record does not match when either of its bounds is missing. Equal bounds
        // match: a start of 5 against the range 5 to 10 is true, and 4 is false.
        return pOtherRecord.getLeft() != null && pOtherRecord.getRight() != null
                && ((pRecordToMatchRange.getLeft() != null
                        && (pRecordToMatchRange.getLeft() >= pOtherRecord.getLeft())
                        && (pRecordToMatchRange.getLeft() <= pOtherRecord.getRight()))
                || (pRecordToMatchRange.getRight() != null
                        && (pRecordToMatchRange.getRight() >= pOtherRecord.getLeft())
                        && (pRecordToMatchRange.getRight() <= pOtherRecord.getRight())));
    }

    @Override
    protected String getRangeStartKeyIdentifier()
    {
        return "RAR1";
    }

    @Override
    protected String getRangeEndKeyIdentifier()
    {
        return "RAR2";
    }
}
