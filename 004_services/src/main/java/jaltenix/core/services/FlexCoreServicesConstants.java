/*
 * Holds shared constants: Y/N flag strings, default long values, and the system settings security
 * object type that DBPropertiesAPI passes to its read and create/update access checks.
 */
package jaltenix.core.services;

import jaltenix.core.services.security.FlexSecurityObjectType;

public class FlexCoreServicesConstants {
    public static final String CONFIGURATION_SEQ_NAME = "CONFIGURATION_SEQ";

    public static final String YES = "Y";
    public static final String NO = "N";

    public static final long DEFAULT_MAX_VALUE = Long.MAX_VALUE;
    public static final long DEFAULT_BLOCK_SIZE = 100L;
    public static final long DEFAULT_RESET_VALUE = 1L;
    public static final long DEFAULT_INITIAL_VALUE = 1L;

    public static final FlexSecurityObjectType SECURITY_OBJECT_TYPE_SYSTEMSETTINGS = new FlexSecurityObjectType("SYSTEMSETTINGS", "System Settings", "");
}
