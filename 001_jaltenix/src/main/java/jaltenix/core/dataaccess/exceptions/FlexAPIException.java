/*
 * Error codes become user-facing text here: each constructor turns a code and parameters into a
 * message through FlexMessages before handing both to the superclass. With a cause, the cause's
 * message is added as the last format parameter. Two settable fields let callers attach which
 * attribute failed and why.
 */
package jaltenix.core.dataaccess.exceptions;

import jaltenix.ff.common.core.exceptions.FlexRuntimeException;

public class FlexAPIException extends FlexRuntimeException
{

  private static final long serialVersionUID = -3953340883329401426L;

  
  /**
   * Optional attribute name and error text, set after construction; both stay null unless a caller
   * assigns them.
   */
  protected  String mErrorAttributeName;
  protected  String mErrorAttributeError;

  
  /**
   * The message is resolved at construction, so the bundle must already hold pCode or the text
   * becomes "No message found for" plus the code.
   */
  public FlexAPIException(final String pCode, final Object... pParams)
  {
    super(pCode, _findMessage(pCode, pParams));
  }

  public FlexAPIException(final Throwable pCause, final String pCode, final Object... pParams)
  {
    super(pCode, _findMessage(pCause, pCode, pParams), pCause);
  }

  private static String _findMessage(final Throwable pCause, final String pCode, final Object... pParams)
  {
    return FlexMessages.getMessage(pCause, pCode, pParams);
  }

  private static String _findMessage(final String pCode, final Object... pParams)
  {
    return FlexMessages.getMessage(pCode, pParams);
  }


  public void setErrorAttributeName(String pErrorAttributeName)
  {
    mErrorAttributeName = pErrorAttributeName;
  }

  public String getErrorAttributeName()
  {
    return mErrorAttributeName;
  }

  public void setErrorAttributeError(String pErrorAttributeError)
  {
    mErrorAttributeError = pErrorAttributeError;
  }

  public String getErrorAttributeError()
  {
    return mErrorAttributeError;
  }
}
