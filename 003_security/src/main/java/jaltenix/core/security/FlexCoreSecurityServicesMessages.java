/*
 * Names each security error by a message code string made of FSEC- and five digits.
 * FlexCoreSecurityServicesModule.registerMessageBundle passes this class's name to
 * FlexMessages.registerMessagesBundle, and the constants serve as the codes identifying those
 * messages. Codes are grouped by subject: user, realm and password rules; REST input checks; data
 * owned by another user; credentials; the admin check; two-factor authentication; and email,
 * password reset and the application connection.
 */
package jaltenix.core.security;

public class FlexCoreSecurityServicesMessages {
    /**
     * Codes in this block are not kept in numeric order; for example, 06510 is listed before
     * 06509. Check a new code against the whole list for duplicates rather than taking the next
     * number after the last line.
     */
    public static final String EXC_USER_ALREADY_EXIST                       = "FSEC-06503";
    public static final String EXC_MISSING_REALM_ATTRIBUTES                 = "FSEC-06507";
    public static final String EXC_INVALID_USER_SEARCH_FILTER               = "FSEC-06510";
    public static final String EXC_USER_NAME_UPDATE_NOT_ALLOWED             = "FSEC-06509";
    public static final String EXC_EMAIL_DOES_NOT_MEET_POLICY               = "FSEC-06512";
    public static final String EXC_INVALID_REALM_ID                         = "FSEC-06516";
    public static final String EXC_ALL_REALMS_REQUIRED_FOR_REORDERING       = "FSEC-06517";
    /**
     * Realm codes cover invalid IDs, reordering that must include all realms, and changes refused
     * for the JDBC realm, the SSO realm name, or the realm class. They also cover timeouts that
     * are not positive.
     */
    public static final String EXC_MUTATING_JDBC_REALM_NOT_ALLOWED          = "FSEC-06518";
    public static final String EXC_REALMCLASS_CHANGE_NOT_ALLOWED            = "FSEC-06519";
    public static final String EXC_REALM_TIMEOUTS_MUST_BE_POSITIVE          = "FSEC-06520";
    public static final String EXC_SSO_REALM_DELETE_NOT_ALLOWED             = "FSEC-06521";
    public static final String EXC_MUTATING_SSO_REALM_NAME_NOT_ALLOWED      = "FSEC-06522";
    /**
     * Each password rule has its own code (length, uppercase, digit, special character,
     * disallowed), so the failing rule can be told apart from the code alone.
     */
    public static final String EXC_PASSWORD_DOES_NOT_MEET_POLICY_LENGTH     = "FSEC-06523";
    public static final String EXC_PASSWORD_DOES_NOT_MEET_POLICY_UPPERCASE  = "FSEC-06524";
    public static final String EXC_PASSWORD_DOES_NOT_MEET_POLICY_DIGIT      = "FSEC-06525";
    public static final String EXC_PASSWORD_DOES_NOT_MEET_POLICY_SPECIALCHARACTER = "FSEC-06526";
    public static final String EXC_PASSWORD_DOES_NOT_MEET_POLICY_DISALLOW   = "FSEC-06527";
    public static final String EXC_USER_CREATE_UPDATE_ACCESS_VIOLATION      = "FSEC-06528";
    public static final String EXC_CREATE_UPDATE_DELETE_REALM_GROUP_NOT_ALLOWED = "FSEC-06529";
    public static final String EXC_INVALID_SYSTEM_PASSWORD                  = "FSEC-06531";
    public static final String EXC_USER_CANNOT_UNLOCK_OWN_ACCOUNT           = "FSEC-06533";
    /**
     * Password history is a separate code from the five content rules above.
     */
    public static final String EXC_PASSWORD_DOES_NOT_MEET_HISTORY_REQUIREMENTS = "FSEC-06534";
    public static final String EXC_PASSWORD_RESET_NOT_VALID_FOR_EXTERNAL_USERS = "FSEC-06535";
    public static final String EXC_APPLICATION_OWNER_CANNOT_BE_UPDATED      = "FSEC-06536";
    public static final String EXC_REST_USER_CANNOT_MODIFY_USERNAME         = "FSEC-06537";
    /**
     * REST input validation codes use their own number range starting at 25500, apart from the
     * 065xx block.
     */
    public static final String EXC_REST_INVALID_GROUP_ID                    = "FSEC-25500";
    public static final String EXC_REST_INVALID_ATTRIBUTE_ID                = "FSEC-25503";
    public static final String EXC_REST_USER_CANNOT_MODIFY_ASSIGNED_GROUPS  = "FSEC-25504";
    public static final String EXC_REST_INVALID_GROUP_NAME                  = "FSEC-25505";
    public static final String EXC_REST_INVALID_USER_NAME                   = "FSEC-25506";


    /**
     * These three codes refuse changes to recently accessed items, preferences or tokens belonging
     * to another user.
     */
    public static final String EXC_CANNOT_UPDATE_RECENTLY_ACCESSED_OF_ANOTHER_USER = "FSEC-26000";
    public static final String EXC_USER_PREF_USER_ID_DOES_NOT_MATCH         = "FSEC-26200";
    public static final String EXC_CANNOT_UPDATE_USER_TOKEN_OF_ANOTHER_USER = "FSEC-26400";

    public static final String EXC_CREDENTIAL_NOT_FOUND                     = "FSEC-30062";

    /**
     * Single generic code for actions reserved to administrators.
     */
    public static final String EXC_MUST_BE_ADMIN_TO_PERFORM_TASK            = "FSEC-98534";

    /**
     * Two-factor codes cover invalid digit count or period, incomplete mail settings, deleting a
     * device owned by someone else, an unsupported method, and a failed QR code.
     */
    public static final String EXC_AUTH_DIGITS_INVALID                       = "FSEC-37700";
    public static final String EXC_AUTH_PERIOD_INVALID                       = "FSEC-37701";
    public static final String EXC_AUTH_SMTP_EMAIL_CONFIGURATION_INVALID     = "FSEC-37702";
    public static final String EXC_CAN_NOT_DELETE_USER_AUTH_DEVICE_OWNED_BY_OTHER = "FSEC-37703";
    public static final String EXC_AUTH_NOT_SUPPORTED                        = "FSEC-37704";
    public static final String EXC_QR_CODE_GENERATION_FAILED                 = "FSEC-37705";

    /**
     * Email and password reset codes, covering incomplete mail configuration, bad reset input or
     * token, and a missing base URL.
     */
    public static final String EXC_CANNOT_SEND_EMAIL_DUE_TO_INCOMPLETE_CONFIG = "FSEC-41101";
    public static final String EXC_INVALID_RESET_PASSWORD_INPUT               = "FSEC-41102";
    public static final String EXC_INVALID_RESET_PASSWORD_TOKEN               = "FSEC-41103";
    public static final String EXC_CANNOT_SEND_EMAIL_DUE_TO_MISSING_BASE_URL  = "FSEC-41104";
    /**
     * Kept in a separate 412xx range from the email and reset codes.
     */
    public static final String EXC_CANNOT_CONNECT_TO_JALTENIX_APP             = "FSEC-41201";


}
