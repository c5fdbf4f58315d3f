package jaltenix.core.credential.enums;

/**
 * Scope of a credential, i.e. the module the credential is for; stored by constant name in
 * CREDENTIAL.CREDENTIAL_SCOPE.
 */
public enum CredentialScopeEnum {
    /**
     * Rows store the constant name, so renaming this constant orphans existing rows. The display
     * text can change freely.
     */
    PROPERTY("Property");

    private final String mDisplayName;

    private CredentialScopeEnum(String pDisplayName) {
        mDisplayName = pDisplayName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }
}
