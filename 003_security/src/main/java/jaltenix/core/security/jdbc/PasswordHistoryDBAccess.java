package jaltenix.core.security.jdbc;

import jaltenix.core.dataaccess.jdbc.FlexDBAccess;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.security.jdbc.entities.FlxPasswordHistoryDBRow;
import jaltenix.core.security.jdbc.entities.FlxUserDBRow;
import jaltenix.core.security.pojo.FlxPasswordHistoryDataObject;
import jaltenix.core.security.settings.FlexPasswordPolicySettings;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.sql.SQLException;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.shiro.authc.credential.DefaultPasswordService;

/**
 * Password history db access
 */
public class PasswordHistoryDBAccess extends FlexDBAccess {
  private static final FlexLogger LOG = FlexLogger.getLogger(PasswordHistoryDBAccess.class.getName());

  public PasswordHistoryDBAccess(FlexTransaction pTxn) {
    super(pTxn);
  }

  /**
   * Insert into password history table
   *
   * @throws SQLException
   */
  public void addPasswordToHistory(FlxPasswordHistoryDataObject pInput) throws SQLException {
    String methodName = "addPasswordToHistory";
    // Only the user id is logged, never the password data in the input.
    LOG.logFinerEntering(methodName, pInput != null ? pInput.getUserId() : null);

    // Insert data object into table
    createAndInsert(FlxPasswordHistoryDBRow.getTableDef(), pInput);

    LOG.logFinerExiting(methodName);
  }

  /**
   * Tests if requested password in pw history list limit
   *
   * @throws FlexRuntimeException
   */
  public boolean isRequestedPasswordValid(Long pUserId, String pRequestedPassword) throws FlexRuntimeException {
    String methodName = "isRequestedPasswordValid";
    LOG.logFinerEntering(methodName, pUserId);

    // Default value assumes valid
    boolean result = true;

    // If retrieved password list is empty, no further validation
    List<String> previousPasswords = getPreviousPasswordsForUser(pUserId);
    // The list always contains at least the current password (see getPreviousPasswordsForUser), so
    // this early return only guards an empty result.
    if (FlexCommonUtils.isEmpty(previousPasswords)) {
      LOG.logFinerExiting(methodName, result);
      return result;
    }

    // Load password list limit
    int passwordHistoryCount = FlexPasswordPolicySettings.singleton().getPasswordHistoryCount();

    // Iterate thru previous passwords, newest first
    DefaultPasswordService pws = new DefaultPasswordService();
    // Index 0 is the current password, so a history count of 3 checks the current password plus
    // the two newest history entries. A count of 0 or less rejects nothing.
    for (int i = 0; i < previousPasswords.size(); i++) {
      // Reject if it matches a password within the history limit
      if (pws.passwordsMatch(pRequestedPassword, previousPasswords.get(i)) && i + 1 <= passwordHistoryCount) {
        result = false;
        break;
      }
    }

    LOG.logFinerExiting(methodName, result);
    return result;
  }

  /**
   * Get user pw 1st, then look up pw history
   */
  @SuppressWarnings("Duplicates")
  private List<String> getPreviousPasswordsForUser(Long pUserId) {
    try {
      // Get user entry
      FlxUserDBRow userRow = FlxUserDBRow.getTableDef().selectByPrimaryKey(getTransaction(), pUserId);
      if (userRow == null) {
        // An unknown user is an error here, not an empty history, so a check never passes silently
        // for a user id that does not exist.
        throw new FlexRuntimeException("Invalid user supplied to password history check");
      }

      // Get password history
      List<FlxPasswordHistoryDBRow> passwordHistory =
        FlxPasswordHistoryDBRow.getTableDef().selectAll(getTransaction(),
                                                        FlxPasswordHistoryDBRow.getTableDef()
                                                          .createQueryCriteria()
                                                          .andEqual(FlxPasswordHistoryDBRow.USERID_INDEX, pUserId),
                                                        FlxPasswordHistoryDBRow.getTableDef()
                                                          .createOrderByCriteria()
                                                          .descending(FlxPasswordHistoryDBRow.CREATEDON_INDEX));

      // Collect previous passwords
      List<String> previousPasswords = passwordHistory.stream()
                                                      .map(FlxPasswordHistoryDBRow::getPassword)
                                                      .collect(Collectors.toList());

      // Put current pw at the beginning
      previousPasswords.add(0, userRow.getPassword());

      return previousPasswords;
    } catch (SQLException pE) {
      // SQLException is wrapped, so callers see only the unchecked FlexRuntimeException.
      throw new FlexRuntimeException(pE);
    }
  }
}
