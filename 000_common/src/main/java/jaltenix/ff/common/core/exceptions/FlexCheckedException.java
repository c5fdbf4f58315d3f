package jaltenix.ff.common.core.exceptions;

/**
 * Checked exception of the common library, with an optional message code. The message reads
 * "code: message" when a code is given; getPlainMessage() returns the message alone.
 */
public class FlexCheckedException
  extends Exception
{
  private static final long serialVersionUID = 1L;

  private final String mCode;
  private final String mPlainMessage;

  public FlexCheckedException(String pMessage)
  {
    this(null, pMessage, null);
  }

  public FlexCheckedException(Throwable pCause)
  {
    // The message is the cause's toString(), as with Exception(Throwable).
    this(null, pCause == null ? null : pCause.toString(), pCause);
  }

  public FlexCheckedException(String pMessage, Throwable pCause)
  {
    this(null, pMessage, pCause);
  }

  public FlexCheckedException(String pCode, String pMessage)
  {
    this(pCode, pMessage, null);
  }

  public FlexCheckedException(String pCode, String pMessage, Throwable pCause)
  {
    // With code "E12" and message "Not found", getMessage() gives "E12: Not found" and
    // getPlainMessage() gives "Not found".
    super(pCode == null ? pMessage : pCode + ": " + pMessage, pCause);
    mCode = pCode;
    mPlainMessage = pMessage;
  }

  public String getCode()
  {
    return mCode;
  }

  /**
   * @return the message without the code
   */
  public String getPlainMessage()
  {
    return mPlainMessage;
  }
}
