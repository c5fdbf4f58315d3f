/*
 * Checks string helpers of FlexCommonUtils: splitting and joining lists, case conversion,
 * splitting a value into numbered chunks and rebuilding it, and cutting text to a byte length
 * without breaking characters. It also checks number and letter tests and detecting Tomcat from a
 * system property.
 */
package jaltenix.ff.common.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class FlexCommonUtilsTest
{
  @Test
  public void listsAndJoins()
  {
    // Items are split on commas and trimmed.
    assertEquals(Arrays.asList("a", "b", "c"), FlexCommonUtils.toList("a, b ,c"));
    // In this call empty and null items are left out, so only a and b are joined, with a space.
    assertEquals("a b", FlexCommonUtils.toString(Arrays.asList("a", "", null, "b"), " ", false));
    assertEquals("x,y", FlexCommonUtils.toString(Arrays.asList("x", "y")));
    assertNull(FlexCommonUtils.toString((Object) null));
    assertEquals(Arrays.asList("one", "two"), FlexCommonUtils.splitBySpace("  one   two "));
    // The run of capitals ID stays one word, giving MY_VALUE_ID.
    assertEquals("MY_VALUE_ID", FlexCommonUtils.fromPascalOrCamelCaseToUppercaseSnakeCase("myValueID"));
  }

  @Test
  public void chunksRebuildTheValue()
  {
    String value = "0123456789abcdefghij-";
    List<String> chunks = FlexCommonUtils.splitStringIntoChunks(value, 5);
    // Twenty-one characters in chunks of five give four full chunks and one of a single character.
    assertEquals(5, chunks.size());
    Map<Integer, String> numbered = new HashMap<>();
    // The map is filled in reverse, so rebuilding must go by the key numbers 1 to 5.
    for (int i = chunks.size() - 1; i >= 0; i--)
      numbered.put(i + 1, chunks.get(i));
    assertEquals(value, FlexCommonUtils.buildStringFromChunks(numbered));
  }

  @Test
  public void byteTruncationKeepsWholeCharacters()
  {
    String value = "ab\u00e9\u00e9";  // 2 + 2 + 2 bytes in UTF-8
    // Keeping 5 bytes would split the second é, so the cut stops after 4 bytes, at "abé".
    String cut = FlexCommonUtils.getTruncatedByteLengthSafeString(value, 5);
    assertEquals("ab\u00e9", cut);
    assertTrue(cut.getBytes(StandardCharsets.UTF_8).length <= 5);
    assertEquals(value, FlexCommonUtils.getTruncatedByteLengthSafeString(value, 6));
  }

  @Test
  public void numberChecks()
  {
    assertTrue(FlexCommonUtils.isLong("-12"));
    assertFalse(FlexCommonUtils.isLong("1.5"));
    assertFalse(FlexCommonUtils.isInteger(null));
    assertTrue(FlexCommonUtils.isStartsWithLetter("a1"));
    assertFalse(FlexCommonUtils.isStartsWithLetter("1a"));
  }

  @Test
  public void tomcatIsDetectedFromItsSystemProperty()
  {
    String before = System.getProperty("catalina.home");
    try
    {
      System.clearProperty("catalina.home");
      // Both properties are cleared, so neither of them can signal Tomcat.
      System.clearProperty("catalina.base");
      assertFalse(FlexCommonUtils.isTomcat());
      System.setProperty("catalina.home", "/opt/tomcat");
      assertTrue(FlexCommonUtils.isTomcat());
    }
    finally
    {
      if (before == null)
        System.clearProperty("catalina.home");
      else
        System.setProperty("catalina.home", before);
    }
  }
}
