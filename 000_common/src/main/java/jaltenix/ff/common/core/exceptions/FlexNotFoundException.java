package jaltenix.ff.common.core.exceptions;

/**
 * Something that was asked for does not exist.
 */
public class FlexNotFoundException
  extends FlexRuntimeException
{
  private static final long serialVersionUID = 1L;

  /**
   * Logged as a warning on creation, as every FlexRuntimeException is.
   */
  public FlexNotFoundException(String pMessage)
  {
    super(pMessage);
  }
}
