/*
 * Holds the model layer's error codes as public string constants, each of the form CSSML- followed
 * by five digits. Codes are grouped by area into numeric bands, such as 00001 to 00051 for
 * environments, 01001 upwards for plugins and 10000 upwards for licensing, so the number alone
 * shows the area. The class has no methods and holds no message text, only the codes.
 */
package jaltenix.css.model.exceptions;

/**
 * The message constants for the CSS Model.
 */
public class CSSModelMessages {

    //==================================================
    // Environment related errors
    //==================================================
    public static final String EXC_ENVIRONMENT_APPLICATION_TYPE_CANNOT_BE_UPDATED = "CSSML-00001";
    /**
     * The environment band leaves 00003 to 00049 without constants, so these two codes and the
     * 00050 pair below are not contiguous.
     */
    public static final String EXC_ENVIRONMENT_DELETE_NOT_ALLOWED = "CSSML-00002";
    public static final String EXC_ENVIRONMENT_PROPERTIES_ARE_REQUIRED = "CSSML-00050";
    public static final String EXC_INVALID_CREDENTIAL_TYPE_FOR_PROPERTY = "CSSML-00051";

    //==================================================
    // Environment properties related errors
    //==================================================
    public static final String EXC_INVALID_PROPERTY_CODE = "CSSML-00100";
    /**
     * Property codes run 00100 to 00104 without gaps; each value must stay unique across the
     * class, since two constants sharing a code could not be told apart.
     */
    public static final String EXC_MISSING_REQUIRED_PROPERTY_KEY = "CSSML-00101";
    public static final String EXC_MISSING_REQUIRED_PROPERTY_VALUE = "CSSML-00102";
    public static final String EXC_PROPERTY_VALUE_INVALID_FOR_DATATYPE = "CSSML-00103";
    public static final String EXC_PROPERTY_VALUE_CUSTOM_VALIDATION_ERROR = "CSSML-00104";

    //==================================================
    // Run Settings related errors
    //==================================================
    public static final String EXC_ERROR_WHILE_WRITING_DATA_TO_JSON = "CSSML-00150";
    /**
     * 00153 has no constant, so the run-settings codes are 00150 to 00152, then 00154 and 00155;
     * the last one drops the EXC_ prefix but uses the same code format.
     */
    public static final String EXC_ERROR_WHILE_PARSING_JSON = "CSSML-00151";
    public static final String EXC_RUN_SETTINGS_OWNER_CANNOT_BE_UPDATED = "CSSML-00152";
    public static final String EXC_RUN_SETTINGS_INPUT_IS_REQUIRED = "CSSML-00154";
    public static final String UNAUTHORIZED_RUN_SETTINGS_UPDATE = "CSSML-00155";

    //==================================================
    // Run Request related errors
    //==================================================
    public static final String EXC_REQUEST_INPUTS_ARE_REQUIRED = "CSSML-00200";
    /**
     * 00205 has no constant; otherwise the request band runs from 00200 to 00208.
     */
    public static final String EXC_REQUEST_DATA_SOURCES_ARE_REQUIRED = "CSSML-00201";
    public static final String EXC_REQUEST_INPUT_CANNOT_BE_UPDATED_OR_DELETED = "CSSML-00202";
    public static final String EXC_REQUEST_DATA_SOURCE_CANNOT_BE_UPDATED_OR_DELETED = "CSSML-00203";
    public static final String EXC_REQUEST_DATA_SOURCE_IS_INACTIVE = "CSSML-00204";
    public static final String EXC_COMPARE_ENVIRONMENT_MUST_HAVE_TWO_OR_MORE_SOURCES = "CSSML-00206";
    public static final String EXC_ONLY_ONE_SOURCE_ENVIRONMENT_REQUIRED = "CSSML-00207";
    public static final String EXC_NAME_IS_REQUIRED = "CSSML-00208";

    //==================================================
    // Execution related errors
    //==================================================
    public static final String EXC_EXECUTION_NOT_FOUND_FOR_REQUEST_ID = "CSSML-00250";

    //==================================================
    // Custom Module Plugin related errors
    //==================================================
    public static final String EXC_INVALID_ACTIVE_PLUGIN_VERSION = "CSSML-01001";
    /**
     * Plugin codes form their own range starting at 01001 and run without gaps to 01011.
     */
    public static final String EXC_FAILED_READING_PLUGIN_JSON_FROM_PLUGIN_ZIP = "CSSML-01002";
    public static final String EXC_PLUGIN_ZIP_READ_FAILED = "CSSML-01003";
    public static final String EXC_PLUGIN_VERSION___PLUGINVERSION___ALREADY_EXISTS = "CSSML-01004";
    public static final String EXC_CAN_NOT_WRITE_PLUGIN_ZIP = "CSSML-01005";
    public static final String EXC_NO_FILES_IN_PLUGIN_VERSION = "CSSML-01006";
    public static final String EXC_NO_PLUGIN_JSON_FOUND = "CSSML-01007";
    public static final String EXC_FAILED_READING_PLUGIN_FROM_PLUGIN_FOLDER = "CSSML-01008";
    public static final String EXC_PLUGIN_ZIP_EXTRACT_ERROR = "CSSML-01009";
    public static final String EXC_NO_PLUGIN_JSON_METADATA_ATTRIBUTE = "CSSML-01010";
    public static final String EXC_INVALID_PLUGIN_JSON_METADATA_ATTRIBUTE_VALUE = "CSSML-01011";

    //==================================================
    // License Related errors
    //==================================================
    public static final String EXC_LICENSE_INVALID = "CSSML-10000";
    /**
     * License codes start at 10000; 10003 to 10011 and 10014 have no constant.
     */
    public static final String EXC_INVALID_LICENSE_KEY_FILE = "CSSML-10001";
    public static final String EXC_INVALID_LICENSE_KEY_FILE_JSON_ERROR = "CSSML-10002";
    public static final String EXC_LICENSE_INITIAL_REGISTRATION_DID_NOT_FIND_CSS_ADMINISTRATORS_GROUP = "CSSML-10012";
    public static final String EXC_USER_PRESENT_BUT_INITIAL_ATTEMPTED = "CSSML-10013";
    public static final String EXC_LICENSE_INITIAL_REGISTRATION_ALREADY_COMPLETED = "CSSML-10015";
    public static final String EXC_LICENSE_EXPIRED = "CSSML-10016";
    /**
     * 10017 is the last license code; the remaining bands sit well apart, at 32600, 32601, 32701
     * and 98600, with 99999 as the highest code in the class.
     */
    public static final String EXC_MODULE_NOT_LICENSED = "CSSML-10017";

    //==================================================
    // Admin operation specific errors
    //==================================================
    public static final String EXC_INVALID_ADMIN_OPERATION = "CSSML-32600";

    //==================================================
    // File related errors
    //==================================================
    public static final String FILE_NOT_FOUND_UNABLE_TO_FIND_REQUESTED_FILE = "CSSML-32601";

    //==================================================
    // Admin specific errors
    //==================================================
    public static final String UNAUTHORIZED_SAVED_QUERY_UPDATE = "CSSML-32701";

    //==================================================
    // Reports specific errors
    //==================================================
    public static final String EXC_REPORT_ACCESS_VIOLATION = "CSSML-98600";

    //==================================================
    // Generic error for wrapped messages
    //==================================================
    public static final String MESSAGE_WRAPPER_ERROR_CODE = "CSSML-99999";

}
