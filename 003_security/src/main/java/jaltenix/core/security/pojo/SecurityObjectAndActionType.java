/*
 * Immutable pair of an object type and an action type, compared by value so it can serve as a key
 * in hash-based sets and maps.
 */
package jaltenix.core.security.pojo;

import jaltenix.ff.common.core.pojos.BasePOJO;

import java.util.Objects;

public class SecurityObjectAndActionType
    extends BasePOJO
{
    private final String mObjectType;
    private final String mActionType;

    public SecurityObjectAndActionType(String pObjectType, String pActionType)
    {
        mObjectType = pObjectType;
        mActionType = pActionType;
    }

    public String getObjectType()
    {
        return mObjectType;
    }

    public String getActionType()
    {
        return mActionType;
    }

    @Override
    public boolean equals(Object pOther)
    {
        if(this == pOther) return true;
        if(pOther instanceof SecurityObjectAndActionType that)
        {
            return Objects.equals(mObjectType, that.mObjectType) && Objects.equals(mActionType, that.mActionType);
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // Hashes the two fields joined by "-". Equal pairs build the same text, so this agrees
        // with equals, and a null field hashes as the text "null".
        return (mObjectType + "-" + mActionType).hashCode();
    }
}
