package jaltenix.core.dataaccess.graphql;

/**
 * A collection of error codes that are used outside the context of flex-foundation to
 * uniquely identify specific exceptions that happened within the context
 */
public class FlexGraphQLConstants {
  /**
   * The entity could not be found by the supplied data identifier
   */
  public static final String ENTITY_NOT_FOUND = "FDGQL_ENTITY_NOT_FOUND";

  /**
   * The child entity could not be found by the supplied data identifier
   */
  public static final String CHILD_NOT_FOUND = "FDGQL_CHILD_NOT_FOUND";

  /**
   * A set of one or more constraint validations were violated.
   */
  public static final String VALIDATION_ERROR = "FDGQL_VALIDATION_ERROR";

  /**
   * A required graphql input argument was not supplied/invalid/etc.
   */
  public static final String INVALID_INPUT_ARG = "FDGQL_INVALID_INPUT_ARG";

  /**
   * A misconfiguration of the require data-fetching method result with the actual return value of the data-fetcher.
   */
  public static final String INTERNAL_CONFIG_ERROR = "FDGQL_INTERNAL_CONFIG_ERROR";

  /**
   * The user lacks sufficient permissions to view, add, modify, or delete the requested entity
   */
  public static final String PERMISSION_DENIED_ERROR = "FDGQL_PERMISSION_DENIED_ERROR";

  /**
   * A known data fetching / marshalling error
   */
  public static final String DATA_FETCHING_ERROR = "FDGQL_DATA_FETCHING_ERROR";

  /**
   * This form field failed validation.
   */
  public static final String FIELD_VALIDATION_ERROR = "FDGQL_FIELD_VALIDATION_ERROR";

  /**
   * The entity could not be updated because it was modified by someone else in the meantime.
   */
  public static final String SIMULTANEOUS_MODIFICATION = "FDGQL_SIMULTANEOUS_MODIFICATION";

  /**
   * The entity could not be inserted or updated because it violated one or more unique constraints
   */
  public static final String ENTITY_UNIQUENESS_ERROR = "FDGQL_ENTITY_UNIQUENESS_ERROR";

  /**
   * An exception occurred that cannot be categorized.  The stack trace should be looked at closely if this type of
   * error is encountered
   */
  public static final String UNKNOWN_ERROR = "FDGQL_UNKNOWN_ERROR";


  /**
   * Holds constants only and is never instantiated.
   */
  private FlexGraphQLConstants() {
    super();
  }
}
