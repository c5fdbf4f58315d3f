/*
 * Wraps a framework failure under the fixed code FCDA-99001, with either a message or the cause's
 * message as parameter.
 */
package jaltenix.core.dataaccess.exceptions;

public class FlexFrameworkException extends FlexAPIException
{
  private static final long serialVersionUID = -4443648823590301829L;

  
  public FlexFrameworkException(final String pMessage)
  {
    super("FCDA-99001", pMessage);
  }

  public FlexFrameworkException(Throwable pCause)
  {
    super(pCause, "FCDA-99001");
  }
}
