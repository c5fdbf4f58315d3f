/*
 * Stores one named context's values in a ConcurrentHashMap; strings go in as objects and come back
 * through toString().
 */
package jaltenix.ff.common.core.context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A named bag of values inside the thread's FlexContext.
 */
public class NamedContext
{
  private final Map<String, Object> mValues = new ConcurrentHashMap<>();

  public String getString(String pKey)
  {
    Object value = getObject(pKey);
    return value == null ? null : value.toString();
  }

  public void putString(String pKey, String pValue)
  {
    putObject(pKey, pValue);
  }

  public Object getObject(String pKey)
  {
    // ConcurrentHashMap.get throws NullPointerException on a null key, so a null key is read as
    // absent instead.
    return pKey == null ? null : mValues.get(pKey);
  }

  /**
   * A null value removes the key.
   */
  public void putObject(String pKey, Object pValue)
  {
    if (pValue == null)
      mValues.remove(pKey);
    else
      mValues.put(pKey, pValue);
  }

  public void remove(String pKey)
  {
    mValues.remove(pKey);
  }
}
