/*
 * Checked exception declared by the data-source fetch methods; built from a message or a cause.
 */
package jaltenix.css.core.environment;

@SuppressWarnings("all")
public class EnvironmentFetchingException extends Exception
{

    public EnvironmentFetchingException(String message)
    {
        super(message);
    }

    public EnvironmentFetchingException(Throwable pCause)
    {
        super(pCause);
    }
}
