/*
 * Framework error for an illegal call; the no-argument form supplies a fixed text as the message
 * parameter.
 */
package jaltenix.core.dataaccess.exceptions;

public class FlexIllegalInvocationException extends FlexFrameworkException
{
  private static final long serialVersionUID = 7095645290663179938L;

  public FlexIllegalInvocationException()
  {
    super("IllegalInvocationException - please contact acmesoft support.");
  }

  public FlexIllegalInvocationException(final String pMessage)
  {
    super(pMessage);
  }

}
