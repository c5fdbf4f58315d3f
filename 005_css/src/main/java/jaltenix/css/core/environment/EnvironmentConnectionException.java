/*
 * Checked exception declared by the data-source fetch methods; built from a message or a cause.
 */
package jaltenix.css.core.environment;

@SuppressWarnings("all")
public class EnvironmentConnectionException extends Exception
{

    public EnvironmentConnectionException(String message)
    {
        super(message);
    }

    public EnvironmentConnectionException(Throwable pCause)
    {
        super(pCause);
    }
}
