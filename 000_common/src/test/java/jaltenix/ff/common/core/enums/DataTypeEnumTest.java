/*
 * Checks that DataTypeEnum constants turn text into typed values and back, read timestamps from
 * several text forms, split and join lists, and judge whether text or a value fits their type.
 */
package jaltenix.ff.common.core.enums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Arrays;

import org.junit.Test;

public class DataTypeEnumTest
{
  @Test
  public void valuesRoundTripThroughTheirText()
  {
    // Surrounding spaces are trimmed, and the result must equal the boxed Integer 42.
    assertEquals(42, DataTypeEnum.Integer.fromString(" 42 "));
    assertEquals(7000000000L, DataTypeEnum.Long.fromString("7000000000"));
    assertEquals(Boolean.TRUE, DataTypeEnum.Boolean.fromString("TRUE"));

    Timestamp ts = Timestamp.valueOf("2024-03-15 13:45:10.123");
    String text = DataTypeEnum.TimeStamp.toString(ts);
    // The text a timestamp is written as must read back to the same instant, milliseconds
    // included.
    assertEquals(ts, DataTypeEnum.TimeStamp.fromString(text));
    // epoch milliseconds and ISO text are read as well
    assertEquals(ts, DataTypeEnum.TimeStamp.fromString(String.valueOf(ts.getTime())));
    // A date with no time reads as midnight of that day.
    assertEquals(Timestamp.valueOf("2024-03-15 00:00:00"), DataTypeEnum.Date.fromString("2024-03-15"));

    Serializable list = DataTypeEnum.Long.fromStringList("1, 2,3");
    // Spaces around list items are dropped and the items become Long values. The joined form has
    // no spaces.
    assertEquals(Arrays.asList(1L, 2L, 3L), list);
    assertEquals("1,2,3", DataTypeEnum.Long.toStringList(list));

    // the constant names are the stored values
    assertEquals(DataTypeEnum.TimeStamp, DataTypeEnum.getInstance("TimeStamp"));
    // Empty text gives null instead of an error.
    assertNull(DataTypeEnum.Integer.fromString(""));
  }

  @Test(expected = IllegalArgumentException.class)
  public void invalidTimestampIsRefused()
  {
    DataTypeEnum.TimeStamp.fromString("last tuesday");
  }

  @Test
  public void isValidChecksTheForm()
  {
    assertTrue(DataTypeEnum.Long.isValid("12"));
    assertFalse(DataTypeEnum.Long.isValid("12a"));
    // Three billion is above Integer.MAX_VALUE, so it is valid text for Long but not for Integer.
    assertFalse(DataTypeEnum.Integer.isValid("3000000000"));
    assertFalse(DataTypeEnum.Boolean.isValid("maybe"));
    // The text N reads as false.
    assertEquals(Boolean.FALSE, DataTypeEnum.Boolean.fromString("N"));
    assertTrue(DataTypeEnum.Integer.isValidValue(5));
    assertFalse(DataTypeEnum.Integer.isValidValue("five"));
    assertTrue(DataTypeEnum.Float.isNumberType());
    assertFalse(DataTypeEnum.String.isNumberType());
  }
}
