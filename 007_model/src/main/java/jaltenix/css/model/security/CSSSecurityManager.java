/*
 * Decides whether the current caller may perform an action on an object. Internal executions are
 * always allowed, and so are qualifying GraphQL reads. Everything else goes through Shiro: the
 * permission for the current Subject is built as a FlexShiroObjectPermission on Tomcat, WebLogic
 * or GlassFish, and as a "type:action:id" WildcardPermission on other servers. Administrator
 * status, object type validation and group permission lookup are built on the same check or on
 * cached data.
 */
package jaltenix.css.model.security;

import jaltenix.core.dataaccess.utils.FlexCoreContext;
import jaltenix.core.security.shiro.permission.FlexShiroObjectPermission;
import jaltenix.core.services.security.FlexShiroConsolidatedPermissions;
import jaltenix.core.services.security.IFlexSecurityManager;
import jaltenix.css.model.cache.SecurityPermissionsCache;
import jaltenix.ff.common.core.context.FlexContext;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authz.Permission;
import org.apache.shiro.authz.permission.WildcardPermission;
import org.apache.shiro.subject.Subject;

public class CSSSecurityManager implements IFlexSecurityManager {
    private static final String CLZ_NAM = CSSSecurityManager.class.getName();

    private static final FlexLogger LOG = FlexLogger.getLogger(CSSSecurityManager.CLZ_NAM);
    
    @Override
    public boolean isActionPermitted(String pObjectTypeCode, String pActionTypeCode, Long pObjectId) {
        return isPermitted(pObjectTypeCode, pActionTypeCode, pObjectId);
    }

    public static boolean isPermitted(String pObjectType, String pActionType, Long pObjectId) {
        final String methodName = "isPermitted";
        LOG.logFinestEntering(methodName, new Object[] { pObjectType, pActionType, pObjectId });
        
        boolean result = false;
        // Checked first, so internal execution skips both the GraphQL rule and the Shiro lookup.
        if (FlexCoreContext.singleton().isInternalExecution()) {
            // internal callers have permission
            result = true;
        } else if (isGraphqlReadAllowed(pObjectType, pActionType)) {
            result = true;
        } else {
            // check the permission against the current user
            Subject currentUser = SecurityUtils.getSubject();

            Permission permission = null;

            // If executing on Tomcat, WebLogic or GlassFish, use type-safe implementation. Otherwise, use out-of-box implementation
            final Object objectPermission;
            if (FlexCommonUtils.isTomcat() || FlexCommonUtils.isWebLogic() || FlexCommonUtils.isGlassfish()) {
                // create a permission object
                objectPermission = new FlexShiroObjectPermission(pObjectType, pActionType, pObjectId);
            } else {
                // A null id is concatenated as the text "null". For example, ENVIRONMENT, READ and
                // 5 give "ENVIRONMENT:READ:5".
                objectPermission = new WildcardPermission(pObjectType + ":" + pActionType + ":" + pObjectId);
            }

            // now check if the permission object is permitted
            result = currentUser.isPermitted((Permission) objectPermission);
        }
        
        LOG.logFinestExiting(methodName, result);        
        return result;
    }

    /**
     * Only READ actions can pass, and only while a GraphQL execution is running. Any read that is
     * not a root query passes for every object type. A root query passes only when the object type
     * is known and flagged. An unknown type string returns false, and the caller then falls
     * through to the Shiro check.
     */
    private static boolean isGraphqlReadAllowed(String pObjectType, String pActionType) {
        // The action string is compared to the enum constant name exactly, including case.
        boolean isRead = CSSSecurityActionType.READ.name().equals(pActionType);
        if (isRead && FlexCoreContext.singleton().isGraphqlExecution()) {
            if (!FlexCoreContext.singleton().isGraphqlRootQuery()) {
                return true;
            }
            CSSSecurityObjectType objectType = CSSSecurityObjectType.getInstance(pObjectType);
            if (objectType != null) {
                return objectType.isGraphqlReadAllowed(); // root queries
                                                          // allowed only on
                                                          // object types
                                                          // flagged for it
            }
        }
        return false;
    }

    public boolean isAdministrator() {
        return isAdminGroup();
    }

    private boolean isAdminGroup() {
        // Membership in the "CSS Administrators" role is enough. Otherwise the caller must pass
        // isPermitted for "NONE", "NONE" with a null id, which also succeeds for internal
        // executions.
        if (FlexContext.singleton().getUserProfile().getRoles() != null
                && FlexContext.singleton().getUserProfile().getRoles().contains("CSS Administrators")) {
            return true;
        } else {
            return isPermitted("NONE", "NONE", null);
        }
    }

    public void validateSecurityObjectType(String pObjectType) {
        // A null or empty type is accepted without any check. Only a non-empty string that matches
        // no CSSSecurityObjectType name throws.
        if (FlexCommonUtils.isNotEmpty(pObjectType)) {
            CSSSecurityObjectType e = CSSSecurityObjectType.getInstance(pObjectType);
            if (e == null) {
                throw new FlexRuntimeException("Invalid input for CSSSecurityObjectType [" + pObjectType + "]");
            }
        }
    }

    /**
     * Reads from the shared permissions cache. This class builds nothing here.
     */
    public FlexShiroConsolidatedPermissions getGroupPermissions(String pGroupName) {
        return SecurityPermissionsCache.singleton().getGroupPermissions(pGroupName);
    }
}
