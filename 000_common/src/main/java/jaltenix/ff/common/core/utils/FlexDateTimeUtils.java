package jaltenix.ff.common.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Date and time conversions with SimpleDateFormat patterns (English month and AM/PM names).
 */
public final class FlexDateTimeUtils
{
  private FlexDateTimeUtils()
  {
  }

  private static SimpleDateFormat format(String pFormat, TimeZone pTimeZone)
  {
    // A new formatter on every call, since SimpleDateFormat is not thread-safe. The English locale
    // keeps month and AM/PM names independent of the default locale.
    SimpleDateFormat format = new SimpleDateFormat(pFormat, Locale.ENGLISH);
    // Strict parsing: "2021-02-30" fails instead of rolling over to March 2.
    format.setLenient(false);
    // A null zone leaves the JVM default zone.
    if (pTimeZone != null)
      format.setTimeZone(pTimeZone);
    return format;
  }

  public static String dateToString(Date pDate, String pFormat, TimeZone pTimeZone)
  {
    return pDate == null ? null : format(pFormat, pTimeZone).format(pDate);
  }

  /**
   * @throws IllegalArgumentException when the text does not match the format
   */
  public static Date stringToDate(String pValue, String pFormat, TimeZone pTimeZone)
  {
    if (pValue == null)
      return null;
    try
    {
      return format(pFormat, pTimeZone).parse(pValue);
    }
    catch (ParseException e)
    {
      throw new IllegalArgumentException("Date " + pValue + " does not match the format " + pFormat, e);
    }
  }

  /**
   * Formats the calendar's time in the calendar's time zone.
   */
  public static String calendarToString(Calendar pCalendar, String pFormat)
  {
    return pCalendar == null ? null : format(pFormat, pCalendar.getTimeZone()).format(pCalendar.getTime());
  }

  /**
   * @return the time from pStart to pEnd in whole units
   */
  public static long diff(Date pStart, Date pEnd, TimeUnit pUnit)
  {
    // convert truncates toward zero: 90 minutes in HOURS gives 1. An end before the start gives a
    // negative result.
    return pUnit.convert(pEnd.getTime() - pStart.getTime(), TimeUnit.MILLISECONDS);
  }

  public static int getYear(Date pDate, TimeZone pTimeZone)
  {
    Calendar calendar = Calendar.getInstance(pTimeZone);
    calendar.setTime(pDate);
    return calendar.get(Calendar.YEAR);
  }
}
