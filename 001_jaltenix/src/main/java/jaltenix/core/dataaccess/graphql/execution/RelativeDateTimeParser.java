package jaltenix.core.dataaccess.graphql.execution;

import jaltenix.core.dataaccess.graphql.FlexGraphQLException;
import jaltenix.core.dataaccess.graphql.schema.enums.FilterJoinEnum;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses the value of the rel (Relative) where type: a signed amount and a unit counted from now, e.g. "-7d"
 * (the last 7 days) or "+2h" (the next 2 hours). Units: m minutes, h hours, d days, w weeks, M months, y years.
 * The column must fall between now and the moment the expression names.
 */
public class RelativeDateTimeParser
{
    /**
     * The sign is optional and blanks may sit between the digits and the unit. The unit letter is
     * case-sensitive: "m" means minutes and "M" means months.
     */
    private static final Pattern EXPRESSION = Pattern.compile("([+-]?)(\\d+)\\s*([mhdwMy])");

    private final FlexDBQueryCriteria mCriteria;
    private final FilterJoinEnum mJoinEnum;

    public RelativeDateTimeParser(FlexDBQueryCriteria pCriteria, FilterJoinEnum pJoinEnum)
    {
        mCriteria = pCriteria;
        mJoinEnum = pJoinEnum;
    }

    public void applyToCriteria(String pExpression, Integer pAttributeIndex)
    {
        Matcher matcher = EXPRESSION.matcher(pExpression == null ? "" : pExpression.trim());
        if (!matcher.matches())
        {
            throw new FlexGraphQLException("Invalid relative date expression " + pExpression + ", expected e.g. -7d", "FDGQL_INVALID_INPUT_ARG");
        }
        // A missing sign counts as forward. A digit run too long for a long throws
        // NumberFormatException instead of the invalid-input error above.
        long amount = Long.parseLong(matcher.group(2)) * ("-".equals(matcher.group(1)) ? -1 : 1);
        // Both bounds come from this one reading of the clock, so the range is exactly the
        // expression's length.
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime other = switch (matcher.group(3))
        {
            case "m" -> now.plusMinutes(amount);
            case "h" -> now.plusHours(amount);
            case "d" -> now.plusDays(amount);
            case "w" -> now.plusWeeks(amount);
            case "M" -> now.plusMonths(amount);
            // Only "y" reaches this branch, because the pattern admits no other unit.
            default -> now.plusYears(amount);
        };
        // The bounds are swapped for negative amounts so start never follows end. For example,
        // "-7d" at 10:00 on the 8th gives 10:00 on the 1st to 10:00 on the 8th. "+0d" gives start
        // equal to end.
        Timestamp start = Timestamp.valueOf(amount < 0 ? other : now);
        Timestamp end = Timestamp.valueOf(amount < 0 ? now : other);

        // Same grouping as the between where type.
        if (mJoinEnum == FilterJoinEnum.and)
        {
            mCriteria.andOnOrAfter(pAttributeIndex, start);
            mCriteria.andOnOrBefore(pAttributeIndex, end);
        }
        else
        {
            // With an or-join both bounds sit in parentheses, so the range stays one term next to
            // the preceding filters.
            mCriteria.orStartParentheses();
            mCriteria.orOnOrAfter(pAttributeIndex, start);
            mCriteria.andOnOrBefore(pAttributeIndex, end);
            mCriteria.endParentheses();
        }
    }
}
