/*
 * Key matcher that pairs records whose fields marked "SC" join equally.
 */
package jaltenix.css.core.output.manager.strategy.report.comparison.matcher.impl;

public class SecondaryRecordMatcher extends DataRecordKeyMatcher
{
    @Override
    protected String getKeyIdentifier()
    {
        return "SC";
    }
}
