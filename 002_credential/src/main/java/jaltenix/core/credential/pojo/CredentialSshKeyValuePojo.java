/*
 * Carries an SSH key and its passphrase as strings on top of the CredentialValuePojo fields, and
 * returns each one as it was set.
 */
package jaltenix.core.credential.pojo;

/**
 * The POJO for credential ssh key.
 */
public class CredentialSshKeyValuePojo
    extends CredentialValuePojo
{
    private static final long serialVersionUID = -3969367970336877618L;

    private String mSshKey;

    /**
     * This is set apart from mSshKey, so either one may be null while the other holds a value.
     */
    private String mSshKeyPassphrase;

    public String getSshKey ()
    {
        return mSshKey;
    }

    public void setSshKey (String pSshKey)
    {
        this.mSshKey = pSshKey;
    }

    public String getSshKeyPassphrase ()
    {
        return mSshKeyPassphrase;
    }

    public void setSshKeyPassphrase (String pSshKeyPassphrase)
    {
        mSshKeyPassphrase = pSshKeyPassphrase;
    }

}
