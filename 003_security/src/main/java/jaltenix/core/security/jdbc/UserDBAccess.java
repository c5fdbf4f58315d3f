/*
 * Reads and writes users and the rows tied to them within the FlexTransaction given to the
 * constructor: group and external group memberships, failed and last login data, password resets
 * and password checks. Name lookups go through getUserDBRowByName, which lower-cases the name and
 * needs a non-blank INTERNAL value, so most name-based methods share its matching and treat an
 * unknown name as a null row. Creates and updates write the user row first and then its group
 * memberships, which need the user id; password changes of local users pass
 * validatePasswordHistory before the row takes the new value. Reset tokens and the reset email
 * come from UserPasswordResetTokenDBAccess and PasswordResetEmail.
 */
package jaltenix.core.security.jdbc;

import jaltenix.core.dataaccess.exceptions.FlexMissingRequiredInputException;
import jaltenix.core.dataaccess.exceptions.FlexRowNotFoundException;
import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.dataaccess.jdbc.FlexDBAccess;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.jdbc.internal.ManageChildRows;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;
import jaltenix.core.security.api.PasswordResetEmail;
import jaltenix.core.security.cache.UserLastLoginCache;
import jaltenix.core.security.jdbc.entities.FlxRealmGroupDBRow;
import jaltenix.core.security.jdbc.entities.FlxRealmGroupMapDBRow;
import jaltenix.core.security.jdbc.entities.FlxUserAttrDefDBRow;
import jaltenix.core.security.jdbc.entities.FlxUserDBRow;
import jaltenix.core.security.jdbc.entities.FlxUserExtGroupDBRow;
import jaltenix.core.security.jdbc.entities.FlxUserGroupDBRow;
import jaltenix.core.security.jdbc.generated.entities.FlxUserTableDef;
import jaltenix.core.security.pojo.ConfirmPasswordInput;
import jaltenix.core.security.pojo.FlxUserAttrDefDataObject;
import jaltenix.core.security.pojo.FlxUserDataObject;
import jaltenix.core.security.pojo.FlxUserGroupDataObject;
import jaltenix.core.security.pojo.FlxUserPasswordResetTokenDataObject;
import jaltenix.core.security.pojo.ResetPasswordInput;
import jaltenix.core.security.pojo.UserAccountStatus;
import jaltenix.core.security.settings.FlexPasswordPolicySettings;
import jaltenix.core.services.security.FlexSecurityManagerFactory;
import jaltenix.core.services.settings.FlexSettingsProviderFactory;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.security.SecureRandom;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.shiro.authc.credential.DefaultPasswordService;

/**
 * DB access for users (FF.FLX_USER) and what hangs off a user: group memberships, external group
 * memberships, login counters, password resets.
 */
public class UserDBAccess extends FlexDBAccess {
    private static final String CLZ_NAM = UserDBAccess.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    /**
     * The user that application-to-application calls run as.
     */
    public static final String INTERNAL_USER_NAME = "flex_internal_user";

    public UserDBAccess(FlexTransaction pTxn) {
        super(pTxn);
    }

    /**
     * Returns null for an unknown id.
     */
    public FlxUserDBRow getUserDBRowById(Long pUserId) throws SQLException {
        return FlxUserTableDef.singleton().selectByPrimaryKey(getTransaction(), pUserId);
    }

    public FlxUserDataObject getUserById(Long pUserId) throws SQLException {
        String methodName = "getUserById";
        LOG.logFinerEntering(methodName, pUserId);

        FlxUserDataObject user = null;
        FlxUserDBRow row = getUserDBRowById(pUserId);
        if (row != null) {
            user = row.toDataObject();
        }

        LOG.logFinerExiting(methodName, user);
        return user;
    }

    /**
     * Returns null for an empty name or when nothing matches; names are matched in lower case.
     */
    public FlxUserDBRow getUserDBRowByName(String pUserName) throws SQLException {
        String methodName = "getUserDBRowByName";
        LOG.logFinerEntering(methodName, pUserName);

        FlxUserDBRow row = null;
        if (FlexCommonUtils.isNotEmpty(pUserName)) {
            FlexDBQueryCriteria criteria = FlxUserDBRow.getTableDef().createQueryCriteria();
            // Lower-casing here means a mixed-case name finds the same row as its lower-case form.
            criteria.andEqual(FlxUserDBRow.USERNAME_INDEX, pUserName.toLowerCase());
            // Only rows with a non-blank INTERNAL value match.
            criteria.andIsNotBlank(FlxUserDBRow.INTERNAL_INDEX);
            row = FlxUserTableDef.singleton().selectOne(getTransaction(), criteria);
        }

        LOG.logFinerExiting(methodName, row);
        return row;
    }

    public Long getUserIdByUserName(String pUserName) throws SQLException {
        FlxUserDBRow row = getUserDBRowByName(pUserName);
        return row == null ? null : row.getUserId();
    }

    public Long getInternalUserId() throws SQLException {
        // Found by name, so it passes through the same lower-casing and INTERNAL filter as any
        // other name lookup.
        return getUserIdByUserName(INTERNAL_USER_NAME);
    }

    /**
     * Returns those of the given ids that belong to a user.
     */
    public Set<Long> getValidUserIds(List<Long> pUserIds) throws SQLException {
        Set<Long> result = new HashSet<>();
        // Null or empty input gives an empty set without a query; ids with no user are dropped and
        // duplicates collapse.
        if (FlexCommonUtils.isNotEmpty(pUserIds)) {
            for (FlxUserDBRow row : getINRows(FlxUserTableDef.singleton(), FlxUserDBRow.USERID_INDEX, pUserIds)) {
                result.add(row.getUserId());
            }
        }
        return result;
    }

    public List<FlxUserDataObject> getUsersIN(List<Long> pUserIds) throws SQLException {
        return getIN(FlxUserTableDef.singleton(), FlxUserDBRow.USERID_INDEX, pUserIds);
    }

    public List<FlxUserDataObject> getUsersINUsernames(List<String> pUserNames) throws SQLException {
        // Drops empty names and lower-cases the rest as getUserDBRowByName does; unlike that
        // method, no INTERNAL filter is applied.
        List<String> names = pUserNames.stream().filter(FlexCommonUtils::isNotEmpty).map(String::toLowerCase).collect(Collectors.toList());
        return toPojoList(getINRows(FlxUserTableDef.singleton(), FlxUserDBRow.USERNAME_INDEX, names));
    }

    public List<FlxUserDataObject> getUsersINEmails(List<String> pEmails) throws SQLException {
        // Emails are compared as given, without lower-casing.
        return toPojoList(getINRows(FlxUserTableDef.singleton(), FlxUserDBRow.EMAIL_INDEX, pEmails));
    }

    public List<FlxUserAttrDefDataObject> getUsersAttributeDefsIN(List<Long> pAttrDefIds) throws SQLException {
        return getIN(FlxUserAttrDefDBRow.getTableDef(), FlxUserAttrDefDBRow.FDUSERATTRDEFID_INDEX, pAttrDefIds);
    }

    public PaginatedResponse<FlxUserDataObject> getUsersByQueryAndOrderCriteria(FlexDBQueryCriteria pQueryCriteria,
        FlexDBOrderByCriteria pOrderByCriteria, FlexPageInput pPageInput) throws SQLException {
        String methodName = "getUsersByQueryAndOrderCriteria";
        LOG.logFinerEntering(methodName, pQueryCriteria, pOrderByCriteria, pPageInput);

        if (pPageInput == null) {
            // A null page input is replaced by a default FlexPageInput before the query.
            pPageInput = new FlexPageInput();
        }
        PaginatedResponse<FlxUserDBRow> rowsResponse = (PaginatedResponse<FlxUserDBRow>)
            FlxUserTableDef.singleton().selectAll2(getTransaction(), pQueryCriteria, pOrderByCriteria, pPageInput);

        // Paging data comes from the row response; only the items are swapped for data objects.
        PaginatedResponse<FlxUserDataObject> result = new PaginatedResponse<>(rowsResponse);
        result.setItems(toPojoList(rowsResponse.getItems()));
        LOG.logFinerExiting(methodName, result);
        return result;
    }

    public FlxUserDataObject createUser(FlxUserDataObject pUser) throws SQLException {
        String methodName = "createUser";
        LOG.logFinerEntering(methodName, pUser);
        // Null input fails with FlexMissingRequiredInputException before any row is made.
        validate(pUser);

        FlxUserDBRow row = (FlxUserDBRow) FlxUserTableDef.singleton().createNewRow(getTransaction());
        row.fromDataObject(pUser);
        row.insert(getTransaction());
        // Group memberships are written after the insert because they are stamped with the new
        // user id; a null group list adds none.
        manageUserGroups(row, pUser.getUserGroups());

        FlxUserDataObject result = row.toDataObject();
        LOG.logFinerExiting(methodName, result);
        return result;
    }

    public FlxUserDataObject updateUser(FlxUserDataObject pUser, boolean pPatch) throws SQLException {
        String methodName = "updateUser";
        LOG.logFinerEntering(methodName, pUser, pPatch);
        validate(pUser);

        FlxUserDBRow row = FlxUserTableDef.singleton().selectByPrimaryKeyForUpdate(getTransaction(), pUser.getUserId());
        if (row == null) {
            // A missing user fails with FlexRowNotFoundException before the password is looked at.
            throw new FlexRowNotFoundException(pUser.getUserId(), "User");
        }
        // Runs before the row takes pUser's values, so the check uses the stored user id and
        // history rather than anything copied from the input.
        validatePasswordHistory(row, pUser.getPassword());
        // pPatch picks fromDataObjectPatch over fromDataObject.
        if (pPatch) {
            row.fromDataObjectPatch(pUser);
        } else {
            row.fromDataObject(pUser);
        }
        row.update(getTransaction());
        manageUserGroups(row, pUser.getUserGroups());

        FlxUserDataObject result = row.toDataObject();
        LOG.logFinerExiting(methodName, result);
        return result;
    }

    /**
     * A new password of a local user must differ from the current one and the recent ones
     * (PASSWORD_HISTORY_COUNT); checked before the row takes the new password.
     */
    private void validatePasswordHistory(FlxUserDBRow pRow, String pNewPassword) {
        // Skipped when no new password is given or LOCAL_USER is anything other than Y; the error
        // carries the configured history count.
        if (FlexCommonUtils.isNotEmpty(pNewPassword) && "Y".equals(pRow.getLocalUser())
            && !new PasswordHistoryDBAccess(getTransaction()).isRequestedPasswordValid(pRow.getUserId(), pNewPassword)) {
            throw new FlexValidationException("FSEC-06534", FlexPasswordPolicySettings.singleton().getPasswordHistoryCount());
        }
    }

    private void validate(FlxUserDataObject pUser) {
        if (pUser == null) {
            throw new FlexMissingRequiredInputException("User");
        }
    }

    /**
     * Replaces the user's group memberships with the given ones; null leaves them unchanged.
     */
    private void manageUserGroups(FlxUserDBRow pRow, List<FlxUserGroupDataObject> pUserGroups) throws SQLException {
        if (pUserGroups == null) {
            return;
        }
        // Each membership gets this user's id first, so new child rows link to this user whatever
        // the caller set.
        pUserGroups.forEach(userGroup -> userGroup.setUserId(pRow.getUserId()));
        ManageChildRows<FlxUserDataObject, FlxUserGroupDataObject, FlxUserDBRow, FlxUserGroupDBRow> util =
            new ManageChildRows<>(pRow.getFdUserGroupJoinDef());
        util.setParentRow(pRow);
        util.setChildExistCheckAttributeIndex(FlxUserGroupDBRow.GROUPID_INDEX);
        util.setChildExistCheckAttributeName(FlxUserGroupDBRow.GROUPID_NAME);
        util.setChildExistCheckAttributeRequired(true);
        util.manageChildRows(getTransaction(), pUserGroups, false);
    }

    /**
     * Clears the failed login count of a locked user; users cannot unlock themselves.
     */
    public FlxUserDataObject unlockUser(String pUserName) throws SQLException {
        String methodName = "unlockUser";
        LOG.logFinerEntering(methodName, pUserName);

        FlxUserDBRow row = getUserDBRowByName(pUserName);
        if (row == null) {
            // An unknown name fails with FSEC-25506.
            throw new FlexValidationException("FSEC-25506", pUserName);
        }
        // Compared case-insensitively, so changing the case of the name does not get past the
        // self-unlock check.
        if (row.getUserName().equalsIgnoreCase(getCurrentUserName())) {
            throw new FlexValidationException("FSEC-06533");
        }
        // Both the count and the time of the last failure are cleared.
        row.setLoginFailedAttempts(null);
        row.setLastLoginFailedOn(null);
        row.update(getTransaction());

        FlxUserDataObject result = row.toDataObject();
        LOG.logFinerExiting(methodName, result);
        return result;
    }

    /**
     * Marks the user's password as expired by moving its update time to the epoch; admins only.
     */
    public void expireUserPassword(Long pUserId) throws SQLException {
        if (!FlexSecurityManagerFactory.getInstance().isAdministrator()) {
            // The admin check comes before the lookup, so non-admins get FSEC-98534 even for
            // unknown ids.
            throw new FlexValidationException("FSEC-98534");
        }
        FlxUserDBRow row = getUserDBRowById(pUserId);
        if (row == null) {
            throw new FlexRowNotFoundException(pUserId, "User");
        }
        row.setPasswordUpdatedOn(new Timestamp(0));
        row.update(getTransaction());
    }

    public UserAccountStatus increaseFailAttemptsAndReturnTotalFailedAttempts(String pUserName) throws SQLException {
        FlxUserDBRow row = getUserDBRowByName(pUserName);
        if (row == null) {
            return new UserAccountStatus(null);
        }
        // An unknown user gives a status with null attempts and nothing is written; otherwise a
        // null count becomes 1 and a count of 2 becomes 3.
        Integer attempts = row.getLoginFailedAttempts() == null ? 1 : row.getLoginFailedAttempts() + 1;
        row.setLoginFailedAttempts(attempts);
        // The time of this failure is stored next to the count.
        row.setLastLoginFailedOn(new Timestamp(System.currentTimeMillis()));
        row.update(getTransaction());
        return new UserAccountStatus(attempts);
    }

    public void resetFailAttemptsAndLastFailedLoginTime(String pUserName) throws SQLException {
        FlxUserDBRow row = getUserDBRowByName(pUserName);
        // Writes only when something is set, so a successful login with clear counters causes no
        // update.
        if (row != null && (row.getLoginFailedAttempts() != null || row.getLastLoginFailedOn() != null)) {
            row.setLoginFailedAttempts(null);
            row.setLastLoginFailedOn(null);
            row.update(getTransaction());
        }
    }

    /**
     * Writes the last login at most once per 30 minutes per user (UserLastLoginCache).
     */
    public void updateLastLoginTime(String pUserName) throws SQLException {
        // The cache decides whether a write is due; an unknown user writes nothing.
        if (!UserLastLoginCache.singleton().isUpdatedUserLastLogin(pUserName)) {
            FlxUserDBRow row = getUserDBRowByName(pUserName);
            if (row != null) {
                row.setLastLoginOn(new Timestamp(System.currentTimeMillis()));
                row.update(getTransaction());
            }
        }
    }

    /**
     * Sets the user's external group memberships to the groups that the realm groups named
     * pExtGroups are mapped to.
     */
    public void syncExtGroups(String pUserName, List<String> pExtGroups) throws SQLException {
        String methodName = "syncExtGroups";
        LOG.logFinerEntering(methodName, pUserName, pExtGroups);

        FlxUserDBRow user = getUserDBRowByName(pUserName);
        if (user == null) {
            LOG.logFinerExiting(methodName, "no user");
            return;
        }
        Set<Long> groupIds = new HashSet<>();
        if (FlexCommonUtils.isNotEmpty(pExtGroups)) {
            // Realm groups are matched by name alone, across every realm.
            List<FlxRealmGroupDBRow> realmGroups = getINRows(FlxRealmGroupDBRow.getTableDef(), FlxRealmGroupDBRow.GROUPNAME_INDEX, pExtGroups);
            List<Long> realmGroupIds = realmGroups.stream().map(FlxRealmGroupDBRow::getRealmGroupId).collect(Collectors.toList());
            if (!realmGroupIds.isEmpty()) {
                // Each mapping of a matched realm group adds its target group id; the set merges a
                // group mapped from several realm groups into one id.
                for (FlxRealmGroupMapDBRow map : getINRows(FlxRealmGroupMapDBRow.getTableDef(), FlxRealmGroupMapDBRow.REALMGROUPID_INDEX, realmGroupIds)) {
                    groupIds.add(map.getFdGroupId());
                }
            }
        }
        List<FlxUserExtGroupDBRow> toDelete = new ArrayList<>();
        // Existing memberships whose group is still wanted are kept and taken out of the set; the
        // rest are queued for deletion. Mapped {10, 11} with existing {11, 12} deletes 12, keeps
        // 11 and inserts 10; null or empty pExtGroups deletes every external membership of the
        // user.
        for (FlxUserExtGroupDBRow row : user.getFdUserExtGroupDBRows()) {
            if (!groupIds.remove(row.getGroupId())) {
                toDelete.add(row);
            }
        }
        // Deletes go out through batchDelete, 100 rows per batch.
        batchDelete(toDelete, 100);
        for (Long groupId : groupIds) {
            FlxUserExtGroupDBRow row = (FlxUserExtGroupDBRow) FlxUserExtGroupDBRow.getTableDef().createNewRow(getTransaction());
            row.setUserId(user.getUserId());
            row.setGroupId(groupId);
            row.insert(getTransaction());
        }

        LOG.logFinerExiting(methodName);
    }

    /**
     * Creates a reset token for a local user and mails the reset link; unknown users are only
     * logged, so the answer does not tell which users exist.
     */
    public void requestPasswordReset(String pUserName, String pAppUrl) throws SQLException {
        String methodName = "requestPasswordReset";
        LOG.logFinerEntering(methodName, pUserName, pAppUrl);

        FlxUserDBRow row = getUserDBRowByName(pUserName);
        if (row == null) {
            LOG.logInfo(methodName, "No user {0}, no password reset email sent.", pUserName);
            return;
        }
        if (!"Y".equals(row.getLocalUser())) {
            // A known user that is not local fails with FSEC-06535 and gets no token.
            throw new FlexValidationException("FSEC-06535");
        }
        FlxUserPasswordResetTokenDataObject token =
            new UserPasswordResetTokenDBAccess(getTransaction()).createUserPasswordResetToken(row.getUserId());
        String error = new PasswordResetEmail(row.toDataObject(), token, pAppUrl).send();
        // A send failure is only logged; the token created above stays in place.
        if (FlexCommonUtils.isNotEmpty(error)) {
            LOG.logWarning(methodName, "Password reset email failed: {0}", error);
        }

        LOG.logFinerExiting(methodName);
    }

    /**
     * Sets a new password with a reset token from the reset email; the token is used up.
     */
    public void resetPassword(ResetPasswordInput pInput) throws SQLException {
        if (pInput == null || !pInput.isValid()) {
            // Null or invalid input fails with FSEC-41102 before any token lookup.
            throw new FlexValidationException("FSEC-41102");
        }
        UserPasswordResetTokenDBAccess tokenDBAccess = new UserPasswordResetTokenDBAccess(getTransaction());
        FlxUserPasswordResetTokenDataObject token = tokenDBAccess.getMatchingResetToken(pInput.getDecryptedToken());
        if (token == null) {
            // A token that matches nothing fails with FSEC-41103.
            throw new FlexValidationException("FSEC-41103");
        }
        FlxUserDBRow row = getUserDBRowById(token.getUserId());
        if (row == null) {
            throw new FlexRowNotFoundException(token.getUserId(), "User");
        }
        validatePasswordHistory(row, pInput.getNewPassword());
        row.setPassword(pInput.getNewPassword());
        row.update(getTransaction());
        // The token is deleted only after the history check and the update succeed, so a rejected
        // password leaves it usable for another try.
        tokenDBAccess.deleteResetToken(token.getResetTokenId());
    }

    /**
     * True when the password matches the stored one of the current user.
     */
    public Boolean checkCurrentUserPassword(ConfirmPasswordInput pInput) throws SQLException {
        // Null input returns false.
        return pInput != null && checkUserPassword(getCurrentUserName(), pInput.getPassword());
    }

    /**
     * True when the password matches the stored hash of the named user.
     */
    public Boolean checkUserPassword(String pUserName, String pPassword) throws SQLException {
        FlxUserDBRow row = getUserDBRowByName(pUserName);
        // False when the user, the given password or the stored value is missing; otherwise
        // Shiro's DefaultPasswordService compares the plain password with the stored hash.
        return row != null && pPassword != null && row.getPassword() != null
            && new DefaultPasswordService().passwordsMatch(pPassword, row.getPassword());
    }

    /**
     * Creates, on the first login of a user of an external realm, the user row (not local, with a
     * random password nobody uses) from the profile the realm read, in the group for new users
     * when that group exists; nothing happens when the user exists.
     */
    public void createExternalUser(String pUserName, Map<String, String> pProfile) throws SQLException {
        String methodName = "createExternalUser";
        LOG.logFinerEntering(methodName, pUserName, pProfile);

        if (getUserDBRowByName(pUserName) == null) {
            // 24 random bytes encode to a 32-character Base64 string.
            byte[] random = new byte[24];
            new SecureRandom().nextBytes(random);
            FlxUserDBRow row = (FlxUserDBRow) FlxUserTableDef.singleton().createNewRow(getTransaction());
            row.setUserName(pUserName);
            // The profile keys firstName, lastName and email each fall back to the user name when
            // absent.
            row.setFirstName(pProfile.getOrDefault("firstName", pUserName));
            row.setLastName(pProfile.getOrDefault("lastName", pUserName));
            row.setEmail(pProfile.getOrDefault("email", pUserName));
            row.setLocalUser("N");
            row.setPassword(Base64.getEncoder().encodeToString(random));
            row.insert(getTransaction());
            // Uses the new-user group name from the settings; when no active group has that name,
            // the user is created without a group.
            Long groupId = new GroupDBAccess(getTransaction()).getActiveGroupIdByName(FlexSettingsProviderFactory.getInstance().getNewUserGroup());
            if (groupId != null) {
                FlxUserGroupDBRow userGroup = (FlxUserGroupDBRow) FlxUserGroupDBRow.getTableDef().createNewRow(getTransaction());
                userGroup.setUserId(row.getUserId());
                userGroup.setGroupId(groupId);
                userGroup.insert(getTransaction());
            }
        }

        LOG.logFinerExiting(methodName);
    }

    /**
     * Creates the internal user that application-to-application calls run as, once. Nobody logs in
     * with its password: it is random and not kept.
     */
    public void createInternalUserOnStartup() throws SQLException {
        // The lookup is by name, so on later startups the existing row is found and nothing is
        // inserted.
        if (getInternalUserId() == null) {
            byte[] random = new byte[24];
            new SecureRandom().nextBytes(random);
            FlxUserDBRow row = (FlxUserDBRow) FlxUserTableDef.singleton().createNewRow(getTransaction());
            row.setUserName(INTERNAL_USER_NAME);
            row.setFirstName("Internal");
            row.setLastName("User");
            row.setEmail(INTERNAL_USER_NAME + "@localhost");
            // Name lookups require a non-blank INTERNAL value, and setting Y here is what lets
            // getInternalUserId find this row.
            row.setInternal("Y");
            row.setPassword(Base64.getEncoder().encodeToString(random));
            row.insert(getTransaction());
        }
    }
}
