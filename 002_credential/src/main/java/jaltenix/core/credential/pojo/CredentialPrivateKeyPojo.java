package jaltenix.core.credential.pojo;

import jaltenix.core.dataaccess.pojo.FlexDataObject;

/**
 * The POJO for credential Private key.
 *
 *
 */
public class CredentialPrivateKeyPojo
    extends FlexDataObject
{
    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = -6414538366634327014L;

    /**
     * The file name is not secret, so toString prints it as it is.
     */
    private String mFileName;

    private String mPrivateKey;

    private String mPassphrase;

    /**
     * Links this key to its credential; null until the credential is known.
     */
    private Long mCredentialId;

    /**
     * @return the fileName
     */
    public String getFileName ()
    {
        return mFileName;
    }

    /**
     * @param pFileName the fileName to set
     */
    public void setFileName (String pFileName)
    {
        this.mFileName = pFileName;
    }

    /**
     * @return the privateKey
     */
    public String getPrivateKey ()
    {
        return mPrivateKey;
    }

    /**
     * @param pPrivateKey the privateKey to set
     */
    public void setPrivateKey (String pPrivateKey)
    {
        this.mPrivateKey = pPrivateKey;
    }

    /**
     * @return the passphrase
     */
    public String getPassphrase ()
    {
        return mPassphrase;
    }

    /**
     * @param pPassphrase the passphrase to set
     */
    public void setPassphrase (String pPassphrase)
    {
        this.mPassphrase = pPassphrase;
    }

    public Long getCredentialId ()
    {
        return mCredentialId;
    }

    /**
     * @param pCredentialId the credential Id to set
     */
    public void setCredentialId (Long pCredentialId)
    {
        this.mCredentialId = pCredentialId;
    }

    /**
     * Masks the key and passphrase so logging this object never prints secret material. Null is
     * still shown as null, which tells a reader whether a value was set without exposing it.
     */
    @Override
    public String toString ()
    {
        // For example, a set key with no passphrase prints PrivateKey: [*****], Passphrase:
        // [null].
        return "CredentialId: [" + mCredentialId +
               "], PrivateKey: [" + ((mPrivateKey == null) ? "null" : "*****") +
               "], Passphrase: [" + ((mPassphrase == null) ? "null" : "*****") +
               "], FileName: [" + mFileName + "]";
    }

}
