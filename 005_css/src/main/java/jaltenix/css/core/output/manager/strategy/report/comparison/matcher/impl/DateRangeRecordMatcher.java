/*
 * Date form of the range test. It matches on an exact pair of bounds, or when the record's start
 * or end falls inside the other record's range, with the bounds included. A null bound on the
 * other record counts as open.
 */
package jaltenix.css.core.output.manager.strategy.report.comparison.matcher.impl;

import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.tuple.Pair;

public class DateRangeRecordMatcher extends DataRecordRangeMatcher<Date>
{
    @Override
    protected boolean matches(Pair<Date, Date> pRecordToMatchRange, Pair<Date, Date> pOtherRecord)
    {
        Date recordStart = pRecordToMatchRange.getLeft();
        Date recordEnd = pRecordToMatchRange.getRight();
        // Range specifies exact match
        if (FlexCommonUtils.areEqual(recordStart, pOtherRecord.getLeft()) && FlexCommonUtils.areEqual(recordEnd, pOtherRecord.getRight()))
        {
            return true;
        }
        // Start of the range match
        else if ((recordStart != null) && isDateAfterOrEqual(recordStart, pOtherRecord.getLeft()) && isDateBeforeOrEqual(recordStart, pOtherRecord.getRight()))
        {
            return true;
        }
        // End of the range match
        else return (recordEnd != null) && isDateAfterOrEqual(recordEnd, pOtherRecord.getLeft()) && isDateBeforeOrEqual(recordEnd, pOtherRecord.getRight());
    }

    private boolean isDateAfterOrEqual(@Nonnull Date pDate, @Nullable Date pTarget)
    {
        // A missing bound is open, so a start with no other end matches any later date. The number
        // and character matchers instead reject a record with a missing bound.
        if (pTarget == null)
        {
            return true;
        }
        return pDate.after(pTarget) || pDate.equals(pTarget);
    }

    private boolean isDateBeforeOrEqual(@Nonnull Date pDate, @Nullable Date pTarget)
    {
        if (pTarget == null)
        {
            return true;
        }
        return pDate.before(pTarget) || pDate.equals(pTarget);
    }

    @Override
    protected String getRangeStartKeyIdentifier()
    {
        return "RDR1";
    }

    @Override
    protected String getRangeEndKeyIdentifier()
    {
        return "RDR2";
    }
}
