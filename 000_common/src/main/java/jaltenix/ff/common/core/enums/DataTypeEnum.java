package jaltenix.ff.common.core.enums;

import java.io.Serializable;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Data types of configurable values; the constant names are the values stored in the database.
 * fromString converts text to the typed value (null for empty text, IllegalArgumentException for
 * text of the wrong form) and toString(Serializable) converts back, so the two round trip.
 * Date and TimeStamp values are java.sql.Timestamp.
 */
public enum DataTypeEnum
{
  /**
   * The constants carry java.lang type names, so inside this enum those classes must be written
   * fully qualified.
   */
  String,
  Integer,
  Long,
  Float,
  Boolean,
  Date,
  TimeStamp;

  /** Separator of the values of a multi-select value. */
  private static final java.lang.String LIST_SEPARATOR = ",";

  /**
   * @return the constant with this name, ignoring case; null for null
   */
  public static DataTypeEnum getInstance(java.lang.String pName)
  {
    if (pName == null)
      return null;
    for (DataTypeEnum type : values())
    {
      // The name is trimmed and compared without case, so " integer " gives Integer; an unknown
      // name throws instead of returning null.
      if (type.name().equalsIgnoreCase(pName.trim()))
        return type;
    }
    throw new IllegalArgumentException("Unknown data type " + pName);
  }

  public boolean isNumberType()
  {
    return this == Integer || this == Long || this == Float;
  }

  public Serializable fromString(java.lang.String pValue)
  {
    // String returns the text untouched, even blank; every other type turns blank text into null.
    if (this == String)
      return pValue;
    if (pValue == null || pValue.trim().isEmpty())
      return null;
    java.lang.String value = pValue.trim();
    switch (this)
    {
      case Integer:
        return java.lang.Integer.valueOf(value);
      case Long:
        return java.lang.Long.valueOf(value);
      case Float:
        // Float values are held as Double.
        return Double.valueOf(value);
      case Boolean:
        // true/false, and the Y/N, yes/no and 1/0 flags that database columns hold
        if ("true".equalsIgnoreCase(value) || "Y".equalsIgnoreCase(value) || "yes".equalsIgnoreCase(value) || "1".equals(value))
          return java.lang.Boolean.TRUE;
        if ("false".equalsIgnoreCase(value) || "N".equalsIgnoreCase(value) || "no".equalsIgnoreCase(value) || "0".equals(value))
          return java.lang.Boolean.FALSE;
        throw new IllegalArgumentException("Not a boolean: " + pValue);
      default:
        // Date and TimeStamp both become java.sql.Timestamp.
        return toTimestamp(value);
    }
  }

  /**
   * Accepts epoch milliseconds, the JDBC form "yyyy-MM-dd HH:mm:ss[.f]", ISO date-times with or
   * without offset, and plain dates "yyyy-MM-dd".
   */
  private static Timestamp toTimestamp(java.lang.String pValue)
  {
    // All digits means epoch milliseconds; this check comes first, so a number is never read as a
    // date.
    if (pValue.matches("-?\\d+"))
      return new Timestamp(java.lang.Long.parseLong(pValue));
    try
    {
      // Replacing T also takes ISO text without an offset, "yyyy-MM-ddTHH:mm:ss" read as
      // "yyyy-MM-dd HH:mm:ss" in the default time zone.
      return Timestamp.valueOf(pValue.replace('T', ' '));
    }
    catch (IllegalArgumentException e)
    {
      // try the other forms
    }
    try
    {
      // Needs an offset such as Z or +01:00; the instant is kept whatever the offset.
      return Timestamp.from(OffsetDateTime.parse(pValue).toInstant());
    }
    catch (DateTimeParseException e)
    {
      // try the other forms
    }
    try
    {
      // A plain date becomes midnight in the default time zone.
      return Timestamp.valueOf(LocalDate.parse(pValue).atStartOfDay());
    }
    catch (DateTimeParseException e)
    {
      throw new IllegalArgumentException("Not a date or timestamp: " + pValue, e);
    }
  }

  public java.lang.String toString(Serializable pValue)
  {
    if (pValue == null)
      return null;
    // Dates are written in the Timestamp form "yyyy-MM-dd HH:mm:ss.f", which toTimestamp reads
    // back.
    if (pValue instanceof Date)
      return new Timestamp(((Date) pValue).getTime()).toString();
    return pValue.toString();
  }

  /**
   * @return a List of the typed values of a comma-separated multi-select value
   */
  public Serializable fromStringList(java.lang.String pValue)
  {
    if (pValue == null)
      return null;
    ArrayList<Serializable> result = new ArrayList<>();
    // Empty text gives an empty list, not a list holding one null.
    if (pValue.isEmpty())
      return result;
    // Limit -1 keeps empty parts, so for Integer "1,,2" gives [1, null, 2].
    for (java.lang.String part : pValue.split(LIST_SEPARATOR, -1))
      result.add(fromString(part.trim()));
    return result;
  }

  /**
   * @return the comma-separated text of a multi-select value (a collection, an array or a single value)
   */
  public java.lang.String toStringList(Serializable pValue)
  {
    if (pValue == null)
      return null;
    List<Object> values = new ArrayList<>();
    // A String is split at the commas, so its parts are trimmed and joined again.
    if (pValue instanceof Collection)
      values.addAll((Collection<?>) pValue);
    else if (pValue instanceof Object[])
      values.addAll(java.util.Arrays.asList((Object[]) pValue));
    else if (pValue instanceof java.lang.String)
      values.addAll(java.util.Arrays.asList(((java.lang.String) pValue).split(LIST_SEPARATOR, -1)));
    else
      values.add(pValue);
    StringBuilder sb = new StringBuilder();
    for (Object value : values)
    {
      if (sb.length() > 0)
        sb.append(LIST_SEPARATOR);
      // Elements go through toString(Serializable) so dates keep the Timestamp form; nulls become
      // empty parts.
      java.lang.String text = value instanceof Serializable ? toString((Serializable) value) : java.lang.String.valueOf(value);
      sb.append(text == null ? "" : text.trim());
    }
    return sb.toString();
  }

  /**
   * @return true when the text converts to this type; empty text is valid
   */
  public boolean isValid(java.lang.String pValue)
  {
    // NumberFormatException is an IllegalArgumentException, and toTimestamp wraps its parse
    // failures in one, so every bad form returns false here.
    try
    {
      fromString(pValue);
      return true;
    }
    catch (IllegalArgumentException e)
    {
      return false;
    }
  }

  public boolean isValidValue(Serializable pValue)
  {
    // A value is valid when its text form converts back to this type.
    return pValue == null || isValid(toString(pValue));
  }
}
