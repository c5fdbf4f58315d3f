/*
 * Static guards ask the registered IFlexSecurityManager whether an action is permitted on an
 * object type, and throw FlexSecurityViolationException with a message code when it is not. Each
 * action has a constant holding its code. The one-argument overloads pass a null object id, which
 * selects the type-level message code. A manager must be registered with
 * FlexSecurityManagerFactory first, or every check throws FlexFrameworkException.
 */
package jaltenix.core.services.security;

import jaltenix.core.dataaccess.exceptions.FlexSecurityViolationException;

public class FlexAccessChecker {

    public static final FlexSecurityActionType READ_ACTION_TYPE = new FlexSecurityActionType("READ", "Read", "");
    public static final FlexSecurityActionType CREATE_ACTION_TYPE = new FlexSecurityActionType("CREATE", "Create", "");
    /**
     * The code is UPDATE while the label is Create / Update, so checkCreateUpdateAccess sends
     * UPDATE to the manager.
     */
    public static final FlexSecurityActionType CREATEUPDATE_ACTION_TYPE = new FlexSecurityActionType("UPDATE", "Create / Update",
            "");
    public static final FlexSecurityActionType DELETE_ACTION_TYPE = new FlexSecurityActionType("DELETE", "Delete", "");
    public static final FlexSecurityActionType GRANTPERMISSIONS_ACTION_TYPE = new FlexSecurityActionType("GRANTPERMISSIONS",
            "Grant Permissions", "");
    public static final FlexSecurityActionType EXECUTE_ACTION_TYPE = new FlexSecurityActionType("EXECUTE", "Execute", "");

    public static void checkGrantAccess(FlexSecurityObjectType pObjectType) {
        checkGrantAccess(pObjectType, null);
    }

    /**
     * Uses one message code whether or not an object id is given, and passes only the type name as
     * a message argument.
     */
    public static void checkGrantAccess(FlexSecurityObjectType pObjectType, Long pObjectId) {
        if (!FlexSecurityManagerFactory.getInstance().isActionPermitted(pObjectType.getCode(),
                GRANTPERMISSIONS_ACTION_TYPE.getCode(), pObjectId)) {
            throw new FlexSecurityViolationException("FLCS-98518", new Object[] {pObjectType.getName()});
        }
    }

    public static void checkReadAccess(FlexSecurityObjectType pObjectType) {
        checkReadAccess(pObjectType, null);
    }

    /**
     * A null id picks FLCS-98501 and a given id picks FLCS-98504. The argument array always holds
     * the type name and the id, which is null in the type-level case.
     */
    public static void checkReadAccess(FlexSecurityObjectType pObjectType, Long pObjectId) {
        if (!FlexSecurityManagerFactory.getInstance().isActionPermitted(pObjectType.getCode(), READ_ACTION_TYPE.getCode(),
                pObjectId)) {
            throw new FlexSecurityViolationException(pObjectId == null ? "FLCS-98501" : "FLCS-98504",
                    new Object[] {pObjectType.getName(), pObjectId});
        }
    }

    public static void checkCreateUpdateAccess(FlexSecurityObjectType pObjectType) {
        checkCreateUpdateAccess(pObjectType, null);
    }

    /**
     * Same pattern as the read check: a null id gives FLCS-98502 and a given id gives FLCS-98505.
     */
    public static void checkCreateUpdateAccess(FlexSecurityObjectType pObjectType, Long pObjectId) {
        if (!FlexSecurityManagerFactory.getInstance().isActionPermitted(pObjectType.getCode(),
                CREATEUPDATE_ACTION_TYPE.getCode(), pObjectId)) {
            throw new FlexSecurityViolationException(pObjectId == null ? "FLCS-98502" : "FLCS-98505",
                    new Object[] {pObjectType.getName(), pObjectId});
        }
    }

    public static void checkDeleteAccess(FlexSecurityObjectType pObjectType) {
        checkDeleteAccess(pObjectType, null);
    }

    /**
     * A null id gives FLCS-98503 and a given id gives FLCS-98506.
     */
    public static void checkDeleteAccess(FlexSecurityObjectType pObjectType, Long pObjectId) {
        if (!FlexSecurityManagerFactory.getInstance().isActionPermitted(pObjectType.getCode(), DELETE_ACTION_TYPE.getCode(),
                pObjectId)) {
            throw new FlexSecurityViolationException(pObjectId == null ? "FLCS-98503" : "FLCS-98506",
                    new Object[] {pObjectType.getName(), pObjectId});
        }
    }

    public static void checkCreateAccess(FlexSecurityObjectType pObjectType) {
        checkCreateAccess(pObjectType, null);
    }

    /**
     * A null id gives FLCS-98519 and a given id gives FLCS-98516; the action sent is CREATE, not
     * the UPDATE used by checkCreateUpdateAccess.
     */
    public static void checkCreateAccess(FlexSecurityObjectType pObjectType, Long pObjectId) {
        if (!FlexSecurityManagerFactory.getInstance().isActionPermitted(pObjectType.getCode(), CREATE_ACTION_TYPE.getCode(),
                pObjectId)) {
            throw new FlexSecurityViolationException(pObjectId == null ? "FLCS-98519" : "FLCS-98516",
                    new Object[] {pObjectType.getName(), pObjectId});
        }
    }

    /**
     * Has no id overload. It always checks with a null id and reports FLCS-98524 with only the
     * type name.
     */
    public static void checkExecuteAccess(FlexSecurityObjectType pObjectType) {
        if (!FlexSecurityManagerFactory.getInstance().isActionPermitted(pObjectType.getCode(),
                EXECUTE_ACTION_TYPE.getCode(), null)) {
            throw new FlexSecurityViolationException("FLCS-98524", new Object[] {pObjectType.getName()});
        }
    }
}
