package jaltenix.core.dataaccess.exceptions;

/**
 * Thrown when caller doesn't have sufficient privileges to read the row or set
 * the values.
 * 
 */
public class FlexSecurityViolationException extends FlexAPIException
{
  private static final long serialVersionUID = -8676622655403013430L;

  public FlexSecurityViolationException(final String pCode, final Object... pParams)
  {
    // The caller supplies the code, so any bundle message may be used for a privilege failure.
    super(pCode, pParams);
  }
}
