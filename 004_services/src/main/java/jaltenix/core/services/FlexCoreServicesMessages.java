/*
 * Defines the message codes that the core services layer puts in its exceptions, in three groups:
 * resource locking, DB property validation and access violations. FlexCoreServicesModule registers
 * this class's name as a message bundle at startup. LockAPI uses the lock and unlock codes when a
 * resource is held by another owner. Each code is a distinct FLCS-prefixed string.
 */
package jaltenix.core.services;

import jaltenix.core.dataaccess.exceptions.FlexMessages;

public class FlexCoreServicesMessages extends FlexMessages {
    // Resource Locking Codes
    public static final String EXC_LOCK_FAILED_OWNED_BY_OTHER = "FLCS-00001";
    /**
     * Used by LockAPI.unlock when the existing lock row does not match the requesting owner; it is
     * passed with resource ID, type, owner ID and owner type, in that order.
     */
    public static final String EXC_UNLOCK_FAILED_OWNED_BY_OTHER = "FLCS-00002";
    public static final String EXC_LOCK_FAILED_OWNED_BY_OTHER_USER_FRIENDLY = "FLCS-00003";

    // DB Properties Codes
    public static final String EXC_DB_PROPERTY_VALUE_REQUIRED_FOR_KEY = "FLCS-00101";
    public static final String EXC_DB_PROPERTY_VALUE_NOT_VALID_FOR_DATATYPE = "FLCS-00102";
    public static final String EXC_DB_PROPERTY_VALUE_NOT_VALID = "FLCS-00103";
    public static final String EXC_DB_PROPERTY_VALUE_NOT_IN_RANGE = "FLCS-00104";

    // Access Violation Codes
    public static final String EXC_READ_ACCESS_VIOLATION = "FLCS-98501";
    /**
     * Codes in this group share the FLCS-985 prefix but their numbers are not contiguous, so a new
     * code here must not reuse a value already taken by another constant.
     */
    public static final String EXC_CREATE_UPDATE_ACCESS_VIOLATION = "FLCS-98502";
    public static final String EXC_DELETE_ACCESS_VIOLATION = "FLCS-98503";
    public static final String EXC_READ_ACCESS_VIOLATION_WITH_ID = "FLCS-98504";
    public static final String EXC_UPDATE_ACCESS_VIOLATION_WITH_ID = "FLCS-98505";
    public static final String EXC_DELETE_ACCESS_VIOLATION_WITH_ID = "FLCS-98506";
    public static final String EXC_CONFIGURE_ACCESS_VIOLATION_WITH_ID = "FLCS-98508";
    public static final String EXC_EXECUTE_ACCESS_VIOLATION_WITH_ID = "FLCS-98511";
    public static final String EXC_GRANT_PERMISSIONS_ACCESS_VIOLATION_WITH_ID = "FLCS-98512";
    public static final String EXC_CREATE_ACCESS_VIOLATION_WITH_ID = "FLCS-98516";
    public static final String EXC_GRANT_PERMISSIONS_ACCESS_VIOLATION = "FLCS-98518";
    public static final String EXC_CREATE_ACCESS_VIOLATION = "FLCS-98519";
    public static final String EXC_COMMENT_ACCESS_VIOLATION_WITH_ID = "FLCS-98520";
    public static final String EXC_ADMINISTRATION_ACCESS_VIOLATION = "FLCS-98521";
    public static final String EXC_VIEWLOGS_ACCESS_VIOLATION = "FLCS-98522";
    public static final String EXC_VIEWCONTENT_ACCESS_VIOLATION = "FLCS-98523";
    public static final String EXC_EXECUTE_ACCESS_VIOLATION = "FLCS-98524";
    public static final String EXC_MUST_BE_ADMIN_TO_PERFORM_TASK = "FLCS-98534";
    public static final String EXC_COMMENT_DELETE_NOT_ALLOWED = "FLCS-98535";
    public static final String EXC_COMMENT_ACCESS_VIOLATION = "FLCS-98536";
    public static final String EXC_NO_PERMISSION_TO_USER = "FLCS-98537";
    public static final String EXC_CANNOT_ACCESS_ANOTHER_USERS_NOTIFICATION = "FLCS-98541";
}
