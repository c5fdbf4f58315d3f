/*
 * Validation failure carrying a code and parameters. Both constructors pass straight to
 * FlexAPIException; with a cause, the cause's message is appended as the final format parameter.
 */
package jaltenix.core.dataaccess.exceptions;

/**
 * Thrown when an input does not pass validation.
 * 
 */
public class FlexValidationException extends FlexAPIException
{
  private static final long serialVersionUID = -5785139192264773215L;

  public FlexValidationException(final Throwable pCause, final String pCode, final Object... pParams)
  {
    super(pCause, pCode, pParams);
  }

  public FlexValidationException(final String pCode, final Object... pParams)
  {
    super(pCode, pParams);
  }

}
