/*
 * Defines the security object types specific to CSS, plus the report action type, as shared
 * constants. CSSSecurityObjectType wraps these object types, and CSSSecurityActionType.REPORT and
 * CSSAccessChecker.checkReportAccess use REPORT_ACTION_TYPE.
 */
package jaltenix.css.model.security;

import jaltenix.core.services.security.FlexSecurityActionType;
import jaltenix.core.services.security.FlexSecurityObjectType;

/**
 * The first argument of each object type is spelled like the matching CSSSecurityObjectType
 * constant name. CSSSecurityObjectType.getInstance matches on that constant name, so renaming only
 * one side breaks lookups of the string passed in.
 */
public class CSSSecurityConstants {

    /**
     * SECURITY_OBJECT_TYPE_ENVIRONMENT
     */
    public static final FlexSecurityObjectType SECURITY_OBJECT_TYPE_ENVIRONMENT = new FlexSecurityObjectType(
            "ENVIRONMENT", "Environment", "");

    /**
     * SECURITY_OBJECT_TYPE_PLUGIN
     */
    public static final FlexSecurityObjectType SECURITY_OBJECT_TYPE_PLUGIN = new FlexSecurityObjectType("PLUGIN",
            "Plugin", "");

    /**
     * SECURITY_OBJECT_TYPE_REQUEST
     */
    public static final FlexSecurityObjectType SECURITY_OBJECT_TYPE_REQUEST = new FlexSecurityObjectType("REQUEST",
            "Request", "");

    /**
     * SECURITY_OBJECT_TYPE_PROCESS_DEFINITION
     */
    public static final FlexSecurityObjectType SECURITY_OBJECT_TYPE_PROCESS_DEFINITION = new FlexSecurityObjectType(
            "PROCESS_DEFINITION", "Process Definition", "");

    /**
     * SECURITY_OBJECT_TYPE_MODULE
     */
    public static final FlexSecurityObjectType SECURITY_OBJECT_TYPE_MODULE = new FlexSecurityObjectType("MODULE",
            "Module", "");

    /**
     * ADMIN_OPERATIONS
     */
    public static final FlexSecurityObjectType SECURITY_OBJECT_TYPE_ADMIN_OPERATIONS = new FlexSecurityObjectType(
            "ADMIN_OPERATIONS", "Admin Operations", "");

    /**
     * LICENSE
     */
    public static final FlexSecurityObjectType SECURITY_OBJECT_TYPE_LICENSE = new FlexSecurityObjectType("LICENSE",
            "License", "");

    /**
     * Action Type for report. Used to limit users ability to report against certain environments.
     */
    public static final FlexSecurityActionType REPORT_ACTION_TYPE = new FlexSecurityActionType("REPORT",
            "Report/Compare/Baseline", "");
}
