/*
 * Key matcher that pairs records whose fields marked "C" join to equal values.
 */
package jaltenix.css.core.output.manager.strategy.report.comparison.matcher.impl;

public class PrimaryRecordMatcher extends DataRecordKeyMatcher
{
    public static final String COMPARISON_KEY_ID = "C";

    @Override
    protected String getKeyIdentifier()
    {
        return COMPARISON_KEY_ID;
    }
}
