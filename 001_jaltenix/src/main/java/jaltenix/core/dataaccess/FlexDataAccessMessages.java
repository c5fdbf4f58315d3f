package jaltenix.core.dataaccess;

import jaltenix.core.dataaccess.exceptions.FlexMessages;

/**
 * Message codes of the data access module.
 */
public class FlexDataAccessMessages extends FlexMessages {

    /**
     * Code used when a checked exception's message is passed through unchanged as an API error.
     */
    public static final String MESSAGE_WRAPPER_ERROR_CODE = "FCDA-00001";

    /*
     ===========================================================
     Message Title: Value not within range
     ===========================================================
     Messages: ---
                   FCDA-00519:Attribute {0} value {1} is not within range of values specified
     {0} : field or attribute or parameter name
     {1} : value of field
    */
    public static final String EXC_VALUE_NOT_IN_RANGE ="FCDA-00519";

    /*
     ===========================================================
     Message Title: Value length is invalid
     ===========================================================
     Messages: ---
                  FCDA-00522:Attribute {0} value length cannot be more than {1}. It is {2} , {3}
     {0} : field or attribute or parameter name
     {1} : maximum allowed length of field
     {2} : actual length of field
     {3} : field value
    */
    public static final String EXC_VALUE_INVALID_LENGTH ="FCDA-00522";

    /*
        ===========================================================
        Message Title: Generic Exception
        ===========================================================
        Messages: ---

        FCDA-99001: Internal failure. Error occurred. Contact administrator.

        FCDA-99002: Failed to get database connection

        FCDA-99003: Failed to commit database transaction

        FCDA-99004: Failed in rolling back database transaction

        FCDA-99005: Cannot set values for existing record. Combination of multiple read/inserts on same table cannot be done in single transaction.

        FCDA-99006: Multiple '.where*' predicates applied over the same field - {0}. Processing happens only after the last predicate applied -- PARAM1: <Name of field which has multiple 'where' conditions applied>

    */

    public static final String EXC_FW_INTERNAL_FAILURE ="FCDA-99001";

    public static final String EXC_FW_FAILED_TO_GET_CONNECTION ="FCDA-99002";

    public static final String EXC_FW_FAILED_TO_COMMIT ="FCDA-99003";

    public static final String EXC_FW_FAILED_TO_ROLLBACK ="FCDA-99004";

    /**
     * Raised when values are set on a row that was only partly read in the same transaction.
     */
    public static final String EXC_FW_PARTIAL_READ_ROW_UPDATING ="FCDA-99005";

    /**
     * Raised when several where predicates target one field; only the last one applied is
     * processed.
     */
    public static final String EXC_FW_MULTIPLE_WHERE_APPLIED ="FCDA-99006";
    
    /**
     * Code used for database constraint violations, whether unique or foreign key.
     */
    public static final String EXC_CONSTRAINT_VIOLATION ="FCDA-99007";

    public static final String EXC_FW_FAILED_TO_SET_AUTOCOMMIT = "FCDA-99008";

    public static final String EXC_FW_FAILED_TO_SET_ISOLATION_LEVEL ="FCDA-99009";

    public static final String EXC_FW_FAILED_TO_READ_CLOB ="FCDA-99010";
    
    /**
     * Raised when an expected database row is not found.
     */
    public static final String EXC_FW_DATABASE_ROW_NOT_FOUND = "FCDA-99011";

    /**
     * Raised when a value is accessed that was not read from the database.
     */
    public static final String EXC_FW_DATABASE_VALUE_WAS_NOT_READ = "FCDA-99012";

    /*
        ===========================================================
        Message Title: Attribute Has Invalid Values - GENERIC
        ===========================================================
        Messages: ---

        FCDA-99500: Attribute {0} is required
        FCDA-99501: Attribute {0} should be as per precision {1}
        FCDA-99502: Attribute {0} contains invalid characters {1} characters provided {2}
        FCDA-99503: Attribute {0} should be as per list {1}
        FCDA-99504: Missing required input {0}
        FCDA-99505: Only one of following input can be provided {0}
        FCDA-99506: Attribute {0} does not match definition {1}
        FCDA-99507: Attribute {0} does not allow {1} as character is out of range character set

    */

    public static final String EXC_ATTRIBUTE_IS_REQUIRED ="FCDA-99500";

    public static final String EXC_ATTRIBUTE_NOT_AS_PER_PRECISION ="FCDA-99501";

    public static final String EXC_ATTRIBUTE_CONTAINS_NOT_ALLOWED_CHARACTERS ="FCDA-99502";

    public static final String EXC_ATTRIBUTE_NOT_AS_PER_LIST ="FCDA-99503";

    public static final String EXC_MISSING_REQUIRED_INPUT ="FCDA-99504";

    /**
     * The code name says duplicate, but the message means only one of several mutually exclusive
     * inputs may be given.
     */
    public static final String EXC_DUPLICATE_INPUT ="FCDA-99505";

    public static final String EXC_ATTRIBUTE_DOESNT_MATCH_REGEX ="FCDA-99506";
    
    /**
     * Raised when a value holds a character outside the allowed character set.
     */
    public static final String EXC_ATTRIBUTE_OUT_OF_RANGE ="FCDA-99507";

    /* Message Title: Optimistic lock of database changes failed
     * FCDA-99999:Failed to verify objects changes in database
     */
    public static final String EXC_OPTIMISTIC_LOCK ="FCDA-99999";

}
