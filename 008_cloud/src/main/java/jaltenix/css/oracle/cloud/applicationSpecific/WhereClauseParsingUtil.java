package jaltenix.css.oracle.cloud.applicationSpecific;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Removes the predicates of a value set where clause that cannot run outside the application: those
 * holding a bind parameter (":name", ":{...}" or "?"). Comments ("--" to the end of the line) are dropped first.
 */
public class WhereClauseParsingUtil
{
  /**
   * A bind is a colon followed by a letter, underscore, $ or {, or any question mark. A colon
   * before a digit or a space does not count.
   */
  private static final Pattern BIND_PATTERN = Pattern.compile(":[A-Za-z_${]|\\?");

  private WhereClauseParsingUtil()
  {
  }

  /**
   * Splits the clause at its top-level AND/OR connectors (outside parentheses and quotes) and keeps
   * only the predicates without binds. A leading WHERE is kept; when nothing is left, "1 = 1" stands
   * in, so the clause still reads as a condition.
   *
   * @param pWhereClause the where clause, with or without its WHERE keyword
   * @return the clause without parameterized predicates
   */
  public static String removeParameterizedStatementsFromWhereClause(String pWhereClause)
  {
    if (pWhereClause == null)
    {
      return null;
    }
    String where = stripComments(pWhereClause).trim();
    String prefix = "";
    // WHERE counts as the keyword only when no letter or digit follows, so "whereabouts = 1" stays
    // whole. The prefix is rebuilt with a single space.
    if (where.toLowerCase().startsWith("where") && (where.length() == 5 || !Character.isLetterOrDigit(where.charAt(5))))
    {
      prefix = where.substring(0, 5) + " ";
      where = where.substring(5).trim();
    }

    List<String> predicates = new ArrayList<>();
    List<String> connectors = new ArrayList<>();
    int depth = 0;
    boolean inQuote = false;
    int start = 0;
    for (int i = 0; i < where.length(); i++)
    {
      char c = where.charAt(i);
      // A doubled quote inside a literal toggles twice, so the literal stays open.
      if (c == '\'')
      {
        inQuote = !inQuote;
      }
      else if (!inQuote && c == '(')
      {
        depth++;
      }
      else if (!inQuote && c == ')')
      {
        depth--;
      }
      else if (!inQuote && depth == 0 && (i == 0 || Character.isWhitespace(where.charAt(i - 1))))
      {
        String connector = connectorAt(where, i);
        if (connector != null)
        {
          predicates.add(where.substring(start, i).trim());
          connectors.add(connector);
          // Jump past the connector so its letters are not part of the next predicate.
          i += connector.length() - 1;
          start = i + 1;
        }
      }
    }
    predicates.add(where.substring(start).trim());

    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < predicates.size(); i++)
    {
      String predicate = predicates.get(i);
      // Literals are blanked first, so a colon or question mark inside quotes is not a bind. Empty
      // pieces, e.g. from a leading AND, are dropped.
      if (predicate.isEmpty() || BIND_PATTERN.matcher(withoutLiterals(predicate)).find())
      {
        continue;
      }
      if (sb.length() > 0)
      {
        // A kept predicate gets the connector that preceded it, unless it is the first one kept.
        // "a = :p AND b = 1 OR c = 2" becomes "b = 1 OR c = 2".
        sb.append(' ').append(connectors.get(i - 1)).append(' ');
      }
      sb.append(predicate);
    }
    // When every predicate is dropped, "1 = 1" keeps the clause a valid condition, e.g. "WHERE a =
    // :p" becomes "WHERE 1 = 1".
    return prefix + (sb.length() > 0 ? sb.toString() : "1 = 1");
  }

  /**
   * Matches AND or OR case-insensitively, only when whitespace follows. "ORDER" or a connector at
   * the very end is not matched. The text keeps its original case.
   */
  private static String connectorAt(String pWhere, int pIndex)
  {
    for (String connector : new String[]{"AND", "OR"})
    {
      int end = pIndex + connector.length();
      if (pWhere.regionMatches(true, pIndex, connector, 0, connector.length())
              && end < pWhere.length() && Character.isWhitespace(pWhere.charAt(end)))
      {
        return pWhere.substring(pIndex, end);
      }
    }
    return null;
  }

  /**
   * Drops "--" comments outside quotes up to the end of the line, keeping the newline. A comment
   * without a newline ends the clause.
   */
  private static String stripComments(String pWhere)
  {
    StringBuilder sb = new StringBuilder();
    boolean inQuote = false;
    for (int i = 0; i < pWhere.length(); i++)
    {
      char c = pWhere.charAt(i);
      if (c == '\'')
      {
        inQuote = !inQuote;
      }
      if (!inQuote && c == '-' && i + 1 < pWhere.length() && pWhere.charAt(i + 1) == '-')
      {
        int eol = pWhere.indexOf('\n', i);
        if (eol < 0)
        {
          break;
        }
        // The loop's increment then lands on the newline, which is copied.
        i = eol - 1;
        continue;
      }
      sb.append(c);
    }
    return sb.toString();
  }

  /**
   * Each quoted literal becomes '' so its contents can't look like a bind, e.g. "x = ':a'" becomes
   * "x = ''".
   */
  private static String withoutLiterals(String pPredicate)
  {
    return pPredicate.replaceAll("'[^']*'", "''");
  }
}
