/*
 * Turns a database SQLException into a constraint-violation error whose message comes from codes
 * registered at startup. The exception's message chain is uppercased and searched for each
 * registered code in turn. The first match selects that code's message from
 * FlexDataAccessMessages. With no match, a generic text is used.
 */
package jaltenix.core.dataaccess.exceptions;

import jaltenix.core.dataaccess.FlexDataAccessMessages;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Thrown when DB error is detected as a constraint violation
 */
public class FlexConstraintViolationException extends FlexAPIException
{

  private static final long    serialVersionUID = -5580259802060392159L;

  /**
   * Shared across threads and appended by registerConstraintCodes; duplicates are kept.
   */
  private static final List<String> sConstraintCodes = new ArrayList<>();

  
  public FlexConstraintViolationException(final SQLException pException)
  {
    super(pException, "FCDA-99007", _findConstraintErrorMessage(pException));
  }

  
  /**
   * Codes are inserted as-is into a case-sensitive search of uppercased text, so only upper-case
   * codes can match. For example, "violates constraint \"uk_x\"" becomes VIOLATES CONSTRAINT
   * "UK_X" and matches code UK_X.
   */
  private static String _findConstraintErrorMessage(final SQLException pException)
  {
    final String upperCaseMessages = concatMessages(pException);
    for (String code : sConstraintCodes) 
    {
      Pattern oraclePattern = Pattern.compile("CONSTRAINT \\([A-Z]+\\." + code + "\\)");
      if (oraclePattern.matcher(upperCaseMessages).find() || upperCaseMessages.contains("CONSTRAINT \"" + code + "\"")) 
      {
        return FlexDataAccessMessages.getMessage(code);
      }
    }
    return "Internal Error - Constraint Violation";
  }

  
  /**
   * Walks the cause chain, appending each non-null message uppercased plus a space, so every
   * nested message is searched.
   */
  private static String concatMessages(Throwable pCause)
  {
    StringBuilder sb = new StringBuilder();
    while (pCause != null) 
    {
      String message = pCause.getMessage();
      if (message != null)
      {
        sb.append(message.toUpperCase());
      }
      sb.append(' ');
      pCause = pCause.getCause();
    }
    return sb.toString();
  }


  /**
   * Null or empty lists are ignored; codes registered earlier are checked first.
   */
  public static void registerConstraintCodes(List<String> pConstraintCodes)
  {
    if (pConstraintCodes != null && !pConstraintCodes.isEmpty()) 
    {
      synchronized (sConstraintCodes)
      {
        sConstraintCodes.addAll(pConstraintCodes);
      }
    }
  }
}
