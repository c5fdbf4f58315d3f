/*
 * Assembles and caches one process-wide GraphQL schema from registered IFlexGraphQLSchemaBuilder
 * plug-ins. Registering a builder clears the cached schema. The next getSchema call then rebuilds
 * it: it pulls each builder's graphs and data loaders into static lists and lookup maps, adds the
 * custom scalars and the builders' base types, and turns each graph's queries, mutations,
 * subscriptions and relationships into fields and data fetchers. Finally each builder may add
 * hand-built fields. The static type and key maps are filled only as a side effect of that build,
 * so the JDBC graph lookups return null before the first getSchema call.
 */
package jaltenix.core.dataaccess.graphql;

import jaltenix.core.dataaccess.graphql.dataloader.FlexGraphQLDataLoader;
import jaltenix.core.dataaccess.graphql.graph.BaseGraph;
import jaltenix.core.dataaccess.graphql.graph.NestedQueryFilter;
import jaltenix.core.dataaccess.graphql.graph.jdbc.BaseJDBCGraph;
import jaltenix.core.dataaccess.graphql.graph.relationship.GraphRelationship;
import jaltenix.core.dataaccess.graphql.schema.UnionType;
import jaltenix.core.dataaccess.graphql.schema.directives.GraphQLDirectives;
import jaltenix.core.dataaccess.graphql.schema.input.PartialDataInput;
import jaltenix.core.dataaccess.graphql.schema.mutation.Mutation;
import jaltenix.core.dataaccess.graphql.schema.query.Query;
import jaltenix.core.dataaccess.graphql.schema.scalars.ClassScalar;
import jaltenix.core.dataaccess.graphql.schema.scalars.JSONScalar;
import jaltenix.core.dataaccess.graphql.schema.scalars.LongScalar;
import jaltenix.core.dataaccess.graphql.schema.scalars.SerializableScalar;
import jaltenix.core.dataaccess.graphql.schema.scalars.TimestampScalar;
import jaltenix.core.dataaccess.graphql.schema.scalars.VoidScalar;
import jaltenix.core.dataaccess.graphql.schema.subscription.Subscription;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import graphql.schema.FieldCoordinates;
import graphql.schema.GraphQLArgument;
import graphql.schema.GraphQLCodeRegistry;
import graphql.schema.GraphQLDirective;
import graphql.schema.GraphQLFieldDefinition;
import graphql.schema.GraphQLObjectType;
import graphql.schema.GraphQLSchema;
import graphql.schema.idl.SchemaPrinter;
import graphql.schema.visibility.NoIntrospectionGraphqlFieldVisibility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *
 * Manages the GRAPHQL schema
 *
 */
public class FlexGraphQLSchema {

  private static final String CLZ_NAM = FlexGraphQLSchema.class.getName();
  private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

  /**
   * Maps a GraphQL type name to whatever resolves nested queries for it. JDBC graphs and data
   * loaders share this map, and a later put for the same name replaces the earlier one.
   */
  private static final Map<String, NestedQueryFilter> GRAPH_TYPE_MAP = new HashMap<>();
  /**
   * Maps graph keys to JDBC graphs only; graphs of other kinds appear in GRAPHS but never here.
   */
  private static final Map<String, BaseJDBCGraph<?, ?>> GRAPH_KEY_MAP = new HashMap<>();
  /**
   * Package-visible static lists that are appended to on each schema build; buildSchema iterates
   * GRAPHS only after every builder has contributed.
   */
  static final List<BaseGraph<?, ?>> GRAPHS = new ArrayList<>();
  static final List<FlexGraphQLDataLoader<?, ?>> DATA_LOADERS = new ArrayList<>();

  /**
   * Read once at class load. Only the value "true" (in any case) enables introspection; any other
   * value, or no property at all, disables it.
   */
  private static final boolean ENABLE_INTROSPECTION
      = Boolean.parseBoolean(System.getProperty("jaltenix.fd.graphql.introspection", "false"));

  private static final FlexGraphQLSchema sSingleton = new FlexGraphQLSchema();

  /**
   * Consulted in registration order at each of the three builder stages: graphs and loaders, base
   * schema, and hand-built fields.
   */
  private final List<IFlexGraphQLSchemaBuilder> mFlexSchemaBuilders = new ArrayList<>();

  /**
   * Lazily built cache; null means the next getSchema call must rebuild it.
   */
  private GraphQLSchema mGraphQLSchema;

  private FlexGraphQLSchema() {
  }

  public static FlexGraphQLSchema singleton() {
    return sSingleton;
  }

  /**
   * Returns null for an unknown type, or before the first schema build has filled the map.
   */
  public static NestedQueryFilter getJDBCGraphFromDataType(String pDataType) {
    return GRAPH_TYPE_MAP.get(pDataType);
  }

  public static BaseJDBCGraph<?, ?> getJDBCGraphFromKey(String pDataType) {
    return GRAPH_KEY_MAP.get(pDataType);
  }

  /**
   * Clearing the cache means a builder registered after the schema was built is picked up on the
   * next getSchema call rather than being ignored.
   */
  public void registerFlexSchemaBuilder(IFlexGraphQLSchemaBuilder pFlexSchemaBuilder) {
    String methodName = "registerFlexSchemaBuilder";
    LOG.logInfo(methodName, "Register {0}", new Object[]{pFlexSchemaBuilder});
    mFlexSchemaBuilders.add(pFlexSchemaBuilder);
    resetSchema();
  }

  /**
   * The graph goes into GRAPHS before the try, so a failure while reading its type name or key
   * only leaves it out of the lookup maps; its fields are still added to the schema. A JDBC graph
   * with an empty type name can be found by key only.
   */
  private void addGraph(BaseGraph<?, ?> pGraph) {
    GRAPHS.add(pGraph);

    try {
      if (pGraph instanceof BaseJDBCGraph) {
        String type = pGraph.getTypeName();
        if (FlexCommonUtils.isNotEmpty(type)) {
          GRAPH_TYPE_MAP.put(type, (BaseJDBCGraph<?, ?>) pGraph);
        }
        GRAPH_KEY_MAP.put(pGraph.getGraphKey(), (BaseJDBCGraph<?, ?>) pGraph);
      }
    } catch (Exception e) {
      LOG.logSevere("addGraph", e, "Error occurred while initializing graph map for {0}. Will continue.",
          new Object[]{pGraph});
    }
  }

  /**
   * A loader without a type name is kept in DATA_LOADERS but cannot be found by type.
   */
  private void addDataLoader(FlexGraphQLDataLoader<?, ?> pDataLoader) {
    DATA_LOADERS.add(pDataLoader);
    if (pDataLoader.getTypeName() != null) {
      GRAPH_TYPE_MAP.put(pDataLoader.getTypeName(), pDataLoader);
    }
  }

  /**
   * Shares the lock with getSchema, so a reset cannot interleave with a build in progress.
   */
  private synchronized void resetSchema() {
    mGraphQLSchema = null;
  }

  /**
   * Builds at most once per reset; concurrent callers wait on the lock and then receive the same
   * instance.
   */
  public synchronized GraphQLSchema getSchema() {
    if (mGraphQLSchema == null) {
      mGraphQLSchema = buildSchema();
    }
    return mGraphQLSchema;
  }

  @Override
  public String toString() {
    // Prints the last built schema, including directive definitions, without triggering a build.
    return new SchemaPrinter(SchemaPrinter.Options.defaultOptions().includeDirectiveDefinitions(true))
        .print(mGraphQLSchema);
  }

  /**
   * Adds the custom scalars as additional types, then lets each builder add its own base types to
   * the same schema builder.
   */
  private void generateBaseSchema(GraphQLSchema.Builder builder) {
    String methodName = "generateBaseSchema";
    LOG.logInfoEntering(methodName);

    // Add scalars;
    builder.additionalType(TimestampScalar.instance);
    builder.additionalType(LongScalar.instance);
    builder.additionalType(SerializableScalar.instance);
    builder.additionalType(JSONScalar.instance);
    builder.additionalType(ClassScalar.instance);
    builder.additionalType(VoidScalar.instance);


    for (IFlexGraphQLSchemaBuilder sBuilder : mFlexSchemaBuilders) {
      sBuilder.generateBaseSchema(builder);
    }
    LOG.logInfoExiting(methodName);
  }

  /**
   * Build schema from Entities
   *
   * @return GraphQL Schema
   */
  private GraphQLSchema buildSchema() {
    LOG.logInfoEntering("buildSchema");

    // Within each builder, graphs are added before data loaders, so a loader sharing a type name
    // with that builder's graph wins in GRAPH_TYPE_MAP.
    for (IFlexGraphQLSchemaBuilder sBuilder : mFlexSchemaBuilders) {
      sBuilder.getGraphs().forEach(g -> this.addGraph(g));
      sBuilder.getDataLoaders().forEach(dl -> this.addDataLoader(dl));
    }

    GraphQLSchema.Builder builder = new GraphQLSchema.Builder();

    generateBaseSchema(builder);

    GraphQLObjectType.Builder queryBuilder = GraphQLObjectType.newObject().name("Query");
    GraphQLObjectType.Builder mutationBuilder = GraphQLObjectType.newObject().name("Mutation");
    GraphQLObjectType.Builder subscriptionBuilder = GraphQLObjectType.newObject().name("Subscription");
    GraphQLCodeRegistry.Builder codeRegistry = GraphQLCodeRegistry.newCodeRegistry();

    // With introspection off, the __schema and __type fields are hidden from clients.
    if (ENABLE_INTROSPECTION == false) {
      LOG.logInfo("buildSchema", "Preventing graphql schema introspection.");
      codeRegistry.fieldVisibility(NoIntrospectionGraphqlFieldVisibility.NO_INTROSPECTION_FIELD_VISIBILITY);
    } else {
      LOG.logInfo("buildSchema", "Allowing graphql schema introspection.");
    }

    for (BaseGraph<?, ?> entity : GRAPHS) {
      LOG.logInfo("buildSchema", "Adding graphql schema for entity {0}", new Object[]{entity.getGraphKey()});

      // A union needs a type resolver so the engine can pick the concrete object type of each
      // result.
      UnionType union = entity.getUnionType();
      if (union != null) {
        codeRegistry.typeResolver(union.getName(), union.getTypeResolver()).build();
      }

      for (Query query : entity.getQueries()) {
        // Copies the query's arguments so that appending the partial-data argument does not alter
        // the Query's own list. Mutations and subscriptions do not get this argument.
        List<GraphQLArgument> args = new ArrayList<>(query.getArgs());
        args.add(PartialDataInput.newArg());

        queryBuilder.field(GraphQLFieldDefinition.newFieldDefinition()
            .name(query.getName())
            .description(query.getDescription())
            .arguments(args)
            .type(query.getOutput()));
        codeRegistry.dataFetcher(FieldCoordinates.coordinates("Query", query.getName()),
            query.getDataFetcher());
      }

      for (Mutation mutation : entity.getMutations()) {
        mutationBuilder.field(GraphQLFieldDefinition.newFieldDefinition()
            .name(mutation.getName())
            .description(mutation.getDescription())
            .arguments(mutation.getArgs())
            .type(mutation.getOutput()));
        codeRegistry.dataFetcher(FieldCoordinates.coordinates("Mutation", mutation.getName()),
            mutation.getDataFetcher());
      }

      for (Subscription<?> sub : entity.getSubscriptions()) {
        subscriptionBuilder.field(GraphQLFieldDefinition.newFieldDefinition()
            .name(sub.getName())
            .description(sub.getDescription())
            .arguments(sub.getArgs())
            .type(sub.getOutput()));
        codeRegistry.dataFetcher(FieldCoordinates.coordinates("Subscription", sub.getName()),
            sub.getDataFetcher());
      }

      // Relationship fields live on the entity's own object type, so their fetchers are keyed by
      // the entity type name and the relationship key rather than by a root type.
      for (GraphRelationship rel : entity.getRelationships()) {
        codeRegistry.dataFetcher(FieldCoordinates.coordinates(entity.getTypeName(), rel.getKey()),
            rel.getDataFetcher());
      }
    }

    // Runs after all graph-derived fields, so builders add their hand-written root fields and
    // fetchers to the same builders and registry.
    buildJavaSchema(queryBuilder, mutationBuilder, subscriptionBuilder, codeRegistry);

    // Query is attached unconditionally. Mutation and Subscription are attached only when they
    // have at least one field, since GraphQL does not allow an object type without fields.
    builder.query(queryBuilder);
    if (!mutationBuilder.build().getFieldDefinitions().isEmpty()) {
      builder.mutation(mutationBuilder);
    }
    if (!subscriptionBuilder.build().getFieldDefinitions().isEmpty()) {
      builder.subscription(subscriptionBuilder);
    }

    GraphQLSchema schema = builder
        .codeRegistry(codeRegistry.build())
        .additionalDirectives(getDirectives())
        .build();

    LOG.logInfoExiting("buildSchema");
    return schema;
  }

  /**
   * Declares the Filter directive in the schema so that documents may use it.
   */
  private Set<GraphQLDirective> getDirectives() {
    String methodName = "getDirectives";
    LOG.logInfoEntering(methodName);

    Set<GraphQLDirective> directives = new HashSet<>();
    directives.add(GraphQLDirectives.Filter);

    LOG.logInfoExiting(methodName);
    return directives;
  }

  /**
   * Hands the root builders and the code registry to each registered builder in registration
   * order.
   */
  private void buildJavaSchema(GraphQLObjectType.Builder queryBuilder,
                               GraphQLObjectType.Builder mutationBuilder,
                               GraphQLObjectType.Builder subscriptionBuilder,
                               GraphQLCodeRegistry.Builder codeRegistry) {
    String methodName = "buildJavaSchema";
    LOG.logInfoEntering(methodName);

    for (IFlexGraphQLSchemaBuilder sBuilder : mFlexSchemaBuilders) {
      sBuilder.buildJavaSchema(queryBuilder, mutationBuilder, subscriptionBuilder, codeRegistry);
    }

    LOG.logInfoExiting(methodName);
  }
}
