package jaltenix.ff.common.core.properties;

/**
 * Loads one named properties set. A subclass implements checkAndLoad(), which returns the holder
 * with the fresh data (it may reuse the current holder from getPropertiesDataHolder()).
 */
public abstract class FlexPropertiesLoader
{
  private String mName;
  /**
   * Volatile, so getLoaded can read it without the lock and still see a fully loaded holder.
   */
  private volatile PropertiesDataHolder mPropertiesDataHolder;

  public FlexPropertiesLoader()
  {
  }

  protected abstract PropertiesDataHolder checkAndLoad();

  protected PropertiesDataHolder getPropertiesDataHolder()
  {
    return mPropertiesDataHolder;
  }

  public String getName()
  {
    return mName;
  }

  void setName(String pName)
  {
    mName = pName;
  }

  /**
   * Loads the data again and keeps the holder that checkAndLoad returns.
   */
  synchronized PropertiesDataHolder reload()
  {
    // Holds the same monitor as getLoaded's block, so a reload and a first load never run
    // together.
    mPropertiesDataHolder = checkAndLoad();
    return mPropertiesDataHolder;
  }

  /**
   * The loaded holder, loading it on first use.
   */
  PropertiesDataHolder getLoaded()
  {
    // The lock is taken only until the first load; the second check inside stops two threads from
    // loading twice.
    PropertiesDataHolder holder = mPropertiesDataHolder;
    if (holder == null)
    {
      synchronized (this)
      {
        holder = mPropertiesDataHolder;
        if (holder == null)
          holder = reload();
      }
    }
    return holder;
  }
}
