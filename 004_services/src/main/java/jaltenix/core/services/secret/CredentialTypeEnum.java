/*
 * Lists the kinds of credential a Secret can carry, each paired with a readable label that
 * getDisplayName returns.
 */
package jaltenix.core.services.secret;

public enum CredentialTypeEnum {
    SECRET_TEXT("Secret Text"), SSH_KEY("SSH Key"), CERTIFICATE("Certificate"), PRIVATE_KEY(
            "Private Key"), ORACLE_WALLET("Oracle Wallet");

    private final String mDisplayName;

    private CredentialTypeEnum(String pDisplayName) {
        mDisplayName = pDisplayName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }
}
