package jaltenix.core.security.shiro.permission;

import java.io.Serializable;
import java.util.Objects;

import org.apache.shiro.authz.Permission;

/**
 * Type-safe permission "action on an object of a type", optionally on one object id: the
 * permission asked for when checking whether the current user may act. A null object id means the
 * object type as a whole.
 */
public class FlexShiroObjectPermission implements Permission, Serializable
{
    private static final long serialVersionUID = 2934018223391570117L;

    private final String mObjectType;
    private final String mActionType;
    private final Long mObjectId;

    public FlexShiroObjectPermission(String pObjectType, String pActionType, Long pObjectId)
    {
        mObjectType = pObjectType;
        mActionType = pActionType;
        mObjectId = pObjectId;
    }

    public String getObjectType()
    {
        return mObjectType;
    }

    public String getActionType()
    {
        return mActionType;
    }

    public Long getObjectId()
    {
        return mObjectId;
    }

    /**
     * Implies the same type and action on the same object; a permission on the whole type (null
     * id) implies every object of it.
     */
    @Override
    public boolean implies(Permission p)
    {
        // Only this class is compared; any other Permission type is never implied.
        if (!(p instanceof FlexShiroObjectPermission))
        {
            return false;
        }
        FlexShiroObjectPermission other = (FlexShiroObjectPermission) p;
        // A null id here skips the id check, but an id never matches a null id. For example,
        // "doc:read:null" implies "doc:read:7", yet "doc:read:7" does not imply "doc:read:null".
        // Type and action must be equal exactly; two null types count as equal.
        return Objects.equals(mObjectType, other.mObjectType) && Objects.equals(mActionType, other.mActionType)
            && (mObjectId == null || mObjectId.equals(other.mObjectId));
    }

    @Override
    public String toString()
    {
        return mObjectType + ":" + mActionType + ":" + mObjectId;
    }
}
