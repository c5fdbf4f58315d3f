package jaltenix.core.security.jdbc;

import jaltenix.core.dataaccess.exceptions.FlexRowNotFoundException;
import jaltenix.core.dataaccess.jdbc.FlexDBAccess;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.security.jdbc.entities.FlxUserDBRow;
import jaltenix.core.security.jdbc.entities.FlxUserPasswordResetTokenDBRow;
import jaltenix.core.security.pojo.FlxUserPasswordResetTokenDataObject;
import jaltenix.core.security.twofactorauth.TimeBasedOneTimePassword;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

import javax.annotation.Nullable;

/**
 * DB access for user password reset tokens
 *
 */
public class UserPasswordResetTokenDBAccess extends FlexDBAccess {
    private static final FlexLogger LOG = FlexLogger.getLogger(UserPasswordResetTokenDBAccess.class.getName());

    // number of milliseconds that the reset token should be active. default is 30 minutes
    private static final long RESET_TOKEN_DURATION = 1000 * 60 * 30;

    /**
     * Constructor
     *
     * @param pTxn FlexTransaction
     */
    public UserPasswordResetTokenDBAccess(FlexTransaction pTxn) {
        super(pTxn);
    }

    /**
     * Creates a random token for resetting user password
     *
     * @param pUserId
     * @return FlxUserPasswordResetTokenDataObject
     * @throws SQLException
     */
    public FlxUserPasswordResetTokenDataObject createUserPasswordResetToken(long pUserId) throws SQLException {
        String methodName = "createUserPasswordResetToken";
        LOG.logFinerEntering(methodName, pUserId);

        // The user must exist before a token row is inserted for it; otherwise
        // FlexRowNotFoundException is thrown.
        FlxUserDBRow userRow = new UserDBAccess(getTransaction()).getUserDBRowById(pUserId);
        if(userRow == null) {
            throw new FlexRowNotFoundException(pUserId, "User");
        }

        FlxUserPasswordResetTokenDBRow tokenRow =
                (FlxUserPasswordResetTokenDBRow) FlxUserPasswordResetTokenDBRow.getTableDef().createNewRow(getTransaction());

        FlxUserPasswordResetTokenDataObject resetToken = createTokenDataObject(pUserId);

        tokenRow.fromDataObject(resetToken);
        tokenRow.insert(getTransaction());
        // Cleanup runs after the insert in the same transaction. The new token expires 30 minutes
        // from now, so it is never in the expired set.
        cleanupExpiredTokens();

        LOG.logFinerExiting(methodName);
        return tokenRow.toDataObject();
    }

    /**
     * Helper method used to remove expired tokens (basically token clean-up).
     *
     * @throws SQLException
     */
    private void cleanupExpiredTokens() throws SQLException {
        String methodName = "cleanupExpiredTokens";
        LOG.logFinerEntering(methodName);

        // Selects every row, for all users, whose expiry is already earlier than the current time.
        List<FlxUserPasswordResetTokenDBRow> expiredTokens = FlxUserPasswordResetTokenDBRow.getTableDef().selectAll(getTransaction(),
                FlxUserPasswordResetTokenDBRow.getTableDef().createQueryCriteria()
                        .andBefore(FlxUserPasswordResetTokenDBRow.RESETTOKENEXPIRY_INDEX,
                                new Timestamp(System.currentTimeMillis())));
        LOG.logFine(methodName, "Deleting {0} expired password reset tokens", expiredTokens.size());
        // Deletes are sent in batches of 100 rows.
        batchDelete(expiredTokens, 100);

        LOG.logFinerExiting(methodName);
    }

    /**
     * Helper method used to query the token table for a matching password reset token.
     *
     * @param pResetToken used to look for a matching token
     * @return FlxUserPasswordResetTokenDataObject if matching token found. Otherwise null.
     * @throws SQLException
     */
    @Nullable
    public FlxUserPasswordResetTokenDataObject getMatchingResetToken(String pResetToken) throws SQLException {
        String methodName = "getMatchingResetToken";
        LOG.logFinerEntering(methodName);

        FlxUserPasswordResetTokenDataObject matchingToken = null;

        // The stored token must equal the given value exactly and expire later than now. An
        // expired row that is still stored yields null.
        FlxUserPasswordResetTokenDBRow tokenRow = FlxUserPasswordResetTokenDBRow.getTableDef().selectOne(getTransaction(),
                FlxUserPasswordResetTokenDBRow.getTableDef().createQueryCriteria().andEqual(FlxUserPasswordResetTokenDBRow.RESETTOKENHASH_INDEX, pResetToken)
                        .andAfter(FlxUserPasswordResetTokenDBRow.RESETTOKENEXPIRY_INDEX, new Timestamp(System.currentTimeMillis())));

        if(tokenRow != null) {
            matchingToken = tokenRow.toDataObject();
        }
        else {
            // A missing or expired token is only logged; the caller receives null.
            LOG.logInfo(methodName, "Could not find a valid reset token for given token");
        }

        LOG.logFinerExiting(methodName, matchingToken);
        return matchingToken;
    }

    /**
     * Deletes reset token by the token's primary key.
     *
     * @param pResetTokenId used to delete the token
     * @throws SQLException
     */
    public void deleteResetToken(Long pResetTokenId) throws SQLException {
        String methodName = "deleteResetToken";
        LOG.logFinerEntering(methodName, pResetTokenId);

        FlxUserPasswordResetTokenDBRow tokenRow =
                FlxUserPasswordResetTokenDBRow.getTableDef().selectByPrimaryKey(getTransaction(), pResetTokenId);

        // A missing id is only logged with no exception, so deleting the same token twice is
        // harmless.
        if(tokenRow != null) {
            tokenRow.delete(getTransaction());
        }
        else {
            LOG.logInfo(methodName, "Requested token to delete {0} does not exist.", pResetTokenId);
        }

        LOG.logFinerExiting(methodName);
    }

    /**
     * Helper method used to create the RESET TOKEN data object.
     *
     * @param pUserId used for the while generating the token
     * @return FlxUserPasswordResetTokenDataObject
     */
    private FlxUserPasswordResetTokenDataObject createTokenDataObject(Long pUserId) {
        FlxUserPasswordResetTokenDataObject resetToken = new FlxUserPasswordResetTokenDataObject();
        resetToken.setUserId(pUserId);

        // The generated code is placed in the resetTokenHash field. getMatchingResetToken compares
        // that field by plain equality.
        String token = TimeBasedOneTimePassword.generateUniqueCode();
        // Example: now = 1,000,000 ms gives an expiry of 2,800,000 ms.
        Timestamp tokenExpiration = new Timestamp(System.currentTimeMillis() + RESET_TOKEN_DURATION);

        resetToken.setResetTokenHash(token);
        resetToken.setResetTokenExpiry(tokenExpiration);

        return resetToken;
    }
}
