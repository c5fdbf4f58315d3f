package jaltenix.ff.common.core.exceptions;

/**
 * An external process ended with a non-zero return code; the message carries its error output.
 */
public class FlexExternalProcessFailedException
  extends FlexRuntimeException
{
  private static final long serialVersionUID = 1L;

  private final String mErrors;
  private final int mReturnCode;

  public FlexExternalProcessFailedException(String pCommand, int pReturnCode, String pErrors)
  {
    // pErrors is the error output joined by newlines; it goes into the message and so into the
    // warning FlexRuntimeException logs on creation.
    super("External process [" + pCommand + "] failed with return code " + pReturnCode + ": " + pErrors);
    mReturnCode = pReturnCode;
    mErrors = pErrors;
  }

  public String getErrors()
  {
    return mErrors;
  }

  public int getReturnCode()
  {
    return mReturnCode;
  }
}
