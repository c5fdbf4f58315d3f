/*
 * Carries a password to be confirmed. Lombok generates a no-argument constructor and one taking
 * the password. toString returns only the class name and identity hash.
 */
package jaltenix.core.security.pojo;

import jaltenix.core.dataaccess.pojo.FlexDataObject;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
public class ConfirmPasswordInput extends FlexDataObject
{
    private static final long serialVersionUID = -2255861933699571934L;
    private String mPassword;
    
    public void setPassword(String pPassword)
    {
        mPassword = pPassword;
    }
    
    public String getPassword()
    {
        return mPassword;
    }
    
    /**
     * The result holds the class name and identity hash code, so the password value is not part of
     * it.
     */
    @Override
    public String toString()
    {
        return getClass().getName() + "@" + System.identityHashCode(this);
    }
}
