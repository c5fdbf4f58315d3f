/*
 * Runs GraphQL queries, mutations and subscriptions against the schema held by
 * FlexGraphQLSchema.singleton(). Each public call builds a new GraphQL engine that uses
 * FlexGraphQLExceptionHandler and a query complexity cap of 200. It then hands the query to
 * executeGraphql, which builds a per-call DataLoader registry and a context holding the current
 * user profile and Shiro subject. The Document overloads print the AST back to text and delegate
 * to the String versions. execute returns the raw result, errors included, while subscribe first
 * passes the result to FlexGraphQLUtils.validateGraphqlResponse and then returns its data as a
 * publisher.
 */
package jaltenix.core.dataaccess.graphql;

import jaltenix.ff.common.core.context.FlexContext;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.userprofile.FlexUserProfile;

import graphql.ExecutionInput;
import graphql.ExecutionResult;
import graphql.GraphQL;
import graphql.analysis.MaxQueryComplexityInstrumentation;
import graphql.execution.AsyncExecutionStrategy;
import graphql.execution.SubscriptionExecutionStrategy;
import graphql.language.AstPrinter;
import graphql.language.Document;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;
import org.apache.shiro.util.ThreadContext;
import org.dataloader.DataLoaderOptions;
import org.dataloader.DataLoaderRegistry;
import org.dataloader.NullKeySafeDataLoader;
import org.reactivestreams.Publisher;

public class FlexGraphQL {
  private static final String CLZ_NAM = FlexGraphQL.class.getName();

  private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

  public static Publisher<ExecutionResult> subscribe(Document pQuery, Map<String, Object> pVariables) {
    return subscribe(AstPrinter.printAst(pQuery), pVariables);
  }

  public static Publisher<ExecutionResult> subscribe(String pQuery, Map<String, Object> pVariables) {
    String methodName = "subscribe";
    LOG.logFinerEntering(methodName);
    // Only the variable names reach the log, through logVars, so variable values are never
    // written.
    LOG.logFinest(methodName, "Subscribing to graphql: {0} with vars {1}", pQuery, logVars(pVariables));

    // The engine is rebuilt on every call, and queries whose computed complexity exceeds 200 are
    // rejected before execution.
    GraphQL graphQL = GraphQL
        .newGraphQL(FlexGraphQLSchema.singleton().getSchema())
        .defaultDataFetcherExceptionHandler(new FlexGraphQLExceptionHandler())
        .subscriptionExecutionStrategy(new SubscriptionExecutionStrategy())
        .instrumentation(new MaxQueryComplexityInstrumentation(200))
        .build();

    ExecutionResult executionResult = executeGraphql(graphQL, pQuery, pVariables);
    FlexGraphQLUtils.validateGraphqlResponse(executionResult);

    LOG.logFinerExiting(methodName, executionResult.isDataPresent());
    // For a subscription operation the result data is the event publisher, which is why it is cast
    // without a check.
    return (Publisher<ExecutionResult>) executionResult.getData();
  }


  public static ExecutionResult execute(Document pQuery, Map<String, Object> pVariables) {
    return execute(AstPrinter.printAst(pQuery), pVariables);
  }


  public static ExecutionResult execute(String pQuery, Map<String, Object> pVariables) {
    String methodName = "execute";
    LOG.logFinerEntering(methodName);
    LOG.logFinest(methodName, "Executing graphql: {0} with vars {1}", pQuery, logVars(pVariables));

    // The mutation strategy gets its own handler instance so that mutation fetcher errors are
    // translated the same way as query errors, which use the default handler set below.
    AsyncExecutionStrategy mutationStrategy = new AsyncExecutionStrategy(new FlexGraphQLExceptionHandler());
    GraphQL graphQL = GraphQL.newGraphQL(FlexGraphQLSchema.singleton().getSchema())
        .defaultDataFetcherExceptionHandler(new FlexGraphQLExceptionHandler())
        .mutationExecutionStrategy(mutationStrategy)
        .instrumentation(new MaxQueryComplexityInstrumentation(200))
        .build();

    ExecutionResult executionResult = executeGraphql(graphQL, pQuery, pVariables);

    LOG.logFinerExiting(methodName, executionResult.isDataPresent());
    return executionResult;
  }


  private static ExecutionResult executeGraphql(GraphQL pGraphql, String pQuery, Map<String, Object> pVariables) {
    // The registry and context are created fresh for each execution, so DataLoader caching never
    // spans two requests.
    DataLoaderRegistry registry = new DataLoaderRegistry();
    FlexGraphQLContext context = createGraphQLContext();

    DataLoaderOptions loaderOptions = DataLoaderOptions.newOptions().setCachingEnabled(true).
        setBatchLoaderContextProvider(() -> context).build();

    FlexGraphQLSchema.GRAPHS.forEach(entity -> entity.registerDataLoader(registry, loaderOptions));

    // Each configured loader is wrapped in NullKeySafeDataLoader and shares the caching options
    // and context above.
    FlexGraphQLSchema.DATA_LOADERS.forEach(loader -> registry.register(loader.getKey(),
        new NullKeySafeDataLoader<>(loader.getKey(), loader.getLoader(), loaderOptions)));

    // Null variables are replaced by an empty map before the execution input is built.
    if (pVariables == null) {
      pVariables = new HashMap<>();
    }
    ExecutionInput executionInput = ExecutionInput.newExecutionInput().context(context).query(pQuery)
        .variables(pVariables).dataLoaderRegistry(registry).build();

    return pGraphql.execute(executionInput);
  }


  private static Object logVars(@Nullable Map<String, Object> pVariables) {
    // The method returns only the key set, so values stay out of the logs, and a null map passes
    // through as null.
    return pVariables != null ? pVariables.keySet() : null;
  }


  /**
   * Creates the context object that will be passed into the graphql implementation which
   * contains information about the current to-be-executed transaction
   *
   * @return the populated context object to be passed into downstream graphql processing
   */
  private static FlexGraphQLContext createGraphQLContext() {
    FlexUserProfile userProfile = FlexContext.singleton().getUserProfile();
    return new FlexGraphQLContext(userProfile, getSubject());
  }


  /**
   * The subject is looked up only when a Shiro security manager is bound to the current thread;
   * otherwise the method returns null, which FlexGraphQLContext accepts.
   */
  public static Subject getSubject() {
    if (ThreadContext.getSecurityManager() != null) {
      return SecurityUtils.getSubject();
    }

    return null;
  }
}
