/*
 * Wraps one immutable string: the real value comes only from getSecureValue, while toString prints
 * a fixed mask.
 */
package jaltenix.core.security.pojo;

import jaltenix.ff.common.core.pojos.BasePOJO;

public class SecureStringDataObject
    extends BasePOJO
{
    private static final long serialVersionUID = -1578065728118541168L;

    private final String secureValue;

    public SecureStringDataObject(String pSecureValue)
    {
        secureValue = pSecureValue;
    }

    public String getSecureValue()
    {
        return secureValue;
    }

    /**
     * The mask keeps the value out of logs and out of string concatenation.
     */
    @Override
    public String toString()
    {
        return "*****";
    }
}
