/*
 * Row-not-found error under FCDA-99011; type and id become one parameter, for example ("Order",
 * 42) gives "Order#42".
 */
package jaltenix.core.dataaccess.exceptions;

public class FlexRowNotFoundException extends FlexAPIException
{
  private static final long serialVersionUID = -2572913885961358784L;

  public FlexRowNotFoundException(final Long pId, final String pType)
  {
    super("FCDA-99011", pType + "#" + pId);
  }
  public FlexRowNotFoundException(final String pId, final String pType)
  {
    super("FCDA-99011", pType + "#" + pId);
  }
}
