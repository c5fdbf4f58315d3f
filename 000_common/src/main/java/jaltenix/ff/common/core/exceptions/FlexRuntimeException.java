package jaltenix.ff.common.core.exceptions;

import jaltenix.ff.common.core.logging.FlexLogger;

/**
 * Unchecked exception of the common library, with an optional message code. The message reads
 * "code: message" when a code is given. A new instance logs itself unless a subclass returns
 * false from logOnInit().
 */
public class FlexRuntimeException
  extends RuntimeException
{
  private static final long serialVersionUID = 1L;
  private static final String CLZ_NAM = FlexRuntimeException.class.getName();
  private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

  private final String mCode;

  public FlexRuntimeException(String pMessage)
  {
    this(null, pMessage, null);
  }

  public FlexRuntimeException(Throwable pCause)
  {
    this(null, pCause == null ? null : pCause.toString(), pCause);
  }

  public FlexRuntimeException(String pMessage, Throwable pCause)
  {
    this(null, pMessage, pCause);
  }

  public FlexRuntimeException(String pCode, String pMessage)
  {
    this(pCode, pMessage, null);
  }

  public FlexRuntimeException(String pCode, String pMessage, Throwable pCause)
  {
    // With code "E12" and message "Not found", getMessage() gives "E12: Not found".
    super(pCode == null ? pMessage : pCode + ": " + pMessage, pCause);
    mCode = pCode;
    // logOnInit() runs inside this constructor, before subclass fields are set, so an override
    // must not read its own fields.
    if (logOnInit())
    {
      // getClass() names the subclass actually created.
      LOG.logWarning("<init>", "{0}: {1}", getClass().getName(), getMessage());
    }
  }

  /**
   * Whether a new instance logs itself; subclasses return false to stay quiet.
   */
  protected boolean logOnInit()
  {
    return true;
  }

  public String getCode()
  {
    return mCode;
  }
}
