/*
 * Carries a password-reset request: the new password, its confirmation and the reset token as
 * received. getDecryptedToken turns the token back into plain form, and isValid checks only that
 * the two passwords match.
 */
package jaltenix.core.security.pojo;

import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.services.secret.FlexSecretManagerFactory;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.Base64;

public class ResetPasswordInput {
    private String mNewPassword;
    private String mConfirmPassword;
    private String mResetToken;

    public String getNewPassword() {
        return mNewPassword;
    }

    public void setNewPassword(String pNewPassword) {
        mNewPassword = pNewPassword;
    }

    public String getConfirmPassword() {
        return mConfirmPassword;
    }

    public void setConfirmPassword(String pConfirmPassword) {
        mConfirmPassword = pConfirmPassword;
    }


    public String getResetToken() {
        return mResetToken;
    }

    public void setResetToken(String pResetToken) {
        mResetToken = pResetToken;
    }

    /**
     * Base64-decodes the token, builds a String from the bytes with the platform default charset,
     * then decrypts it through the secret manager.
     */
    public String getDecryptedToken(){
        String encodedAndEncryptedToken = getResetToken();

        // A token that FlexCommonUtils.isEmpty reports as empty is rejected with validation code
        // FSEC-41103 before any decoding.
        if(FlexCommonUtils.isEmpty(encodedAndEncryptedToken)) {
            throw new FlexValidationException("FSEC-41103");
        }

        // Text that is not valid Base64 makes the decoder throw IllegalArgumentException, which is
        // not turned into a validation error.
        String decoded = new String(Base64.getDecoder().decode(encodedAndEncryptedToken));
        return FlexSecretManagerFactory.getInstance().decrypt(decoded);
    }

    /**
     * A null confirmation yields false, and a non-null confirmation with a null new password also
     * yields false; no length or strength rule is applied.
     */
    public boolean isValid(){
       return getConfirmPassword() != null && getConfirmPassword().equals(getNewPassword());
    }
}
