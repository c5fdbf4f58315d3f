/*
 * Converts exceptions thrown by data fetchers into GraphQL errors for clients. When the cause is a
 * FlexAPIException that names a form attribute, the result is a field-validation error carrying
 * formFieldName and formFieldError extensions. Any other exception is mapped by type to a
 * FlexGraphQLException with an error code, then wrapped with the failing path and source location.
 * mapToGraphQLException is public and static, so it can also be called outside the handler.
 */
package jaltenix.core.dataaccess.graphql;

import jaltenix.core.dataaccess.exceptions.FlexAPIException;
import jaltenix.core.dataaccess.exceptions.FlexConstraintViolationException;
import jaltenix.core.dataaccess.exceptions.FlexOptimisticLockException;
import jaltenix.core.dataaccess.exceptions.FlexRowNotFoundException;
import jaltenix.core.dataaccess.exceptions.FlexSecurityViolationException;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import graphql.ExceptionWhileDataFetching;
import graphql.GraphQLError;
import graphql.execution.DataFetcherExceptionHandler;
import graphql.execution.DataFetcherExceptionHandlerParameters;
import graphql.execution.DataFetcherExceptionHandlerResult;
import graphql.execution.ResultPath;
import graphql.language.SourceLocation;

import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

/**
 * Handles/translates graphql data-fetching exceptions into something more palatable for client projects.
 */
public class FlexGraphQLExceptionHandler implements DataFetcherExceptionHandler {
  @Override
  public CompletableFuture<DataFetcherExceptionHandlerResult> handleException(
      DataFetcherExceptionHandlerParameters pDataFetcherExceptionHandlerParameters) {

    // supplyAsync is called without an executor, so the translation runs on the common
    // ForkJoinPool.
    return CompletableFuture.supplyAsync(new Supplier<DataFetcherExceptionHandlerResult>() {
      @Override
      public DataFetcherExceptionHandlerResult get() {
        ResultPath path = pDataFetcherExceptionHandlerParameters.getPath();
        GraphQLError error = null;
        Throwable t = pDataFetcherExceptionHandlerParameters.getException();

        // Only the cause is checked here, not t itself, so a FlexAPIException thrown directly
        // skips this branch.
        if ((t.getCause() instanceof FlexAPIException)) {
          FlexAPIException apiExcep = (FlexAPIException) t.getCause();
          String attrName = apiExcep.getErrorAttributeName();

          // When no attribute name is set, control falls through to the general mapping below.
          if (FlexCommonUtils.isNotEmpty(attrName)) {
            FlexGraphQLException flexError = new FlexGraphQLException(apiExcep.getMessage(),
                FlexGraphQLConstants.FIELD_VALIDATION_ERROR, apiExcep);

            flexError.addExtension("formFieldName", attrName);
            flexError.addExtension("formFieldError", apiExcep.getErrorAttributeError());

            error = flexError;
            // This error is returned without a path or source location, unlike the general case.
            return DataFetcherExceptionHandlerResult.newResult().error(error).build();
          }
        }

        // The code unwraps exactly one level. For example, a wrapper whose cause is
        // FlexRowNotFoundException yields ENTITY_NOT_FOUND, while an exception with no cause is
        // mapped as itself.
        FlexGraphQLException graphQLException = mapToGraphQLException(t.getCause() != null ? t.getCause() : t);

        SourceLocation sourceLocation = pDataFetcherExceptionHandlerParameters.getSourceLocation();
        error = new ExceptionWhileDataFetching(path, graphQLException, sourceLocation);

        return DataFetcherExceptionHandlerResult.newResult().error(error).build();
      }
    });
  }


  /**
   * Translates the given throwable into a flex-foundation graphql exception
   *
   * @param e the exception to translate
   * @return the flex translated error
   */
  public static FlexGraphQLException mapToGraphQLException(Throwable e) {
    // The checks run in order and the first matching type wins; each constructed exception also
    // logs a warning.
    if (e instanceof FlexSecurityViolationException) {
      return new FlexGraphQLException(e.getMessage(), FlexGraphQLConstants.PERMISSION_DENIED_ERROR, e);
    } else if (e instanceof FlexRowNotFoundException) {
      return new FlexGraphQLException(e.getMessage(), FlexGraphQLConstants.ENTITY_NOT_FOUND, e);
    } else if (e instanceof FlexOptimisticLockException) {
      return new FlexGraphQLException(e.getMessage(), FlexGraphQLConstants.SIMULTANEOUS_MODIFICATION, e);
    } else if (e instanceof FlexConstraintViolationException) {
      return new FlexGraphQLException(e.getMessage(), FlexGraphQLConstants.ENTITY_UNIQUENESS_ERROR, e);
    }

    // Any type not listed above falls back to UNKNOWN_ERROR, keeping the original message and
    // cause.
    return new FlexGraphQLException(e.getMessage(), FlexGraphQLConstants.UNKNOWN_ERROR, e);
  }
}
