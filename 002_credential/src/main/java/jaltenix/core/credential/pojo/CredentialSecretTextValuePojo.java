/*
 * Wraps one secret text string on top of the inherited CredentialValuePojo fields, with a plain
 * getter and setter.
 */
package jaltenix.core.credential.pojo;

/**
 * The POJO for credential secret text.
 */
public class CredentialSecretTextValuePojo
    extends CredentialValuePojo
{
    private static final long serialVersionUID = 3576957736717197520L;

    private String mSecretText;

    public String getSecretText ()
    {
        return mSecretText;
    }

    public void setSecretText (String pSecretText)
    {
        this.mSecretText = pSecretText;
    }

}
