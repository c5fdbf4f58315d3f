package jaltenix.core.services.jdbc.entities;

import jaltenix.core.services.jdbc.generated.entities.ResourceLockGenDBRow;
import jaltenix.core.services.pojo.LockRequestPOJO;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.sql.Timestamp;

@SuppressWarnings({"UnnecessaryFinalOnLocalVariableOrParameter", "unchecked", "UnusedDeclaration", "SqlResolve"})
public class ResourceLockDBRow extends ResourceLockGenDBRow {
    private static final long serialVersionUID = 4343136118480184810L;


    /**
     * @return true if the owner type and owner id match.
     */
    public boolean matchesOwner(LockRequestPOJO pLockRequest) {
        // compare owner id and owner type
        if(FlexCommonUtils.areEqual(getLockOwnerId(), pLockRequest.getLockOwnerID())
                && FlexCommonUtils.areEqual(getLockOwnerType(), pLockRequest.getLockOwnerType())) {
            // both owner id and type match
            return true;
        }
        return false;
    }

    // A null timeout clears the expiry date, so the lock never expires. Example: 30 seconds set at
    // time t gives an expiry of t + 30000 ms.
    public void setExpiryInSeconds(Long pTimeoutSeconds) {
        if (pTimeoutSeconds != null) {
            Long expiration = System.currentTimeMillis() + pTimeoutSeconds * 1000L;
            setLockExpiryDate(new Timestamp(expiration));
        } else {
            setLockExpiryDate(null);
        }
    }

    // Stores the class's fully qualified name; a null class clears the column.
    public void setSourceClassName(Class pClazz) {
        if (pClazz != null) {
            setSourceClass(pClazz.getName());
        } else {
            setSourceClass(null);
        }
    }

    /**
     * @return true if the lock has expired already. False if no expiration has been set.
     * If the expiration date time equals current server time, return false because the lock has not expired yet.
     */
    public boolean isLockExpired() {
        if (getLockExpiryDate() == null) {
            return false;
        } else {
            // An expiry exactly equal to now is not before now, so the lock counts as still held
            // at that instant; a null expiry never expires.
            return getLockExpiryDate().before(new Timestamp(System.currentTimeMillis()));
        }
    }

}
