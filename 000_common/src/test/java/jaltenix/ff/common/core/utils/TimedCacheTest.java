/*
 * Checks that a TimedCache entry is returned within its 150 ms life, is gone after 250 ms, and
 * that remove drops a fresh entry at once.
 */
package jaltenix.ff.common.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class TimedCacheTest
{
  @Test
  public void entriesExpireAfterTheirTimeToLive()
  {
    TimedCache<String, String> cache = new TimedCache<>(150L);
    cache.put("k", "v");
    assertEquals("v", cache.get("k"));
    FlexCommonUtils.sleep(250L);
    assertNull(cache.get("k"));

    cache.put("k", "w");
    cache.remove("k");
    assertNull(cache.get("k"));
  }
}
