/*
 * Creates, lists, looks up and removes user access tokens. New tokens come from generateToken as
 * 24 random bytes in URL-safe Base64. createUserToken ties a token to the current user, while
 * loadToken ties one to a named or internal user, marks it internal and makes it expire after 120
 * minutes. Lookups by token hash the given value with SHA-256 before matching, and
 * updateLastAccessedOnTimeAndOrigin records when and from where a stored hash was used.
 * clearExpiredTokens deletes internal rows past their expiry, and all statements run on the
 * transaction given to the constructor.
 */
package jaltenix.core.security.jdbc;

import jaltenix.core.dataaccess.exceptions.FlexFrameworkException;
import jaltenix.core.dataaccess.jdbc.FlexDBAccess;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexDeleteStatement;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;
import jaltenix.core.security.cache.UserDetailsCache;
import jaltenix.core.security.jdbc.entities.FlxUserTokenDBRow;
import jaltenix.core.security.jdbc.generated.entities.FlxUserTokenTableDef;
import jaltenix.core.security.jdbc.generated.queries.user.FlxUserByUserTokenQuery;
import jaltenix.core.security.jdbc.generated.queries.user.FlxUserByUserTokenQueryResultRow;
import jaltenix.core.security.pojo.FlxUserTokenDataObject;
import jaltenix.core.security.pojo.InternalUserTokenKeyDataObject;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.security.SecureRandom;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Base64;

import org.apache.shiro.crypto.hash.Sha256Hash;

/**
 * Database operations for user access tokens.
 */
public class UserTokenDBAccess extends FlexDBAccess {
	private static final String CLZ_NAM = UserTokenDBAccess.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	public UserTokenDBAccess(FlexTransaction pFlexTransaction) {
		super(pFlexTransaction);
	}

	/**
	 * Returns the plain token to the caller; any user id already on the data object is overwritten
	 * with the current user's.
	 */
	public String createUserToken(FlxUserTokenDataObject pPojo) throws SQLException {
		String methodName = "createUserToken";
		LOG.logFinerEntering(methodName, pPojo);

		pPojo.setUserId(getCurrentUserId());

		String token = generateToken();
		// The generated token goes into the data object's hash field before the object is copied
		// into the new row.
		pPojo.setTokenHash(token);

		FlxUserTokenDBRow row = (FlxUserTokenDBRow) FlxUserTokenDBRow.getTableDef().createNewRow(getTransaction());
		row.fromDataObject(pPojo);
		row.insert(getTransaction());

		LOG.logFinerExiting(methodName);
		return token;
	}

	public void deleteUserToken(Long pId) throws SQLException {
		String methodName = "deleteUserToken";
		LOG.logFinerEntering(methodName, pId);

		// An id with no matching row is ignored rather than raising an error.
		FlxUserTokenDBRow row = FlxUserTokenDBRow.getTableDef().selectByPrimaryKey(getTransaction(), pId);

		if (row != null) {
			row.delete(getTransaction());
		}

		LOG.logFinerExiting(methodName);
	}

	public PaginatedResponse<FlxUserTokenDataObject> getUserTokensByQueryAndOrderCriteria(FlexDBQueryCriteria pQueryCriteria,
			FlexDBOrderByCriteria pOrderByCriteria, FlexPageInput pPageInput) throws SQLException {
		String methodName = "getUserTokensByQueryAndOrderCriteria";
		LOG.logFinerEntering(methodName, pQueryCriteria, pOrderByCriteria, pPageInput);

		// only show user's own access tokens
		pQueryCriteria.andEqual(FlxUserTokenDBRow.USERID_INDEX, getCurrentUserId());

		// The user filter added just above is applied to the caller's own criteria object, so that
		// object is changed for the caller too.
		PaginatedResponse<FlxUserTokenDBRow> rows = FlxUserTokenTableDef.singleton().selectAll2(getTransaction(), pQueryCriteria, pOrderByCriteria,
				pPageInput);

		// The response is built from the row response, and then its items are replaced with the
		// converted data objects.
		PaginatedResponse<FlxUserTokenDataObject> objectResponse = new PaginatedResponse<>(rows);
		objectResponse.setItems(toPojoList(rows.getItems()));

		LOG.logFinerExiting(methodName, objectResponse);
		return objectResponse;
	}

	public PaginatedResponse<FlxUserTokenDataObject> getTokensByQueryAndOrderCriteria(FlexDBQueryCriteria pQueryCriteria,
			FlexDBOrderByCriteria pOrderByCriteria, FlexPageInput pPageInput) throws SQLException {
		String methodName = "getTokensByQueryAndOrderCriteria";
		LOG.logFinerEntering(methodName, pQueryCriteria, pOrderByCriteria, pPageInput);

		// Unlike the method above, no user filter is added; the rows are limited only by the
		// caller's criteria.
		PaginatedResponse<FlxUserTokenDBRow> rows = FlxUserTokenTableDef.singleton().selectAll2(getTransaction(), pQueryCriteria, pOrderByCriteria,
				pPageInput);

		PaginatedResponse<FlxUserTokenDataObject> objectResponse = new PaginatedResponse<>(rows);
		objectResponse.setItems(toPojoList(rows.getItems()));

		LOG.logFinerExiting(methodName, objectResponse);
		return objectResponse;
	}

	public FlxUserByUserTokenQueryResultRow getUserDetailByToken(final String pUsername, final String pApiToken) throws SQLException {
		String methodName = "getUserDetailByToken";
		// The token itself is never logged, only a mask showing whether one was given.
		LOG.logFinestEntering(methodName, pUsername, pApiToken != null ? "*****" : null);

		FlxUserByUserTokenQuery query = new FlxUserByUserTokenQuery();

		String tokenHash = null;
		// An empty or null token leaves tokenHash null, and that null is still passed to the
		// equality filter below.
		if (FlexCommonUtils.isNotEmpty(pApiToken)) {
			tokenHash = new Sha256Hash(pApiToken).toString();
		}

		FlexDBQueryCriteria queryCriteria = query.createQueryCriteria();
		queryCriteria.andEqual(FlxUserByUserTokenQueryResultRow.TOKENHASH_INDEX, tokenHash);
		// The username filter is optional: with an empty username the match rests on the token
		// alone.
		if (FlexCommonUtils.isNotEmpty(pUsername)) {
			queryCriteria.andEqual(FlxUserByUserTokenQueryResultRow.USERNAME_INDEX, pUsername);
		}

		// Runs the user-by-token query with the criteria built above.
		FlxUserByUserTokenQueryResultRow userRow = query.selectOne(getTransaction());

		LOG.logFinestExiting(methodName, userRow);
		return userRow;
	}

	public void updateLastAccessedOnTimeAndOrigin(String pUserName, String pOrigin, String pTokenHash) throws SQLException {
		String methodName = "updateLastAccessedOnTimeAndOrigin";
		LOG.logFinerEntering(methodName, pUserName, pOrigin, pTokenHash != null ? "*****" : null);

		FlexDBQueryCriteria queryCriteria = FlxUserTokenDBRow.getTableDef().createQueryCriteria();
		// Takes an already hashed value; the user name is used only in the warning log.
		queryCriteria.andEqual(FlxUserTokenDBRow.TOKENHASH_INDEX, pTokenHash);

		FlxUserTokenDBRow userTokenRow = FlxUserTokenDBRow.getTableDef().selectOne(getTransaction(), queryCriteria);

		if (userTokenRow != null) {
			// Only the last-access time and the origin change, and the time comes from the server
			// clock when this runs.
			userTokenRow.setLastAccessedOn(new Timestamp(System.currentTimeMillis()));
			userTokenRow.setLastAccessedOrigin(pOrigin);
			userTokenRow.update(getTransaction());
		} else {
			// A missing token is logged rather than thrown, so the caller carries on normally.
			LOG.logWarning(methodName, "No matching token found for user {0}", pUserName);
		}

		LOG.logFinerExiting(methodName);
	}

	/**
	 * Generates a random token using secure random.
	 *
	 * @return A URL-safe Base64 string token
	 */
	private String generateToken() {
		// 24 bytes encode to exactly 32 Base64 characters (24 × 8 / 6), so dropping padding
		// removes nothing; URL-safe encoding uses '-' and '_' in place of '+' and '/'.
		SecureRandom random = new SecureRandom();
		byte[] bytes = new byte[24];
		random.nextBytes(bytes);
		Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
		return encoder.encodeToString(bytes);
	}

	/**
	 * Not much to do here. Just put it in the database
	 *
	 * @param pKey
	 * @return
	 */
	public String loadToken(InternalUserTokenKeyDataObject pKey) throws SQLException {

		String token = generateToken();

		FlxUserTokenDBRow row = (FlxUserTokenDBRow) FlxUserTokenDBRow.getTableDef().createNewRow(getTransaction());
		row.setTokenHash(token);
		// The internal user name is resolved through the user table, and any other name through
		// the user details cache.
		if ("flex_internal_user".equals(pKey.getUserName())) {
			row.setUserId(new UserDBAccess(getTransaction()).getInternalUserId());
		} else {
			Long userId = UserDetailsCache.singleton().getUserDetails(pKey.getUserName()).getUserId();
			// A cached user without an id stops the insert with a framework error.
			if (userId == null) {
				throw new FlexFrameworkException("Unable to locate the correct user for this request.");
			} else {
				row.setUserId(userId);
			}
		}
		// The key's string form becomes the token name.
		row.setTokenName(pKey.toString());
		row.setInternal("Y");
		// The token expires 120 minutes after creation: one made at 10:00 expires at 12:00, after
		// which clearExpiredTokens can remove it.
		row.setTokenExpirationDate(new Timestamp(Instant.now().plus(120, ChronoUnit.MINUTES).toEpochMilli()));
		row.insert(getTransaction());

		return token;
	}

	public void clearExpiredTokens() throws SQLException {
		// Both conditions must hold, so only rows past their expiry that also have a non-null
		// INTERNAL value are deleted; expiry is judged by the database clock, not the server's.
		FlexDeleteStatement<FlxUserTokenDBRow> flexDeleteStatement = new FlexDeleteStatement<>(getTransaction(), FlxUserTokenDBRow.getTableDef());
		flexDeleteStatement.andWhere("token_expiration_date < current_timestamp");
		flexDeleteStatement.andWhere("INTERNAL IS NOT NULL");

		flexDeleteStatement.execute();
	}

}
