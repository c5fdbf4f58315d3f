package jaltenix.css.core.output.manager.strategy.report.comparison.matcher.impl;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Range matcher over String values read from the "RCR1" and "RCR2" comparison fields.
 */
public class CharRangeRecordMatcher extends DataRecordRangeMatcher<String>
{
    /**
     * If the start of the range is within the range of the other record, or if the
     * end of the range is within the range of the other record
     */
    @Override
    protected boolean matches(Pair<String, String> pRecordToMatchRange, Pair<String, String> pOtherRecord)
    {
        // Bounds are inclusive, so a bound equal to the other record's start or end matches. The
        // other record does not match when either of its bounds is missing.
        return pOtherRecord.getLeft() != null && pOtherRecord.getRight() != null
                && ((pRecordToMatchRange.getLeft() != null
                && (pRecordToMatchRange.getLeft().compareTo(pOtherRecord.getLeft()) >= 0)
                && (pRecordToMatchRange.getLeft().compareTo(pOtherRecord.getRight()) <= 0))
                || (pRecordToMatchRange.getRight() != null
                && (pRecordToMatchRange.getRight().compareTo(pOtherRecord.getLeft()) >= 0)
                && (pRecordToMatchRange.getRight().compareTo(pOtherRecord.getRight()) <= 0)));
    }

    @Override
    protected String getRangeStartKeyIdentifier()
    {
        return "RCR1";
    }

    @Override
    protected String getRangeEndKeyIdentifier()
    {
        return "RCR2";
    }
}
