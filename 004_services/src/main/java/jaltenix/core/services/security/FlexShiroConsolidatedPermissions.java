/*
 * Base for a group's combined permissions: subclasses decide through implies whether a Shiro
 * Permission is covered, and each object carries its group name.
 */
package jaltenix.core.services.security;

import java.io.Serializable;

import org.apache.shiro.authz.Permission;

public abstract class FlexShiroConsolidatedPermissions implements Serializable {

    private static final long serialVersionUID = 6489183223035861396L;

    private String mGroupName;

    /**
     * The no-argument constructor leaves the group name null.
     */
    public FlexShiroConsolidatedPermissions() {
    }

    public FlexShiroConsolidatedPermissions(String pGroupName) {
        this.mGroupName = pGroupName;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public abstract boolean implies(Permission p);

}
