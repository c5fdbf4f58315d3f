/*
 * Checked exception thrown by credential store getSecret calls; each constructor hands its
 * message, cause or both straight to Exception.
 */
package jaltenix.fd.model.integration.util;

/**
 * Checked exception of the integration API (credential stores).
 */
public class ApiException
  extends Exception
{
  private static final long serialVersionUID = 1L;

  public ApiException(String pMessage)
  {
    super(pMessage);
  }

  public ApiException(Throwable pCause)
  {
    super(pCause);
  }

  public ApiException(String pMessage, Throwable pCause)
  {
    super(pMessage, pCause);
  }
}
