/*
 * Raised under code FCDA-99999 with no parameters, so the bundle text is used unformatted.
 */
package jaltenix.core.dataaccess.exceptions;

public class FlexOptimisticLockException extends FlexAPIException
{
  private static final long serialVersionUID = 5022103368760937007L;

  public FlexOptimisticLockException()
  {
    super("FCDA-99999");
  }
}
