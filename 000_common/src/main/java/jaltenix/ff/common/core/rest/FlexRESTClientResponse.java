/*
 * Holds the status code and text body of one FlexRESTClient call and is immutable once built; the
 * body is null when the response carried no entity.
 */
package jaltenix.ff.common.core.rest;

/**
 * Status and body of a FlexRESTClient call.
 */
public class FlexRESTClientResponse
{
  private final int mResponseCode;
  private final String mResponseString;

  public FlexRESTClientResponse(int pResponseCode, String pResponseString)
  {
    mResponseCode = pResponseCode;
    mResponseString = pResponseString;
  }

  public int getResponseCode()
  {
    return mResponseCode;
  }

  public String getResponseString()
  {
    return mResponseString;
  }
}
