package jaltenix.css.core.output.manager.strategy.report.comparison.matcher.impl;

/**
 * Key matcher for the "AC" comparison fields; unlike the base default, a missing key or empty
 * value yields no matches.
 */
public class AlternateRecordMatcher extends DataRecordKeyMatcher
{
    @Override
    protected String getKeyIdentifier()
    {
        return "AC";
    }

    /**
     * Indicates that when the comparison key is missing or has no value, no records match
     * instead of all other records being passed through.
     */
    @Override
    protected boolean isTerminatingComparison()
    {
        return true;
    }
}
