/*
 * Static, mostly null-tolerant helpers for strings, collections, reflection, number checks,
 * platform detection, sleeping and closing resources. The emptiness checks back the splitting and
 * joining helpers, and the toString overloads all funnel into the three-argument join. The close
 * helpers log failures at fine level instead of throwing. Reflective instance creation resolves
 * class names through the thread's context class loader, falling back to this class's own loader.
 */
package jaltenix.ff.common.core.utils;

import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.io.Closeable;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Small null-safe helpers used all over the program.
 */
public final class FlexCommonUtils
{
  private static final String CLZ_NAM = FlexCommonUtils.class.getName();
  private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

  private FlexCommonUtils()
  {
  }

  // Emptiness and equality

  public static boolean isEmpty(String pValue)
  {
    return pValue == null || pValue.isEmpty();
  }

  public static boolean isNotEmpty(String pValue)
  {
    return !isEmpty(pValue);
  }

  public static boolean isEmpty(Collection<?> pValue)
  {
    return pValue == null || pValue.isEmpty();
  }

  public static boolean isNotEmpty(Collection<?> pValue)
  {
    return !isEmpty(pValue);
  }

  public static boolean isEmpty(Map<?, ?> pValue)
  {
    return pValue == null || pValue.isEmpty();
  }

  public static boolean isNotEmpty(Map<?, ?> pValue)
  {
    return !isEmpty(pValue);
  }

  public static boolean areEqual(Object pFirst, Object pSecond)
  {
    return Objects.equals(pFirst, pSecond);
  }

  public static boolean areNotEqual(Object pFirst, Object pSecond)
  {
    return !areEqual(pFirst, pSecond);
  }

  // Instances

  /**
   * Creates an instance through the public no-arg constructor; failures are unchecked.
   */
  public static <T> T createInstance(Class<T> pClass)
  {
    try
    {
      // Any reflective failure becomes FlexRuntimeException with the cause attached: no no-arg
      // constructor, an abstract class, or a constructor that throws.
      return pClass.getDeclaredConstructor().newInstance();
    }
    catch (ReflectiveOperationException e)
    {
      throw new FlexRuntimeException("Unable to create an instance of " + pClass, e);
    }
  }

  public static Object createInstance(String pClassName)
  {
    try
    {
      // initialize=true runs the class's static initializers before the instance is created.
      return createInstance(Class.forName(pClassName, true, classLoader()));
    }
    catch (ClassNotFoundException e)
    {
      throw new FlexRuntimeException("Unable to create an instance of " + pClassName, e);
    }
  }

  private static ClassLoader classLoader()
  {
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    // Some threads have no context class loader, hence the fallback.
    return loader != null ? loader : FlexCommonUtils.class.getClassLoader();
  }

  // Strings and lists

  /**
   * @return null for null; a collection or array as comma-separated values; else String.valueOf
   */
  public static String toString(Object pValue)
  {
    if (pValue == null)
      return null;
    // Collection is tested before Object[]. Primitive arrays such as int[] are not Object[], so
    // they fall through to String.valueOf. Example: a list of 1, null, 3 gives "1,,3".
    if (pValue instanceof Collection)
      return toString((Collection<?>) pValue, ",");
    if (pValue instanceof Object[])
      return toString(Arrays.asList((Object[]) pValue), ",");
    return String.valueOf(pValue);
  }

  public static String toString(Collection<?> pValues, String pSeparator)
  {
    return toString(pValues, pSeparator, true);
  }

  /**
   * Joins the values with the separator.
   *
   * @param pIncludeEmpty whether null and empty values take a place in the result
   */
  public static String toString(Collection<?> pValues, String pSeparator, boolean pIncludeEmpty)
  {
    if (pValues == null)
      return null;
    StringBuilder sb = new StringBuilder();
    boolean first = true;
    for (Object value : pValues)
    {
      // Null becomes "", so with pIncludeEmpty true it still takes a slot. For example, a, null, b
      // with "," gives "a,,b", and with false it gives "a,b". An empty collection gives "".
      String text = value == null ? "" : String.valueOf(value);
      if (!pIncludeEmpty && text.isEmpty())
        continue;
      if (!first)
        sb.append(pSeparator);
      sb.append(text);
      first = false;
    }
    return sb.toString();
  }

  /**
   * @return the trimmed comma-separated values; an empty list for empty input
   */
  public static List<String> toList(String pCSV)
  {
    List<String> result = new ArrayList<>();
    if (isEmpty(pCSV))
      return result;
    // String.split drops trailing empty pieces but keeps inner ones. So "a, b,," gives [a, b],
    // while "a,,b" gives [a, "", b].
    for (String value : pCSV.split(","))
      result.add(value.trim());
    return result;
  }

  public static List<String> splitBySpace(String pValue)
  {
    return split(pValue, "\\s+");
  }

  public static List<String> splitByDot(String pValue)
  {
    return split(pValue, "\\.");
  }

  private static List<String> split(String pValue, String pRegex)
  {
    List<String> result = new ArrayList<>();
    if (isEmpty(pValue))
      return result;
    // Trimming first keeps leading whitespace from producing an empty first piece. Empty parts are
    // skipped, so splitByDot("a..b") gives [a, b].
    for (String part : pValue.trim().split(pRegex))
    {
      if (!part.isEmpty())
        result.add(part);
    }
    return result;
  }

  /**
   * @return the text cut into pieces of at most pChunkSize characters; empty for null
   */
  public static List<String> splitStringIntoChunks(String pValue, int pChunkSize)
  {
    List<String> result = new ArrayList<>();
    if (pValue == null)
      return result;
    // pChunkSize must be above zero, because the loop advances by it. Example: "abcdefg" with 3
    // gives "abc", "def", "g", and "" gives an empty list.
    for (int start = 0; start < pValue.length(); start += pChunkSize)
      result.add(pValue.substring(start, Math.min(pValue.length(), start + pChunkSize)));
    return result;
  }

  /**
   * @return the chunks joined in the order of their keys; null when there are none
   */
  public static String buildStringFromChunks(Map<Integer, String> pChunks)
  {
    if (isEmpty(pChunks))
      return null;
    StringBuilder sb = new StringBuilder();
    // The TreeMap orders keys numerically, so {2:"c", 0:"a", 1:"b"} gives "abc". Null chunks are
    // skipped, and a map holding only nulls gives "".
    for (String chunk : new TreeMap<>(pChunks).values())
    {
      if (chunk != null)
        sb.append(chunk);
    }
    return sb.toString();
  }

  /**
   * @return the text cut so that its UTF-8 form takes at most pMaxBytes bytes, never splitting a character
   */
  public static String getTruncatedByteLengthSafeString(String pValue, int pMaxBytes)
  {
    // Fast path: when the whole text already fits, it is returned unchanged.
    if (pValue == null || pValue.getBytes(StandardCharsets.UTF_8).length <= pMaxBytes)
      return pValue;
    int bytes = 0;
    int end = 0;
    while (end < pValue.length())
    {
      int codePoint = pValue.codePointAt(end);
      // This is the UTF-8 size of one code point: 1 byte for ASCII, 2 or 3 for most others, 4 for
      // a surrogate pair. Example: "aé€" with pMaxBytes 4 counts a=1, é=2 (total 3), then € needs
      // 3 more, so 6 > 4 stops it and "aé" is returned.
      int size = new String(Character.toChars(codePoint)).getBytes(StandardCharsets.UTF_8).length;
      if (bytes + size > pMaxBytes)
        break;
      bytes += size;
      // Advancing by one or two chars keeps a surrogate pair from being split.
      end += Character.charCount(codePoint);
    }
    return pValue.substring(0, end);
  }

  /**
   * @return the throwable's message (its text when it has none), cut to pMaxLength characters
   */
  public static String extractErrorMessage(Throwable pThrowable, int pMaxLength)
  {
    if (pThrowable == null)
      return null;
    String message = pThrowable.getMessage();
    // A throwable with a null message falls back to its toString. For example, a
    // NullPointerException without a message gives "java.lang.NullPointerException".
    if (isEmpty(message))
      message = pThrowable.toString();
    // The limit counts chars, not bytes.
    return message.length() > pMaxLength ? message.substring(0, pMaxLength) : message;
  }

  /**
   * "myValueID" and "MyValueId" become "MY_VALUE_ID".
   */
  public static String fromPascalOrCamelCaseToUppercaseSnakeCase(String pValue)
  {
    if (isEmpty(pValue))
      return pValue;
    // The first rule splits a lowercase letter or digit from a following capital: "myValueID"
    // becomes "my_Value_ID". The second rule splits a capital run from a capitalized word:
    // "XMLParser" becomes "XML_Parser", which ends as "XML_PARSER".
    return pValue.replaceAll("([a-z0-9])([A-Z])", "$1_$2")
                 .replaceAll("([A-Z])([A-Z][a-z])", "$1_$2")
                 .toUpperCase();
  }

  /**
   * @return "ClassName[field=value, ...]" of all instance fields, leaving out the named fields
   */
  public static String toDebugString(Object pObject, List<String> pOmittedFields)
  {
    if (pObject == null)
      return null;
    StringBuilder sb = new StringBuilder(pObject.getClass().getSimpleName()).append('[');
    boolean first = true;
    // Walks from the concrete class up to, but not including, Object, so inherited fields follow
    // the subclass's own. An omitted name applies at every level.
    for (Class<?> clazz = pObject.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass())
    {
      for (Field field : clazz.getDeclaredFields())
      {
        if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
            || (pOmittedFields != null && pOmittedFields.contains(field.getName())))
          continue;
        Object value;
        try
        {
          // setAccessible can throw a RuntimeException under module access rules. The field is
          // then shown as "?" rather than failing the whole string.
          field.setAccessible(true);
          value = field.get(pObject);
        }
        catch (RuntimeException | IllegalAccessException e)
        {
          value = "?";
        }
        if (!first)
          sb.append(", ");
        // Values go through String.valueOf, so null prints "null" and nested objects use their own
        // toString.
        sb.append(field.getName()).append('=').append(value);
        first = false;
      }
    }
    return sb.append(']').toString();
  }

  // Checks on strings

  public static boolean isInteger(String pValue)
  {
    try
    {
      // Null input throws inside the try and yields false. Trimming accepts " 42 ". Overflow fails
      // the check: "2147483648" is false here but true for isLong.
      Integer.parseInt(pValue.trim());
      return true;
    }
    catch (RuntimeException e)
    {
      return false;
    }
  }

  public static boolean isLong(String pValue)
  {
    try
    {
      Long.parseLong(pValue.trim());
      return true;
    }
    catch (RuntimeException e)
    {
      return false;
    }
  }

  public static boolean isFloat(String pValue)
  {
    try
    {
      // Accepts forms such as "1e3", "NaN" and "Infinity". Out-of-range values become infinity
      // rather than failing, so isFloat("1e40") is true.
      Float.parseFloat(pValue.trim());
      return true;
    }
    catch (RuntimeException e)
    {
      return false;
    }
  }

  public static boolean isDouble(String pValue)
  {
    try
    {
      Double.parseDouble(pValue.trim());
      return true;
    }
    catch (RuntimeException e)
    {
      return false;
    }
  }

  public static boolean isBoolean(String pValue)
  {
    // Null gives false. There is no trimming, so " true" is false too.
    return "true".equalsIgnoreCase(pValue) || "false".equalsIgnoreCase(pValue);
  }

  public static boolean isStartsWithLetter(String pValue)
  {
    // Only the first char is checked, and Character.isLetter also counts non-ASCII letters.
    return isNotEmpty(pValue) && Character.isLetter(pValue.charAt(0));
  }

  // Checks on characters

  public static boolean isLetter(char pChar)
  {
    return Character.isLetter(pChar);
  }

  public static boolean isDigit(char pChar)
  {
    return Character.isDigit(pChar);
  }

  public static boolean isUnderscore(char pChar)
  {
    return pChar == '_';
  }

  public static boolean isSpace(char pChar)
  {
    return pChar == ' ';
  }

  public static boolean isDot(char pChar)
  {
    return pChar == '.';
  }

  public static boolean isColon(char pChar)
  {
    return pChar == ':';
  }

  public static boolean isDash(char pChar)
  {
    return pChar == '-';
  }

  public static boolean isAt(char pChar)
  {
    return pChar == '@';
  }

  public static boolean isSquareBracket(char pChar)
  {
    return pChar == '[' || pChar == ']';
  }

  public static boolean isParentheses(char pChar)
  {
    return pChar == '(' || pChar == ')';
  }

  // Platform

  /** Tomcat sets catalina.home (and catalina.base) for the server it starts. */
  public static boolean isTomcat()
  {
    // Detection rests only on system properties, so any JVM started with one of them set, for
    // example through -D, counts as this server.
    return System.getProperty("catalina.home") != null || System.getProperty("catalina.base") != null;
  }

  /** WebLogic sets weblogic.Name to the server name. */
  public static boolean isWebLogic()
  {
    return System.getProperty("weblogic.Name") != null;
  }

  /** GlassFish sets com.sun.aas.instanceRoot to the domain folder. */
  public static boolean isGlassfish()
  {
    return System.getProperty("com.sun.aas.instanceRoot") != null;
  }

  public static boolean isWindows()
  {
    // The empty default gives false when os.name is not set.
    return System.getProperty("os.name", "").toLowerCase().startsWith("windows");
  }

  // Threads and resources

  /**
   * Sleeps; an interrupt ends the sleep early and is kept on the thread.
   */
  public static void sleep(long pMillis)
  {
    try
    {
      Thread.sleep(pMillis);
    }
    catch (InterruptedException e)
    {
      // Restoring the interrupt flag lets callers still see the interrupt after the sleep ends
      // early.
      Thread.currentThread().interrupt();
    }
  }

  public static void close(Closeable pCloseable)
  {
    if (pCloseable == null)
      return;
    try
    {
      pCloseable.close();
    }
    catch (Exception e)
    {
      // Close failures are only logged at fine level and never reach the caller.
      LOG.logFine("close", "Close failed", e);
    }
  }

  public static void closeInputStream(InputStream pInputStream)
  {
    close(pInputStream);
  }

  public static void closeJDBCResource(Connection pConnection)
  {
    closeQuietly(pConnection);
  }

  public static void closeJDBCResource(Statement pStatement)
  {
    closeQuietly(pStatement);
  }

  public static void closeJDBCResource(ResultSet pResultSet)
  {
    closeQuietly(pResultSet);
  }

  /**
   * AutoCloseable covers Connection, Statement and ResultSet, so the three closeJDBCResource
   * overloads share this body. They all log under that name.
   */
  private static void closeQuietly(AutoCloseable pResource)
  {
    if (pResource == null)
      return;
    try
    {
      pResource.close();
    }
    catch (Exception e)
    {
      LOG.logFine("closeJDBCResource", "Close failed", e);
    }
  }
}
