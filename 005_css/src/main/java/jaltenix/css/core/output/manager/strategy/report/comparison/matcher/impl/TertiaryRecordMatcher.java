/*
 * Key matcher that pairs records whose fields marked "TC" join equally.
 */
package jaltenix.css.core.output.manager.strategy.report.comparison.matcher.impl;

public class TertiaryRecordMatcher extends DataRecordKeyMatcher
{
    @Override
    protected String getKeyIdentifier()
    {
        return "TC";
    }
}
