/*
 * Holds a single certificate string on top of the fields inherited from CredentialValuePojo.
 */
package jaltenix.core.credential.pojo;

/**
 * The POJO for credential certificate.
 */
public class CredentialCertificateValuePojo
    extends CredentialValuePojo
{
    private static final long serialVersionUID = -2720870217969085724L;

    /**
     * Stays null until setCertificate stores a value.
     */
    private String mCertificate;

    public String getCertificate ()
    {
        return mCertificate;
    }

    public void setCertificate (String pCertificate)
    {
        this.mCertificate = pCertificate;
    }

}
