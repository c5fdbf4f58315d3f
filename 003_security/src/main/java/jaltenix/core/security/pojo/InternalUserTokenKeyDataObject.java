/*
 * Key object combining a user name and an application owner, stamped with its creation time in
 * epoch milliseconds. Equality and hashing use only the name and owner, while toString also
 * appends the timestamp, so two equal keys can print differently.
 */
package jaltenix.core.security.pojo;

import jaltenix.core.services.settings.enums.ApplicationOwnerEnum;
import jaltenix.ff.common.core.pojos.BasePOJO;

import java.time.Instant;

public class InternalUserTokenKeyDataObject extends BasePOJO {

    private static final long serialVersionUID = -1578065728118541168L;

    private final String userName;
    private final ApplicationOwnerEnum applicationOwner;
    /**
     * Captured once when the instance is constructed and left out of equals and hashCode.
     */
    private final Long time = Instant.now().toEpochMilli();

    public InternalUserTokenKeyDataObject(String pUserName, ApplicationOwnerEnum pApplicationOwner) {
        this.userName = pUserName;
        this.applicationOwner = pApplicationOwner;
    }

    public ApplicationOwnerEnum getApplicationOwner() {
        return applicationOwner;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public String toString() {
        // For owner constant X, user u1 and time 1000 this gives "X_u1_1000"; a null owner makes
        // this line throw.
        return getApplicationOwner().name() + "_" + getUserName() + "_" + time;
    }

    @Override
    public boolean equals(Object pO) {
        // equals throws if this key's userName is null, and hashCode throws if either field is
        // null, so both constructor arguments must be non-null for the key to work in hash-based
        // collections.
        if (pO == null || getClass() != pO.getClass()) return false;
        InternalUserTokenKeyDataObject that = (InternalUserTokenKeyDataObject) pO;
        return userName.equals(that.userName) && applicationOwner == that.applicationOwner;
    }

    @Override
    public int hashCode() {
        int result = userName.hashCode();
        result = 31 * result + applicationOwner.hashCode();
        return result;
    }
}
