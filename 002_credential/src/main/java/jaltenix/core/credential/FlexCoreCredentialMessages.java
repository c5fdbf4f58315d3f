/*
 * Collects the string codes the credential module uses to identify its error messages.
 * FlexCoreCredentialModule.registerMessageBundle passes this class's fully qualified name to
 * FlexMessages.registerMessagesBundle, so the class takes part in message lookup as a registered
 * bundle and not just as a holder of constants. Apart from MESSAGE_WRAPPER_ERROR_CODE, every code
 * has the form FCRD- plus five digits. The numbers are not contiguous, and codes are grouped by
 * topic: duplicate names, store definitions, credential value checks, lookups that find nothing,
 * internal stores and tokens, and key and file input. Callers refer to the constants, so renaming
 * a constant is a compile-time change. Changing a string value changes the key that callers and
 * the registered bundle share.
 */
package jaltenix.core.credential;

public class FlexCoreCredentialMessages
{
    /**
     * The only code not in the FCRD- form.
     */
    public static final String MESSAGE_WRAPPER_ERROR_CODE = "MESSAGE_WRAPPER";

    public static final String EXC_OBJECTS_CANNOT_BE_DELETED = "FCRD-00051";

    /**
     * Duplicate-name codes for credentials and for stores, store definitions, and their inputs and
     * properties.
     */
    public static final String EXC_DUPLICATE_CREDENTIAL_NAME = "FCRD-30000";

    public static final String EXC_DUPLICATE_CREDENTIAL_STORE_NAME = "FCRD-30001";
    public static final String EXC_DUPLICATE_CREDENTIAL_STORE_DEF_NAME = "FCRD-30002";

    public static final String EXC_DUPLICATE_CREDENTIAL_STORE_INPUT_NAME = "FCRD-30003";
    public static final String EXC_DUPLICATE_CREDENTIAL_STORE_PROPERTY_NAME = "FCRD-30004";

    /**
     * These two codes tie REST API use of secret text to the store named by
     * LOCAL_CREDENTIAL_STORE_NAME.
     */
    public static final String EXC_CRED_ONLY_LOCAL_STORE_ALLOWED_WHEN_SETTING_SECRET_TEXT_FOR_REST_API = "FCRD-30005";
    public static final String EXC_CRED_LOCAL_CREDENTIAL_NOT_VALID_FOR_REST_API = "FCRD-30006";

    public static final String EXC_CREDENTIAL_STORE_DEF_IMPL_OR_API_REQUIRED = "FCRD-30007";
    public static final String EXC_CREDENTIAL_STORE_DEF_API_IS_NOT_VALID = "FCRD-30008";

    public static final String EXC_NAME_MUST_START_WITH_LETTER = "FCRD-30013";

    /**
     * Codes for value checks, from a missing value through datatype, length or precision, range
     * and list membership.
     */
    public static final String EXC_CRED_VALUE_REQUIRED = "FCRD-30017";
    public static final String EXC_CRED_VALUE_NOT_VALID_FOR_DATATYPE = "FCRD-30018";
    public static final String EXC_CRED_VALUE_NOT_AS_PER_LENGTH_PRECISION = "FCRD-30019";
    public static final String EXC_CRED_VALUE_NOT_WITHIN_RANGE = "FCRD-30020";
    public static final String EXC_CRED_VALUE_AS_PER_LIST = "FCRD-30021";

    public static final String EXC_DUPLICATE_INPUT_PROPERTY_FOR_PROVIDER = "FCRD-30022";
    public static final String EXC_CREDENTIAL_STORE_DEF_CANNOT_BE_INACTIVATED = "FCRD-30024";
    public static final String EXC_CREDENTIAL_STORE_CANNOT_BE_INACTIVATED = "FCRD-30025";
    public static final String EXC_CRED_STORE_NOT_FOUND = "FCRD-30026";

    /**
     * Codes for lookups of an input definition, property definition or store definition that find
     * nothing.
     */
    public static final String EXC_CRED_INPUT_DEF_NOT_FOUND = "FCRD-30050";
    public static final String EXC_CRED_PROP_DEF_NOT_FOUND = "FCRD-30051";
    public static final String EXC_CRED_STORE_DEF_NOT_FOUND = "FCRD-30052";
    public static final String EXC_CREDENTIAL_STORE_CAN_NOT_BE_DELETED = "FCRD-30055";
    public static final String EXC_CREDENTIAL_STORE_PROVIDER_CAN_NOT_BE_DELETED = "FCRD-30056";

    public static final String EXC_READONLY_CREDENTIAL_STORE_PROVIDER = "FCRD-30057";

    public static final String EXC_INTERNAL_CREDENTIAL_STORE_CAN_NOT_BE_UPDATED_OR_DELETED = "FCRD-30058";
    public static final String EXC_ONLY_ONE_INTERNAL_CREDENTIAL_STORE_ALLOWED = "FCRD-30059";

    public static final String EXC_INTERNAL_TOKEN_CAN_NOT_BE_RENAMED = "FCRD-30060";
    public static final String EXC_INTERNAL_TOKEN_CAN_NOT_BE_DELETED = "FCRD-30061";
    public static final String EXC_CREDENTIAL_USED_BY_OBJECTS = "FCRD-30063";
    public static final String EXC_CREDENTIAL_TYPE_UNSUPPORTED = "FCRD-30064";

    /**
     * Codes for file, private key and SSH key input: decoding, required fields, key type,
     * passphrase, key length and encoding.
     */
    public static final String EXC_ERROR_WHILE_DECODING_FILE_CREDENTIAL_INPUT = "FCRD-30065";
    public static final String EXC_CREDENTIAL_PRIVATE_KEY_POJO_IS_REQUIRED = "FCRD-30066";
    public static final String EXC_CREDENTIAL_ID_OR_PRIVATE_KEY_IS_REQUIRED = "FCRD-30067";
    public static final String EXC_FILE_NAME_IS_REQUIRED_WHEN_PRIVATE_KEY_PRESENT = "FCRD-30068";
    public static final String EXC_CREDENTIAL_ID_MUST_BE_SSH_KEY_TYPE = "FCRD-30069";
    public static final String EXC_CREDENTIAL_SCOPE_CANNOT_BE_UPDATED = "FCRD-30072";
    public static final String EXC_CREDENTIAL_TYPE_CANNOT_BE_UPDATED = "FCRD-30073";
    public static final String EXC_INVALID_SSH_KEY = "FCRD-30074";
    public static final String EXC_INCORRECT_PASSPHRASE = "FCRD-30075";
    public static final String EXC_INVALID_KEY_LENGTH = "FCRD-30076";
    public static final String EXC_NOT_UTF8 = "FCRD-30077";
    public static final String EXC_ERROR_WHILE_DECODING_ORACLE_FILE_CREDENTIAL_INPUT = "FCRD-30078";
    public static final String EXC_INVALID_ORACLE_FILE_CREDENTIAL_INPUT = "FCRD-30079";
}
