/*
 * Fetching exception whose message names a step absent from the baseline;
 * CSSBaselineSource.getData throws it.
 */
package jaltenix.css.core.environment;

@SuppressWarnings("all")
public class MissingBaselineStepException extends EnvironmentFetchingException
{
    public MissingBaselineStepException(String pStep)
    {
        super(String.format("%s is missing from baseline source and cannot be reported.", pStep));
    }
}
