package jaltenix.ff.common.core.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A thread-safe map whose entries expire a fixed time after they were put.
 */
public class TimedCache<K, V>
{
  private final long mTimeToLiveMillis;
  private final Map<K, Entry<V>> mEntries = new ConcurrentHashMap<>();

  public TimedCache(long pTimeToLiveMillis)
  {
    mTimeToLiveMillis = pTimeToLiveMillis;
  }

  /**
   * @return the value, or null when there is none or it has expired
   */
  public V get(K pKey)
  {
    // ConcurrentHashMap refuses null keys, so a null key is answered here.
    if (pKey == null)
      return null;
    Entry<V> entry = mEntries.get(pKey);
    if (entry == null)
      return null;
    // An expired entry stays in the map until it is read, replaced, removed or cleared.
    if (System.currentTimeMillis() >= entry.mExpiresAt)
    {
      // This removes only this entry, so a value that another thread put again meanwhile is kept.
      mEntries.remove(pKey, entry);
      return null;
    }
    return entry.mValue;
  }

  public void put(K pKey, V pValue)
  {
    // ConcurrentHashMap holds no null values, so null means removal.
    if (pValue == null)
      mEntries.remove(pKey);
    else
      mEntries.put(pKey, new Entry<>(pValue, System.currentTimeMillis() + mTimeToLiveMillis));
  }

  public void remove(K pKey)
  {
    if (pKey != null)
      mEntries.remove(pKey);
  }

  public void clear()
  {
    mEntries.clear();
  }

  private static final class Entry<V>
  {
    private final V mValue;
    private final long mExpiresAt;

    private Entry(V pValue, long pExpiresAt)
    {
      mValue = pValue;
      mExpiresAt = pExpiresAt;
    }
  }
}
