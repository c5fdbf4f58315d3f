/*
 * Contract behind the access checks: permission tests by type code, action code and optional
 * object id, plus admin status, type validation and group permissions.
 */
package jaltenix.core.services.security;

public interface IFlexSecurityManager {
    public boolean isActionPermitted(String pObjectType, String pActionType, Long pObjectId);

    public boolean isAdministrator();

    public void validateSecurityObjectType(String pObjectType);

    public FlexShiroConsolidatedPermissions getGroupPermissions(String pGroupName);
}
