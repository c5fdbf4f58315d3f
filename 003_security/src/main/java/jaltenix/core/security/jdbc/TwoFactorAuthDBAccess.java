package jaltenix.core.security.jdbc;

import jaltenix.core.dataaccess.exceptions.FlexAPIException;
import jaltenix.core.dataaccess.exceptions.FlexFrameworkException;
import jaltenix.core.dataaccess.exceptions.FlexMissingRequiredInputException;
import jaltenix.core.dataaccess.exceptions.FlexRowNotFoundException;
import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.dataaccess.jdbc.FlexDBAccess;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.security.FlexCoreSecurityServicesConstants;
import jaltenix.core.security.jdbc.entities.FlxTwoFactorAuthDeviceDBRow;
import jaltenix.core.security.jdbc.entities.FlxUserDBRow;
import jaltenix.core.security.pojo.EnableTwoFactorAuthInput;
import jaltenix.core.security.pojo.FlxTwoFactorAuthDeviceDataObject;
import jaltenix.core.security.pojo.GenerateTwoFactorAuthInput;
import jaltenix.core.security.pojo.GenerateTwoFactorAuthResponse;
import jaltenix.core.security.pojo.TwoFactorAuthInput;
import jaltenix.core.security.twofactorauth.TimeBasedOneTimePassword;
import jaltenix.core.security.twofactorauth.qr.QrData;
import jaltenix.core.security.twofactorauth.qr.QrGenerator;
import jaltenix.core.security.twofactorauth.qr.ZxingPngQrGenerator;
import jaltenix.core.services.email.outgoing.FlexOutgoingEmailMessageFactory;
import jaltenix.core.services.email.outgoing.IFlexOutgoingEmailMessage;
import jaltenix.core.services.secret.FlexSecretManagerFactory;
import jaltenix.core.services.settings.FlexSettingsProviderFactory;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.security.GeneralSecurityException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Arrays;

/**
 * 
 * This class performs database operations related to two factor authentication
 *
 */
public class TwoFactorAuthDBAccess extends FlexDBAccess {

    /**
     * Class name is the logger name, so log lines from this class can be filtered by it.
     */
    private static final String CLZ_NAM = TwoFactorAuthDBAccess.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    public TwoFactorAuthDBAccess(FlexTransaction pFlexTransaction) {
        super(pFlexTransaction);
    }

    /**
     * Checks if the two factor authentication is enabled for the given user
     * name
     * 
     * @param pUsername
     *            A string which is the user name
     * 
     * @return Boolean
     * 
     * @throws SQLException
     * @throws GeneralSecurityException
     */
    public boolean isTwoFactorAuthEnabled(String pUsername) throws SQLException, GeneralSecurityException {
        final String methodName = "isTwoFactorAuthEnabled";
        LOG.logFinerEntering(methodName, pUsername);

        // An empty username is rejected before any lookup. An unknown username is not an error and
        // simply yields false.
        if (FlexCommonUtils.isEmpty(pUsername))
            throw new FlexMissingRequiredInputException("Username");

        boolean enabled = false;
        UserDBAccess userDbAccess = new UserDBAccess(getTransaction());
        FlxUserDBRow user = userDbAccess.getUserDBRowByName(pUsername);
        // Two-factor counts as enabled exactly when an encrypted secret is stored.
        // enableTwoFactorAuthentication is the only place here that sets it, and
        // disableTwoFactorAuthentication clears it.
        if (user != null && FlexCommonUtils.isNotEmpty(user.getTwoFactorAuthSecret()))
            enabled = true;

        LOG.logFinerExiting(methodName, enabled);
        return enabled;
    }

    /**
     * Generates a two factor authentication, shared secret key and returns the
     * base64 encoded QR code data
     * 
     * @param pInput
     *            A {@link GenerateTwoFactorAuthInput} object which has all
     *            the required inputs
     * 
     * @return {@link GenerateTwoFactorAuthResponse}
     * 
     * @throws SQLException
     */
    public GenerateTwoFactorAuthResponse generateTwoFactorAuthentication(GenerateTwoFactorAuthInput pInput)
            throws SQLException {
        final String methodName = "generateTwoFactorAuthentication";
        LOG.logFinerEntering(methodName, pInput);

        validate(pInput);
        GenerateTwoFactorAuthResponse response = null;
        // The label falls back to "FlexDeploy" when empty. The issuer falls back to the username,
        // so a user "u1" who sends no issuer gets issuer "u1".
        String authenticatorLabel = FlexCommonUtils.isEmpty(pInput.getAuthenticatorLabel()) ? "FlexDeploy"
                : pInput.getAuthenticatorLabel();
        String authenticatorIssuer = FlexCommonUtils.isEmpty(pInput.getAuthenticatorIssuer()) ? pInput.getUsername()
                : pInput.getAuthenticatorIssuer();

        // Nothing is persisted here. The plain secret is returned so it can be handed to
        // enableTwoFactorAuthentication, which encrypts and stores it.
        String sharedSecret = TimeBasedOneTimePassword.generateBase32Secret();
        QrData data = new QrData.Builder().label(authenticatorLabel).secret(sharedSecret).issuer(authenticatorIssuer)
                .algorithm(FlexCoreSecurityServicesConstants.DEFAULT_TWO_FACTOR_AUTH_HASHING_ALGORITHM).digits(FlexCoreSecurityServicesConstants.DEFAULT_TWO_FACTOR_AUTH_DIGITS)
                .period(FlexCoreSecurityServicesConstants.DEFAULT_TWO_FACTOR_AUTH_PERIOD).build();
        QrGenerator qrGen = new ZxingPngQrGenerator();
        // The PNG bytes and their MIME type become one data URI that the caller can show directly
        // as an image.
        String dataUri = QrGenerator.getDataUriForImage(qrGen.generate(data), qrGen.getImageMimeType());
        response = new GenerateTwoFactorAuthResponse(sharedSecret, dataUri);

        LOG.logFinerExiting(methodName);

        return response;
    }

    /**
     * Enables the two factor authentication and persists the secrets in the
     * database
     * 
     * @param pInput
     *            A {@link EnableTwoFactorAuthInput} with all required
     *            inputs
     * 
     * @throws SQLException
     */
    public void enableTwoFactorAuthentication(EnableTwoFactorAuthInput pInput) throws SQLException {
        final String methodName = "enableTwoFactorAuthentication";
        LOG.logFinerEntering(methodName, pInput);

        validate(pInput);
        UserDBAccess userDbAccess = new UserDBAccess(getTransaction());
        FlxUserDBRow userRow = userDbAccess.getUserDBRowById(pInput.getUserId());

        if (userRow != null) {
            // Non-local users are blocked only while SSO is on. With SSO off, any existing user
            // may enroll.
            if (FlexSettingsProviderFactory.getInstance().isSSOEnabled() && "N".equals(userRow.getLocalUser()))
                throw new FlexAPIException("FSEC-37704"); // Cannot enable 2fa for non local users

            // Encrypt the shared secret and set it in the user's record
            String encryptedSharedSecret = FlexSecretManagerFactory.getInstance()
                    .encrypt(pInput.getSharedSecretKey());
            // Only the encrypted form is written. From here on isTwoFactorAuthEnabled returns true
            // and isValidCode checks codes against this stored secret.
            userRow.setTwoFactorAuthSecret(encryptedSharedSecret);
            userRow.update(getTransaction());
        } else
            throw new FlexRowNotFoundException(pInput.getUserId(), "User");
        LOG.logFinerExiting(methodName);
    }

    /**
     * Disables the two factor authentication
     * 
     * @param pUsername
     *            A string which is the username
     * 
     * @throws SQLException
     */
    public void disableTwoFactorAuthentication(String pUsername) throws SQLException {
        final String methodName = "disableTwoFactorAuthentication";
        LOG.logFinerEntering(methodName, pUsername);

        if (FlexCommonUtils.isEmpty(pUsername))
            throw new FlexMissingRequiredInputException("Username");

        UserDBAccess userDbAccess = new UserDBAccess(getTransaction());
        FlxUserDBRow user = userDbAccess.getUserDBRowByName(pUsername);
        if (user != null) {
            // Same SSO rule as enabling, so non-local users can neither turn two-factor on nor
            // off.
            if (FlexSettingsProviderFactory.getInstance().isSSOEnabled() && "N".equals(user.getLocalUser()))
                throw new FlexAPIException("FSEC-37704"); // Cannot disable 2fa for non local users
            LOG.logInfo(methodName, "Clearing two-factor authentication fields for user {0}", user.getUserName());
            // Clearing the backup code and its expiry makes any outstanding recovery code fail,
            // because a null expiry counts as expired in isValidCode.
            user.setBackUpCode(null);
            user.setBackUpCodeExpiry(null);
            // With the secret cleared, isTwoFactorAuthEnabled returns false for this user.
            user.setTwoFactorAuthSecret(null);
            user.update(getTransaction());
            // Finally remove all the auth devices for this user
            new AuthDeviceDBAccess(getTransaction()).deleteAllAuthDevicesForUser(user.getUserId());
        } else
            throw new FlexRowNotFoundException(pUsername, "User");
        LOG.logFinerExiting(methodName);
    }

    /**
     * Checks if the given device is already a remembered device and returns
     * true if it is - the second factor is then not needed within the grace
     * period
     * 
     * @param pUsername
     *            A string which is the user name
     * @param pDevice
     *            A {@link FlxTwoFactorAuthDeviceDataObject} object which
     *            represents the device
     * 
     * @return Boolean
     * 
     * @throws SQLException
     */
    public boolean isRememberedDevice(String pUsername, FlxTwoFactorAuthDeviceDataObject pDevice) throws SQLException {
        final String methodName = "isRememberedDevice";
        LOG.logFinerEntering(methodName, pUsername, pDevice);

        if (FlexCommonUtils.isEmpty(pUsername))
            throw new FlexMissingRequiredInputException("Username");

        if (pDevice == null || pDevice.getUserId() == null)
            throw new FlexMissingRequiredInputException("UserId");

        if (pDevice == null || FlexCommonUtils.isEmpty(pDevice.getFingerprint()))
            throw new FlexMissingRequiredInputException("Fingerprint");

        boolean bypass = false;
        UserDBAccess userDbAccess = new UserDBAccess(getTransaction());
        // An unknown username returns false without touching the device table.
        FlxUserDBRow user = userDbAccess.getUserDBRowByName(pUsername);
        // Only if the user is a valid user
        if (user != null) {
            Timestamp lastSuccessfulLogin = null;
            FlexDBQueryCriteria criteria = FlxTwoFactorAuthDeviceDBRow.getTableDef().createQueryCriteria();
            // The device is matched on the user id carried by pDevice. The user looked up by name
            // only decides whether the lookup runs at all.
            criteria.andEqual(FlxTwoFactorAuthDeviceDBRow.USERID_INDEX, pDevice.getUserId());
            criteria.andEqual(FlxTwoFactorAuthDeviceDBRow.FINGERPRINT_INDEX, pDevice.getFingerprint());
            FlxTwoFactorAuthDeviceDBRow deviceRow = (FlxTwoFactorAuthDeviceDBRow) FlxTwoFactorAuthDeviceDBRow
                    .getTableDef().selectOne(getTransaction(), criteria);
            if (deviceRow != null) {
                lastSuccessfulLogin = deviceRow.getLastSuccessful2faLogin();
                LOG.logInfo(methodName, "Previous 2FA login ({0}) with fingerprint {1} for user {2}", lastSuccessfulLogin, pDevice.getFingerprint(), pUsername);
                // Grace period of 30 days after the last successful login; both ends are exclusive
                Timestamp endTimestampWindow = Timestamp
                        .valueOf(lastSuccessfulLogin.toLocalDateTime().plusMinutes(FlexCoreSecurityServicesConstants.DEFAULT_TWO_FACTOR_AUTH_REMEMBER_DEVICE_MINUTES));
                Timestamp currentTimestamp = new Timestamp(System.currentTimeMillis());
                // Both bounds are strict. With a 60-minute window and a last login at 10:00, a
                // check at 10:30 bypasses and a check at exactly 11:00 does not.
                bypass = (currentTimestamp.after(lastSuccessfulLogin) && currentTimestamp.before(endTimestampWindow));
            } else {
                LOG.logInfo(methodName, "New 2FA login with fingerprint {0} for user {1}", pDevice.getFingerprint(), pUsername);
            }
        }
        LOG.logFinerExiting(methodName, bypass);
        return bypass;
    }

    /**
     * Validates the second factor authentication for the given input pojo
     * 
     * @param pInput
     *            A {@link TwoFactorAuthInput} object which has all the
     *            inputs
     * 
     * @return Boolean
     * 
     * @throws SQLException
     * @throws GeneralSecurityException
     */
    public boolean isValidCode(TwoFactorAuthInput pInput) throws SQLException, GeneralSecurityException {
        final String methodName = "isValidCode";
        LOG.logFinerEntering(methodName, pInput);

        if (FlexCommonUtils.isEmpty(pInput.getUsername()))
            throw new FlexMissingRequiredInputException("Username");
        if (FlexCommonUtils.isEmpty(pInput.getAuthCode()))
            throw new FlexMissingRequiredInputException("AuthCode");
        if (pInput.getDevice() == null || FlexCommonUtils.isEmpty(pInput.getDevice().getFingerprint()))
            throw new FlexMissingRequiredInputException("Fingerprint");

        boolean valid = false;
        UserDBAccess userDbAccess = new UserDBAccess(getTransaction());
        FlxUserDBRow user = userDbAccess.getUserDBRowByName(pInput.getUsername());

        // If the user is not null and the authCode matches, then validation is
        // complete
        // A code whose length differs from the OTP length is treated as a backup code
        boolean isBackupCode = !(TimeBasedOneTimePassword.getOtpLength() == pInput.getAuthCode().length());
        // An unknown user leaves valid false, so no device row is touched below.
        if (user != null) {
            if (isBackupCode) {
                LOG.logInfo(methodName, "Recovery (Backup) code was entered");
                // Check if the backup code matches
                String decryptedBackupCode = FlexSecretManagerFactory.getInstance()
                        .decrypt(user.getBackUpCode());
                // A missing expiry counts as expired, so a backup code is accepted only while an
                // expiry is set and the current time is not past it.
                boolean backupCodeExpired = user.getBackUpCodeExpiry() == null
                        || new Timestamp(System.currentTimeMillis()).after(user.getBackUpCodeExpiry());
                valid = (pInput.getAuthCode().equals(decryptedBackupCode) && !backupCodeExpired);
            } else {
                LOG.logInfo(methodName, "Validating TOTP");

                // Get the secret for the user - This is already an encrypted
                // secret
                // in the database. A supplied secret is only used while the
                // user has no secret stored yet (enrollment)
                String storedSharedSecret = user.getTwoFactorAuthSecret();
                // A stored secret always wins over the supplied one. The supplied key is taken as
                // plain text and is never decrypted.
                String decryptedSharedSecret = pInput.getSharedSecretKey() == null
                        || FlexCommonUtils.isNotEmpty(storedSharedSecret)
                                ? FlexSecretManagerFactory.getInstance().decrypt(storedSharedSecret)
                                : pInput.getSharedSecretKey();
                valid = TimeBasedOneTimePassword.validateCurrentNumber(decryptedSharedSecret,
                        pInput.getAuthCode(), 0);
            }
        }
        // A null remember flag counts as false.
        boolean rememberDevice = pInput.isRememberDevice() != null ? pInput.isRememberDevice().booleanValue()
                : false;
        // If all validation is successful, this is a valid user
        if (valid) {
            AuthDeviceDBAccess authDeviceDBAccess = new AuthDeviceDBAccess(getTransaction());
            // valid can only be true when user was found, so user is non-null here.
            FlxTwoFactorAuthDeviceDBRow deviceRow = authDeviceDBAccess.getAuthDeviceDBRowByPK(user.getUserId(),
                    pInput.getDevice().getFingerprint());
            Timestamp currentTimestamp = new Timestamp(System.currentTimeMillis());
            // A known device has its timestamp refreshed even when rememberDevice is false. This
            // restarts its grace window from now.
            if (deviceRow != null) {
                // Updating the last successful 2fa login timestamp
                deviceRow.setLastSuccessful2faLogin(currentTimestamp);
                deviceRow.update(getTransaction());
            } else if (rememberDevice) {
                // If the device isn't already in the database and the user
                // wishes to
                // remember this device
                LOG.logFinest(methodName, "Remembering 2FA login with device {0} for user {1}", pInput.getDevice(), pInput.getUsername());
                // The device's user id is overwritten with the id of the user found by name,
                // whatever the caller set. This mutates the caller's object.
                pInput.getDevice().setLastSuccessful2faLogin(currentTimestamp);
                pInput.getDevice().setUserId(user.getUserId());
                authDeviceDBAccess.createAuthDevice(pInput.getDevice());
            }
        }

        LOG.logFinerExiting(methodName, valid);

        return valid;
    }

    /**
     * Generates and returns a backup code for a given user
     * 
     * @param pUsername
     *            A string which is the user name
     * 
     * @return An array holding the user's email and the backup code
     * 
     * @throws SQLException
     */
    public Object[] generateBackupCodeForUser(String pUsername) throws SQLException {
        final String methodName = "generateBackupCodeForUser";
        LOG.logFinerEntering(methodName, pUsername);

        if (FlexCommonUtils.isEmpty(pUsername))
            throw new FlexMissingRequiredInputException("Username");

        Object[] returnValues = new Object[2];

        // The mail check runs before the user lookup, so it fails even for unknown users.
        if (!FlexSettingsProviderFactory.getInstance().isOutgoingEmailConfigurationValid())
            throw new FlexValidationException("FSEC-37702"); // Outgoing mail not configured

        UserDBAccess userDbAccess = new UserDBAccess(getTransaction());
        FlxUserDBRow user = userDbAccess.getUserDBRowByName(pUsername);
        // An unknown user gets back an array holding two nulls rather than an exception.
        if (user != null) {
            // Generate the unique code
            String backupCode = TimeBasedOneTimePassword.generateUniqueCode();
            // 15 * 60 * 1000 = 900,000 ms, or 15 minutes. This matches the expiry stated in the
            // email from sendBackupCode.
            Timestamp backupCodeExpiration = new Timestamp(System.currentTimeMillis() + 15 * 60 * 1000);
            // Set the encrypted backup code and expiration timestamp into the
            // database
            user.setBackUpCode(FlexSecretManagerFactory.getInstance().encrypt(backupCode));
            user.setBackUpCodeExpiry(backupCodeExpiration);
            // Each call overwrites the previous code and expiry, so only the most recently
            // generated code can be used.
            user.update(getTransaction());
            // Index 0 holds the email and index 1 the plain, unencrypted code. Only the database
            // copy is encrypted.
            returnValues[0] = user.getEmail();
            returnValues[1] = backupCode;
        }

        LOG.logFinerExiting(methodName);
        return returnValues;
    }

    /**
     * Sends the backup code
     * 
     * @param pUsername
     *            A string which is the user name
     * @param pEmail
     *            A string which is the email address for the user
     * @param pBackupCode
     *            A string which is the backup code for the user
     * 
     * @throws SQLException
     */
    public void sendBackupCode(String pUsername, String pEmail, String pBackupCode) throws SQLException {
        final String methodName = "sendBackupCode";
        LOG.logFinerEntering(methodName, pUsername, pEmail);

        String serverBaseUrl = FlexSettingsProviderFactory.getInstance().getServerBaseURL();
        // One trailing slash is trimmed so that the appended "/flexdeploy/..." path does not
        // produce a double slash.
        if (serverBaseUrl.endsWith("/"))
            serverBaseUrl = serverBaseUrl.substring(0, serverBaseUrl.length() - 1);
        IFlexOutgoingEmailMessage emailPojo = FlexOutgoingEmailMessageFactory.newMessage();
        emailPojo.setSubject("FlexDeploy Two-factor Authentication Recovery Code");
        StringBuilder body = new StringBuilder(
                "<p style=\"font-family: 'Roboto', sans-serif !important;color: #343434\">");
        body.append("Hi").append(" ").append(pUsername).append(",").append("<br>");
        body.append("<br>");
        body.append("<b>Lost your authenticator application?</b>").append("<br>");
        body.append(
                "This email was sent because someone attempted to log in to your FlexDeploy account and requested a recovery 2fa code. The login attempt included your correct username and password.")
                .append("<br>");
        body.append("<br>");
        body.append("Click the below FlexDeploy URL to login with the recovery code: ").append("<br>");
        body.append("<br>");
        body.append(serverBaseUrl).append("/flexdeploy/next/#/login?recoveryCode=").append(pBackupCode).append("<br>");
        body.append("<br>");
        body.append(
                "Alternatively, you can manually type in the one time recovery code on the UI. This code will expire in 15 minutes: ")
                .append("<br>");
        body.append(
                "<table width=\"50%\"><tr><td style=\"padding-top:10px;padding-bottom:10px;padding-left:56px;padding-right:56px;background-color:#D3D3D3;text-align:center\">")
                .append(pBackupCode).append("</td></tr></table>").append("<br>");
        body.append("<b>If this wasn't you</b>").append("<br>");
        body.append(
                "If you are not trying to log in, we recommend that you reset your FlexDeploy password immediately. If you no longer have access to your Authenticator, disable and enable two-factor authentication in your Profile settings.")
                .append("<br>");
        body.append("<br>");
        body.append("<br>");
        body.append("Cheers,").append("<br>");
        body.append("The Jaltenix Team");
        body.append("</p>");
        emailPojo.setMessage(body.toString());
        // The message goes to exactly one recipient, the given address.
        emailPojo.setToAddresses(Arrays.asList(pEmail));
        String error = emailPojo.send();

        // send reports failure as a non-empty string rather than by throwing. An empty or null
        // result means success.
        if (FlexCommonUtils.isNotEmpty(error))
            throw new FlexFrameworkException(error);

        LOG.logFinerExiting(methodName);
    }

    /**
     * Removes the recovery code
     * 
     * @param pUserId
     *            A long which is the user id
     * 
     * @throws SQLException
     */
    public void removeUserRecoveryCode(Long pUserId) throws SQLException {
        final String methodName = "removeUserRecoveryCode";
        LOG.logFinerEntering(methodName, pUserId);

        // The row is selected for update, so it stays locked until the surrounding transaction
        // ends.
        FlxUserDBRow user = FlxUserDBRow.getTableDef().selectByPrimaryKeyForUpdate(getTransaction(),
                pUserId);
        user.setBackUpCode(null);
        user.setBackUpCodeExpiry(null);
        user.update(getTransaction());

        LOG.logFinerExiting(methodName);
    }

    /**
     * Validates the required inputs
     * 
     * @param pInputPojo
     *            The {@link GenerateTwoFactorAuthInput} object
     * 
     * @throws SQLException
     */
    private void validate(GenerateTwoFactorAuthInput pInputPojo) throws SQLException {
        // Only the username is required. Label and issuer have defaults in
        // generateTwoFactorAuthentication.
        if (FlexCommonUtils.isEmpty(pInputPojo.getUsername()))
            throw new FlexMissingRequiredInputException("Username");
    }

    /**
     * Validates the pojo for the required inputs
     * 
     * @param pInputPojo
     *            - An {@link EnableTwoFactorAuthInput} object
     * 
     * @throws SQLException
     */
    private void validate(EnableTwoFactorAuthInput pInputPojo) throws SQLException {
        if (pInputPojo.getUserId() == null)
            throw new FlexMissingRequiredInputException("UserId");
        // An empty secret would leave isTwoFactorAuthEnabled false after saving, so it is rejected
        // here.
        if (FlexCommonUtils.isEmpty(pInputPojo.getSharedSecretKey()))
            throw new FlexMissingRequiredInputException("SharedSecretKey");
    }
}
