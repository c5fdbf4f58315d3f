package jaltenix.core.dataaccess.graphql;

import jaltenix.ff.common.core.logging.FlexLogger;

import graphql.ErrorClassification;
import graphql.ErrorType;
import graphql.GraphQLError;
import graphql.language.SourceLocation;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An exception used when graphql processing encounters an unexpected error.
 */
public class FlexGraphQLException extends RuntimeException implements GraphQLError {
  /**
   * mErrorClassification and mExtensions are transient, so after deserialization they are null and
   * getExtensions or addExtension would fail.
   */
  private static final long serialVersionUID = 7924611864495819445L;

  private static final String CLZ_NAM = FlexGraphQLException.class.getName();

  private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

  private String mErrorCode;

  /**
   * Defaults to a data fetching error; only the four-argument constructor changes it.
   */
  private transient ErrorClassification mErrorClassification = ErrorType.DataFetchingException;

  private transient Map<String, Object> mExtensions = new HashMap<>();


  /**
   * Builds an exception with an explicit classification; every constructor logs the exception at
   * warning level as soon as it is created.
   */
  public FlexGraphQLException(String pString, String pErrorCode, ErrorClassification pClassification,
                              Throwable pThrowable) {
    super(pString, pThrowable);

    mErrorCode = pErrorCode;
    mErrorClassification = pClassification;

    log();
  }


  public Map<String, Object> getExtensions() {
    return mExtensions;
  }


  public void addExtension(String pName, Object pValue) {
    mExtensions.put(pName, pValue);
  }


  /**
   * Creates a new GraphQL exception
   *
   * @param pString The error message
   * @param pErrorCode The error code to categorize the error
   * @param pThrowable The original exception that caused the issue
   */
  public FlexGraphQLException(String pString, String pErrorCode, Throwable pThrowable) {
    super(pString, pThrowable);

    mErrorCode = pErrorCode;

    log();
  }


  /**
   * Creates a new GraphQL exception
   *
   * @param pString The error message
   * @param pErrorCode The error code to categorize the error
   */
  public FlexGraphQLException(String pString, String pErrorCode) {
    super(pString);

    mErrorCode = pErrorCode;

    log();
  }


  /**
   * Creates a new GraphQL exception
   */
  public FlexGraphQLException() {
    super();

    log();
  }


  /**
   * No query source positions are tracked for these errors.
   */
  @Override
  public List<SourceLocation> getLocations() {
    return Collections.emptyList();
  }


  /**
   * The internal error code associated with this exception
   *
   * @return the error code if set, otherwise null
   */
  public String getErrorCode() {
    return mErrorCode;
  }


  public ErrorClassification getErrorType() {
    return mErrorClassification;
  }


  /**
   * Runs from each constructor, so every instance, even one later caught and discarded, produces a
   * log entry.
   */
  private void log() {
    LOG.logWarning("init()", "", this);
  }
}
