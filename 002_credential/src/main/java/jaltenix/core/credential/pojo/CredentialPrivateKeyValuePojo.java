/*
 * Carries a private key and its passphrase as strings on top of the fields inherited from
 * CredentialValuePojo.
 */
package jaltenix.core.credential.pojo;

/**
 * The POJO for credential private key.
 */
public class CredentialPrivateKeyValuePojo
    extends CredentialValuePojo
{
    private static final long serialVersionUID = 1958134383189571719L;

    private String mPrivateKey;
    /**
     * This is set apart from mPrivateKey, and no check ties the two together, so either one may be
     * null while the other holds a value.
     */
    private String mPrivateKeyPassphrase;

    public String getPrivateKey ()
    {
        return mPrivateKey;
    }

    public void setPrivateKey (String pPrivateKey)
    {
        this.mPrivateKey = pPrivateKey;
    }

    public String getPrivateKeyPassphrase ()
    {
        return mPrivateKeyPassphrase;
    }

    public void setPrivateKeyPassphrase (String pPrivateKeyPassphrase)
    {
        this.mPrivateKeyPassphrase = pPrivateKeyPassphrase;
    }

}
