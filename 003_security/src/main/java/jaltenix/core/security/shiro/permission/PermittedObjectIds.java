package jaltenix.core.security.shiro.permission;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * The object ids one action is granted on for one object type. A grant with a null id covers
 * every object of the type.
 */
public class PermittedObjectIds implements Serializable
{
    private static final long serialVersionUID = -6271502836468427702L;

    private boolean mAllPermitted = false;
    private final Set<Long> mObjectIds = new HashSet<>();

    public PermittedObjectIds()
    {
    }

    public void addPermittedObjectId(Long pObjectId)
    {
        if (pObjectId == null)
        {
            // Once a null id is granted, the all-objects flag stays on; nothing here clears it.
            mAllPermitted = true;
        }
        else
        {
            mObjectIds.add(pObjectId);
        }
    }

    /**
     * A null id asks for the object type as a whole, which only a grant on all objects gives.
     */
    public boolean isPermitted(Long pObjectId)
    {
        // After adding 5: isPermitted(5) is true and isPermitted(null) is false. After adding
        // null, both are true.
        return mAllPermitted || (pObjectId != null && mObjectIds.contains(pObjectId));
    }
}
