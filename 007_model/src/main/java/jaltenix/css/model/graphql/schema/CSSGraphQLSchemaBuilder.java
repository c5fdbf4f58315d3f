/*
 * Supplies the CSS part of the GraphQL schema through the IFlexGraphQLSchemaBuilder hooks: one
 * user favorite graph, data loaders found by scanning a package at runtime, extra output and enum
 * types, and query fields added by hand or by reflection over packages. The debug package is
 * loaded only when the license cache allows debug, so the built schema can differ from one license
 * to another. The main method registers the CSS settings provider, then this builder and two core
 * builders on the FlexGraphQLSchema singleton, builds the schema and prints the singleton's string
 * form.
 */
package jaltenix.css.model.graphql.schema;

import jaltenix.core.credential.graphql.FlexCoreCredentialGraphQLSchemaBuilder;
import jaltenix.core.dataaccess.graphql.FlexGraphQLSchema;
import jaltenix.core.dataaccess.graphql.IFlexGraphQLSchemaBuilder;
import jaltenix.core.dataaccess.graphql.dataloader.FlexGraphQLDataLoader;
import jaltenix.core.dataaccess.graphql.graph.BaseGraph;
import jaltenix.core.dataaccess.graphql.reflectionschema.ReflectionGraphLoader;
import jaltenix.core.dataaccess.graphql.schema.SchemaUtils;
import jaltenix.core.security.graphql.FlexCoreSecurityServicesGraphQLSchemaBuilder;
import jaltenix.core.security.graphql.graph.jdbc.userfavorite.UserFavoriteGraph;
import jaltenix.core.services.settings.FlexSettingsProviderFactory;
import jaltenix.css.core.metadata.pojo.BasePropertyDefinition;
import jaltenix.css.model.cache.LicenseCache;
import jaltenix.css.model.graphql.graph.ServerValuesGraph;
import jaltenix.css.model.pojo.UserFavoriteExtDataObject;
import jaltenix.css.model.security.CSSSecurityActionType;
import jaltenix.css.model.security.CSSSecurityObjectType;
import jaltenix.css.model.settings.CSSSettingsProvider;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.ff.common.core.logging.FlexLogger;

import graphql.schema.DataFetcher;
import graphql.schema.FieldCoordinates;
import graphql.schema.GraphQLCodeRegistry;
import graphql.schema.GraphQLFieldDefinition;
import graphql.schema.GraphQLObjectType;
import graphql.schema.GraphQLSchema;

import io.github.classgraph.ClassGraph;
import io.github.classgraph.ClassInfo;
import io.github.classgraph.ScanResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * CSS GraphQL Schema Builder main class. This class will build any CSS schema and data loaders
 * needed for GraphQL.
 */
public class CSSGraphQLSchemaBuilder implements IFlexGraphQLSchemaBuilder {
  private static final String CLZ_NAM = CSSGraphQLSchemaBuilder.class.getName();
  private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

  @Override
  public List<BaseGraph<?, ?>> getGraphs() {
    List<BaseGraph<?, ?>> graphsList = new ArrayList<>();
    // Register CSS GraphQL objects & graphs
    graphsList.add(new UserFavoriteGraph<UserFavoriteExtDataObject>() {
      // The anonymous subclass binds the generic favorite graph to UserFavoriteExtDataObject, the
      // only thing it overrides being the pojo class it reports.
      @Override
      public Class<UserFavoriteExtDataObject> getPojoClass() {
        return UserFavoriteExtDataObject.class;
      }
    });
    return graphsList;
  }

  @Override
  public List<FlexGraphQLDataLoader<?, ?>> getDataLoaders() {
    final String methodName = "getDataLoaders";
    LOG.logInfoEntering(methodName);

    List<FlexGraphQLDataLoader<?, ?>> dataloaders = new ArrayList<>();
    // try-with-resources closes the ScanResult, which holds the scanned classpath resources open
    // until closed; the ClassInfo objects are only used inside this block.
    try (ScanResult scanResult =
        new ClassGraph().acceptPackages("jaltenix.css.model.graphql.graph.dataloaders").scan()) {
      Collection<ClassInfo> classes = scanResult.getAllClasses();
      for (ClassInfo aClass : classes) {
        LOG.logFine(methodName, "Parsing dataloader class {0}", aClass.getName());
        // Abstract loaders are skipped because getConstructor().newInstance() would throw
        // InstantiationException for them and abort the whole scan.
        if (aClass.isAbstract()) {
          continue;
        }
        // Only classes whose superclass chain includes FlexGraphQLDataLoader are kept; a class
        // that merely sits in the package is ignored.
        if (aClass.extendsSuperclass(FlexGraphQLDataLoader.class)) {
          try {
            // Each loader needs a public no-argument constructor; a missing one or a constructor
            // that throws ends the method with FlexRuntimeException instead of skipping that
            // class.
            dataloaders.add(
                (FlexGraphQLDataLoader)
                    aClass.loadClass().getConstructor().newInstance());
          } catch (ReflectiveOperationException pE) {
            throw new FlexRuntimeException(pE);
          }
        }
      }
    }

    LOG.logInfoExiting(methodName, dataloaders);
    return dataloaders;
  }

  /**
   * Types added with additionalType stay in the schema even when no field refers to them by name.
   */
  @Override
  public void generateBaseSchema(GraphQLSchema.Builder pSchemaBuilder) {
    // Register GraphQLOutputTypes
    pSchemaBuilder.additionalType(
        SchemaUtils.registerOutputObject(BasePropertyDefinition.class.getSimpleName(), null,
            BasePropertyDefinition.class, null));
    // Each enum is registered under its simple class name with all constants returned by values().
    pSchemaBuilder.additionalType(
        SchemaUtils.registerEnum(
            CSSSecurityObjectType.class.getSimpleName(),
            CSSSecurityObjectType.values()));
    pSchemaBuilder.additionalType(
        SchemaUtils.registerEnum(
            CSSSecurityActionType.class.getSimpleName(),
            CSSSecurityActionType.values()));
  }

  @Override
  public void buildJavaSchema(GraphQLObjectType.Builder pQuery, GraphQLObjectType.Builder pMutation,
      GraphQLObjectType.Builder pSubscription, GraphQLCodeRegistry.Builder pCodeRegistry) {
    final String methodName = "buildJavaSchema";
    LOG.logFinestEntering(methodName);
    // Register serverValues query
    pQuery.field(
        GraphQLFieldDefinition.newFieldDefinition()
            .name("serverValues")
            .type(
                SchemaUtils.registerOutputObject(
                    "serverValuesResponse", "", ServerValuesGraph.class, Collections.emptyList()))
    );
    // The fetcher is keyed by the coordinates Query.serverValues, so it attaches only if the query
    // type built from pQuery is named "Query"; each fetch returns a new ServerValuesGraph.
    pCodeRegistry.dataFetcher(FieldCoordinates.coordinates("Query", "serverValues"), (DataFetcher<ServerValuesGraph>) pDataFetchingEnvironment -> new ServerValuesGraph());

    // Build schema definitions using reflection found within all BaseGraphs in the
    // jaltenix.css.model.graphql.graph package
    new ReflectionGraphLoader(pQuery, pMutation, pSubscription, pCodeRegistry)
            .loadFromPackage("jaltenix.css.model.graphql.graph");

    // Build schema definitions using reflection found within all Debug API classes in the
    // jaltenix.css.model.graphql.debug package, only if debug is allowed.
    if (LicenseCache.singleton().isDebugAllowed()) {
      // The same query, mutation, subscription and code registry builders are reused, so debug
      // fields land beside the regular ones in one schema.
      new ReflectionGraphLoader(pQuery, pMutation, pSubscription, pCodeRegistry)
              .loadFromPackage("jaltenix.css.model.graphql.debug");
    }
    LOG.logFinestExiting(methodName);
  }

  public static void main(String[] args) {
    // The settings provider is registered before any schema builder, ahead of the getSchema call.
    FlexSettingsProviderFactory.registerFlexSettingsProvider(CSSSettingsProvider.singleton());
    FlexGraphQLSchema.singleton().registerFlexSchemaBuilder(new CSSGraphQLSchemaBuilder());
    FlexGraphQLSchema.singleton()
        .registerFlexSchemaBuilder(new FlexCoreSecurityServicesGraphQLSchemaBuilder());
    FlexGraphQLSchema.singleton()
        .registerFlexSchemaBuilder(new FlexCoreCredentialGraphQLSchemaBuilder());
    // Builds the schema and registers all DataProviders
    FlexGraphQLSchema.singleton().getSchema();
    // getSchema above is called for its side effect of building the schema; its return value is
    // dropped and only the singleton's text form is printed.
    String result = FlexGraphQLSchema.singleton().toString();
    System.out.println(result);
  }
}
