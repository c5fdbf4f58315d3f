/*
 * Every public method follows one sequence: log entry, run the access check if there is one, open
 * a transaction, build a UserDBAccess on it, delegate, commit if the call writes, then log exit.
 * The access check runs before the transaction opens, so a refused caller reaches no database
 * code. Read methods never commit, while every write commits as the last step inside the try. The
 * password and reset methods log no input, and several login hooks log only the user name.
 */
package jaltenix.core.security.api;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;
import jaltenix.core.security.FlexCoreSecurityServicesConstants;
import jaltenix.core.security.jdbc.UserDBAccess;
import jaltenix.core.security.pojo.ConfirmPasswordInput;
import jaltenix.core.security.pojo.FlxUserAttrDefDataObject;
import jaltenix.core.security.pojo.FlxUserDataObject;
import jaltenix.core.security.pojo.ResetPasswordInput;
import jaltenix.core.security.pojo.UserAccountStatus;
import jaltenix.core.services.security.FlexAccessChecker;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.List;
import java.util.Map;

/**
 * Facade over UserDBAccess for user records and the login hooks of the realms. Each call runs in
 * its own transaction and rethrows failures through handleException.
 */
public class UserAPI extends FlexCoreSecurityServicesAPI {
	/**
	 * The logger is keyed by the class name, which every entering and exiting log line uses.
	 */
	private static final String CLZ_NAM = UserAPI.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	public UserAPI() {
		// Do nothing
	}

	/**
	 * Criteria, ordering and page input go unchanged to UserDBAccess, which builds the page.
	 */
	public PaginatedResponse<FlxUserDataObject> getUsersByQueryAndOrderCriteria(FlexDBQueryCriteria pQueryCriteria, FlexDBOrderByCriteria pOrderByCriteria, FlexPageInput pPageInput) {
		String methodName = "getUsersByQueryAndOrderCriteria";
		LOG.logInfoEntering(methodName, pQueryCriteria, pOrderByCriteria, pPageInput);

		// The read check on the user type comes before the transaction, so a denial costs no
		// connection.
		FlexAccessChecker.checkReadAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_USER);

		PaginatedResponse<FlxUserDataObject> result = null;
		// The transaction is closed on every path, and since this call only reads it is never
		// committed.
		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
			UserDBAccess dbAccess = new UserDBAccess(transaction);
			result = dbAccess.getUsersByQueryAndOrderCriteria(pQueryCriteria, pOrderByCriteria, pPageInput);
		} catch (Exception e) {
			// handleException returns the exception to throw, and the throw here ends the method,
			// so no exit log is written on failure.
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName, result);
		return result;
	}

	public List<FlxUserDataObject> getUsersIN(List<Long> pUserIds) {
		String methodName = "getUsersIN";
		LOG.logInfoEntering(methodName, pUserIds);

		FlexAccessChecker.checkReadAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_USER);

		List<FlxUserDataObject> result = null;
		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
			UserDBAccess dbAccess = new UserDBAccess(transaction);
			// Looks users up by a list of ids; the next two methods do the same by user names and
			// by emails.
			result = dbAccess.getUsersIN(pUserIds);
		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName, result);
		return result;
	}

	public List<FlxUserDataObject> getUsersINUsernames(List<String> pUserNames) {
		String methodName = "getUsersINUsernames";
		LOG.logInfoEntering(methodName, pUserNames);

		FlexAccessChecker.checkReadAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_USER);

		List<FlxUserDataObject> result = null;
		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
			UserDBAccess dbAccess = new UserDBAccess(transaction);
			result = dbAccess.getUsersINUsernames(pUserNames);
		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName, result);
		return result;
	}

	public List<FlxUserDataObject> getUsersINEmails(List<String> pEmails) {
		String methodName = "getUsersINEmails";
		LOG.logInfoEntering(methodName, pEmails);

		FlexAccessChecker.checkReadAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_USER);

		List<FlxUserDataObject> result = null;
		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
			UserDBAccess dbAccess = new UserDBAccess(transaction);
			result = dbAccess.getUsersINEmails(pEmails);
		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName, result);
		return result;
	}

	public List<FlxUserAttrDefDataObject> getUsersAttributeDefsIN(List<Long> pAttrDefIds) {
		String methodName = "getUsersAttributeDefsIN";
		LOG.logInfoEntering(methodName, pAttrDefIds);

		FlexAccessChecker.checkReadAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_USER);

		List<FlxUserAttrDefDataObject> result = null;
		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
			UserDBAccess dbAccess = new UserDBAccess(transaction);
			// Looks up user attribute definitions by id under the same user read check.
			result = dbAccess.getUsersAttributeDefsIN(pAttrDefIds);
		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName, result);
		return result;
	}

	public FlxUserDataObject createUser(FlxUserDataObject pUser) {
		String methodName = "createUser";
		LOG.logInfoEntering(methodName, pUser);

		FlexAccessChecker.checkCreateUpdateAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_USER);

		FlxUserDataObject result = null;
		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
			UserDBAccess dbAccess = new UserDBAccess(transaction);
			result = dbAccess.createUser(pUser);
			// The commit is the last step in the try, so a failure in createUser skips it.
			transaction.commit();
		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName, result);
		return result;
	}

	public FlxUserDataObject updateUser(FlxUserDataObject pUser) {
		String methodName = "updateUser";
		LOG.logInfoEntering(methodName, pUser);

		FlexAccessChecker.checkCreateUpdateAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_USER);

		FlxUserDataObject result = null;
		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
			UserDBAccess dbAccess = new UserDBAccess(transaction);
			// Same DB call as patchUser, with false where patchUser passes true; that flag is the
			// only difference between the two methods.
			result = dbAccess.updateUser(pUser, false);
			transaction.commit();
		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName, result);
		return result;
	}

	public FlxUserDataObject patchUser(FlxUserDataObject pUser) {
		String methodName = "patchUser";
		LOG.logInfoEntering(methodName, pUser);

		FlexAccessChecker.checkCreateUpdateAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_USER);

		FlxUserDataObject result = null;
		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
			UserDBAccess dbAccess = new UserDBAccess(transaction);
			result = dbAccess.updateUser(pUser, true);
			transaction.commit();
		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName, result);
		return result;
	}

	public FlxUserDataObject unlockUser(String pUserName) {
		String methodName = "unlockUser";
		LOG.logInfoEntering(methodName, pUserName);

		FlexAccessChecker.checkCreateUpdateAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_USER);

		FlxUserDataObject result = null;
		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
			UserDBAccess dbAccess = new UserDBAccess(transaction);
			// Unlocks by user name and returns the user record that UserDBAccess gives back.
			result = dbAccess.unlockUser(pUserName);
			transaction.commit();
		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName, result);
		return result;
	}

	/**
	 * Admins only: the DB layer refuses anyone else with FSEC-98534.
	 */
	public void expireUserPassword(Long pUserId) {
		String methodName = "expireUserPassword";
		LOG.logInfoEntering(methodName, pUserId);

		FlexAccessChecker.checkCreateUpdateAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_USER);

		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
			UserDBAccess dbAccess = new UserDBAccess(transaction);
			// The create or update check above comes before the admin check in the DB layer.
			dbAccess.expireUserPassword(pUserId);
			transaction.commit();
		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName);
	}

	/**
	 * Checks the current user's own password, so no access check.
	 */
	public Boolean checkCurrentUserPassword(ConfirmPasswordInput pInput) {
		String methodName = "checkCurrentUserPassword";
		// No input is logged, so the password in it never reaches the log.
		LOG.logInfoEntering(methodName);

		Boolean result = null;
		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
			UserDBAccess dbAccess = new UserDBAccess(transaction);
			// The Boolean answer comes from UserDBAccess as it is, and nothing is written, so
			// there is no commit.
			result = dbAccess.checkCurrentUserPassword(pInput);
		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName, result);
		return result;
	}

	/**
	 * Checks a user's password for the local realm at login, so no access check.
	 */
	public Boolean checkUserPassword(String pUserName, String pPassword) {
		String methodName = "checkUserPassword";
		// Only the user name is logged; the password is not.
		LOG.logInfoEntering(methodName, pUserName);

		Boolean result = null;
		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
			UserDBAccess dbAccess = new UserDBAccess(transaction);
			result = dbAccess.checkUserPassword(pUserName, pPassword);
		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName, result);
		return result;
	}

	/**
	 * The login hooks below run while nobody is logged in yet, so they check no access.
	 */
	public UserAccountStatus increaseFailAttemptsAndReturnTotalFailedAttempts(String pUserName) {
		String methodName = "increaseFailAttemptsAndReturnTotalFailedAttempts";
		LOG.logInfoEntering(methodName, pUserName);

		UserAccountStatus result = null;
		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
			UserDBAccess dbAccess = new UserDBAccess(transaction);
			// The new count is committed before the status holding the total is returned.
			result = dbAccess.increaseFailAttemptsAndReturnTotalFailedAttempts(pUserName);
			transaction.commit();
		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName, result);
		return result;
	}

	public void resetFailAttemptsAndLastFailedLoginTime(String pUserName) {
		String methodName = "resetFailAttemptsAndLastFailedLoginTime";
		LOG.logInfoEntering(methodName, pUserName);

		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
			UserDBAccess dbAccess = new UserDBAccess(transaction);
			// Clears the failed-attempt count and the time of the last failed login for this user
			// name.
			dbAccess.resetFailAttemptsAndLastFailedLoginTime(pUserName);
			transaction.commit();
		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName);
	}

	public void updateLastLoginTime(String pUserName) {
		String methodName = "updateLastLoginTime";
		LOG.logInfoEntering(methodName, pUserName);

		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
			UserDBAccess dbAccess = new UserDBAccess(transaction);
			// Records the time of the user's last login.
			dbAccess.updateLastLoginTime(pUserName);
			transaction.commit();
		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName);
	}

	public void syncExtGroups(String pUserName, List<String> pExtGroups) {
		String methodName = "syncExtGroups";
		LOG.logInfoEntering(methodName, pUserName, pExtGroups);

		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
			UserDBAccess dbAccess = new UserDBAccess(transaction);
			// The user's external group names go to UserDBAccess in one transaction, committed
			// together.
			dbAccess.syncExtGroups(pUserName, pExtGroups);
			transaction.commit();
		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName);
	}

	public void requestPasswordReset(String pUserName, String pAppUrl) {
		String methodName = "requestPasswordReset";
		LOG.logInfoEntering(methodName, pUserName, pAppUrl);

		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
			UserDBAccess dbAccess = new UserDBAccess(transaction);
			// Both the user name and the application URL are logged on entry.
			dbAccess.requestPasswordReset(pUserName, pAppUrl);
			transaction.commit();
		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName);
	}

	/**
	 * Creates a user of an external realm at its first login.
	 */
	public void createExternalUser(String pUserName, Map<String, String> pProfile) {
		String methodName = "createExternalUser";
		// Only the user name is logged, not the profile map.
		LOG.logInfoEntering(methodName, pUserName);

		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
			UserDBAccess dbAccess = new UserDBAccess(transaction);
			dbAccess.createExternalUser(pUserName, pProfile);
			transaction.commit();
		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName);
	}

	/**
	 * Needs the token of a reset email instead of a login.
	 */
	public void resetPassword(ResetPasswordInput pInput) {
		String methodName = "resetPassword";
		// The input with the token is not logged.
		LOG.logInfoEntering(methodName);

		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
			UserDBAccess dbAccess = new UserDBAccess(transaction);
			dbAccess.resetPassword(pInput);
			transaction.commit();
		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName);
	}

	/**
	 * Creates the internal user for application-to-application calls if it is missing.
	 */
	public void createInternalUserOnStartup() {
		String methodName = "createInternalUserOnStartup";
		LOG.logInfoEntering(methodName);

		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
			UserDBAccess dbAccess = new UserDBAccess(transaction);
			// Asks UserDBAccess to create the internal user, if needed, in its own committed
			// transaction; no access check runs first.
			dbAccess.createInternalUserOnStartup();
			transaction.commit();
		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName);
	}
}
