/*
 * Exposes user-token operations as service methods that each open a security-services transaction,
 * hand it to a new UserTokenDBAccess and leave the database work to it. The write methods (create,
 * delete, update last access, load, clear expired) commit before try-with-resources closes the
 * transaction, and the read-only queries never commit. Every exception goes to handleException,
 * and whatever it returns is thrown. The class keeps no per-instance state, so callers such as
 * ExpiredTokenPurgeBot can create a new instance for each call.
 */
package jaltenix.core.security.api;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;
import jaltenix.core.security.jdbc.UserTokenDBAccess;
import jaltenix.core.security.jdbc.entities.FlxUserTokenDBRow;
import jaltenix.core.security.jdbc.generated.queries.user.FlxUserByUserTokenQueryResultRow;
import jaltenix.core.security.pojo.FlxUserTokenDataObject;
import jaltenix.core.security.pojo.InternalUserTokenKeyDataObject;
import jaltenix.core.security.pojo.SecureStringDataObject;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UserTokenAPI extends FlexCoreSecurityServicesAPI {
	/**
	 * The class name used for the logger.
	 */
	private static final String CLZ_NAM = UserTokenAPI.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	/**
	 * Creates the user token.
	 */
	public String createUserToken(FlxUserTokenDataObject pPojo) {
		final String methodName =  "createUserToken";
		LOG.logInfoEntering(methodName, pPojo);
		String token = null;
		// Commit is the last step inside the try, so if createUserToken throws, commit is skipped
		// and the transaction is only closed.
		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName);
		) {
			UserTokenDBAccess dbAccess = new UserTokenDBAccess(transaction);
			// The string from the DB layer is returned unchanged; it stays null only if that layer
			// returns null.
			token = dbAccess.createUserToken(pPojo);
			transaction.commit();
		}  catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName);
		return token;
	}
	
	/**
	 * Delete the user token.
	 */
	public Long deleteUserToken(Long pId) {
		final String methodName =  "deleteUserToken";
		LOG.logInfoEntering(methodName, pId);
		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName);
		) {
			UserTokenDBAccess dbAccess = new UserTokenDBAccess(transaction);
			dbAccess.deleteUserToken(pId);
			transaction.commit();
		}  catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName, pId);
		// Returns the id it was given, so the result says nothing about what the DB call did.
		return pId;
	}

	/**
	 * Updates the last accessed on time and origin.
	 */
	public void updateLastAccessedOnTimeAndOrigin(String pUserName, String pOrigin, String pTokenHash) {
		final String methodName =  "updateLastAccessedOnTimeAndOrigin";
		// The token hash is logged as "*****" so that only its presence is recorded, never its
		// value; a null hash is still logged as null.
		LOG.logInfoEntering(methodName, pUserName, pOrigin, (pTokenHash != null ? "*****" : null));
		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName);
		) {
			UserTokenDBAccess dbAccess = new UserTokenDBAccess(transaction);
			dbAccess.updateLastAccessedOnTimeAndOrigin(pUserName, pOrigin, pTokenHash);
			transaction.commit();
		}  catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName);
	}		
	
	/**
	 * Runs a filtered, ordered and paged query over user tokens. It only reads, so no commit is
	 * issued.
	 */
	public PaginatedResponse<FlxUserTokenDataObject> getUserTokensByQueryAndOrderCriteria(FlexDBQueryCriteria pQueryCriteria,
			FlexDBOrderByCriteria pOrderByCriteria, FlexPageInput pPageInput) {
		final String methodName = "getUserTokensByQueryAndOrderCriteria";
		LOG.logInfoEntering(methodName, pQueryCriteria, pOrderByCriteria, pPageInput);

		PaginatedResponse<FlxUserTokenDataObject> response = null;
		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName);) {
			UserTokenDBAccess dbAccess = new UserTokenDBAccess(transaction);
			response = dbAccess.getUserTokensByQueryAndOrderCriteria(pQueryCriteria, pOrderByCriteria, pPageInput);
		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName, response);
		return response;
	}	
	
	/**
	 * Returns tokens whose expiration date is set, is after the current instant and is before the
	 * current time plus pDaysLeft calendar days. For example, pDaysLeft 7 at noon on day 1 selects
	 * tokens expiring before noon on day 8.
	 */
	public List<FlxUserTokenDataObject> getTokensNearExpiration(int pDaysLeft) {
		final String methodName = "getTokensNearExpiration";
		LOG.logInfoEntering(methodName);
		List<FlxUserTokenDataObject> tokens = new ArrayList<>();
		
		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName);
		) {
			UserTokenDBAccess dbAccess = new UserTokenDBAccess(transaction);
			
			FlexDBQueryCriteria criteria = FlxUserTokenDBRow.getTableDef().createQueryCriteria();
			// Rows with no expiration date are excluded before the two range checks are added.
			criteria.andIsNotBlank(FlxUserTokenDBRow.TOKENEXPIRATIONDATE_INDEX);
			criteria.andAfter(FlxUserTokenDBRow.TOKENEXPIRATIONDATE_INDEX, new Timestamp(System.currentTimeMillis()));
			// Calendar.add with DATE moves by calendar days in the default time zone, so a span
			// that crosses a daylight-saving change is not exactly pDaysLeft times 24 hours.
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DATE, pDaysLeft);
			criteria.andBefore(FlxUserTokenDBRow.TOKENEXPIRATIONDATE_INDEX, new Timestamp(c.getTimeInMillis()));
			// Only the items list of the paged result is kept; the rest of the PaginatedResponse
			// is dropped.
			tokens = dbAccess.getTokensByQueryAndOrderCriteria(criteria, null, new FlexPageInput(-1, 0)).getItems();
		} catch (Exception e) {
			throw handleException(e);
		}
		
		LOG.logInfoExiting(methodName, tokens.size());
		return tokens;
	}
	
	
	/**
	 * Gets the user detail row for the given user name and token.
	 */
	public FlxUserByUserTokenQueryResultRow getUserDetailByToken(String pUserName, String pApiToken) {
		final String methodName =  "getUserDetailByToken";
		// Logged at finest level rather than info, and the token is masked the same way as the
		// token hash above.
		LOG.logFinestEntering(methodName, pUserName,  (pApiToken != null ? "*****" : null));
        FlxUserByUserTokenQueryResultRow userRow = null;
		
		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName);
		) {
			UserTokenDBAccess dbAccess = new UserTokenDBAccess(transaction);
			// This lookup only reads, so the row is returned with no commit.
			userRow = dbAccess.getUserDetailByToken(pUserName, pApiToken);
		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logFinestExiting(methodName, userRow);
		return userRow;
	}
	
	/**
	 * Reads the stored token for the key and wraps it in a SecureStringDataObject. Unlike the
	 * other reads it commits, and it always returns a wrapper, even when the token is null.
	 */
	public SecureStringDataObject loadToken(InternalUserTokenKeyDataObject pKey) {
		final String methodName = "loadToken";
		LOG.logFinestEntering(methodName, pKey);
		String token = null;
		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName);
		) {
			UserTokenDBAccess dbAccess = new UserTokenDBAccess(transaction);
			token = dbAccess.loadToken(pKey);
			transaction.commit();
		}  catch (Exception e) {
			throw handleException(e);
		}

		LOG.logFinestExiting(methodName);
		return new SecureStringDataObject(token);
	}
	
	/**
	 * Deletes expired tokens in one transaction and is called by ExpiredTokenPurgeBot on each
	 * periodic run. Unlike the other methods it logs neither entry nor exit.
	 */
	public void clearExpiredTokens() {
		final String methodName =  "clearExpiredTokens";
		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName);
		) {
			UserTokenDBAccess dbAccess = new UserTokenDBAccess(transaction);
			dbAccess.clearExpiredTokens();
			transaction.commit();
		}  catch (Exception e) {
			throw handleException(e);
		}

	}	
}
