package jaltenix.ff.common.core.properties;

import java.util.Map;

/**
 * The loaded data of one properties set; the data may be null when a load failed.
 */
public class PropertiesDataHolder
{
  /**
   * Not volatile, unlike mData, so a name set on one thread has no visibility guarantee for
   * readers on another.
   */
  private String mName;
  /**
   * Volatile, so a map set on one thread is seen by readers on other threads without locking.
   */
  private volatile Map<String, String> mData;

  public PropertiesDataHolder()
  {
  }

  public String getName()
  {
    return mName;
  }

  public void setName(String pName)
  {
    mName = pName;
  }

  public Map<String, String> getData()
  {
    return mData;
  }

  public void setData(Map<String, String> pData)
  {
    mData = pData;
  }
}
