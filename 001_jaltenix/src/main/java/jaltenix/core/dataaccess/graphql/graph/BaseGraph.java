package jaltenix.core.dataaccess.graphql.graph;

import jaltenix.core.dataaccess.graphql.FlexGraphQLException;
import jaltenix.core.dataaccess.graphql.FlexGraphQLExceptionHandler;
import jaltenix.core.dataaccess.graphql.dataloader.FlexGraphQLDataLoader;
import jaltenix.core.dataaccess.graphql.graph.relationship.GraphRelationship;
import jaltenix.core.dataaccess.graphql.schema.SchemaUtils;
import jaltenix.core.dataaccess.graphql.schema.UnionType;
import jaltenix.core.dataaccess.graphql.schema.mutation.Mutation;
import jaltenix.core.dataaccess.graphql.schema.query.Query;
import jaltenix.core.dataaccess.graphql.schema.scalars.LongScalar;
import jaltenix.core.dataaccess.graphql.schema.subscription.Subscription;
import jaltenix.ff.common.core.logging.FlexLogger;

import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLNamedOutputType;
import graphql.schema.GraphQLScalarType;

import java.util.ArrayList;
import java.util.List;

import org.dataloader.DataLoader;
import org.dataloader.DataLoaderOptions;
import org.dataloader.DataLoaderRegistry;
import org.dataloader.NullKeySafeDataLoader;

/**
 * Base class to define in your schema's graph types.
 * Defines the entity (pojo), relationships between entities and so on.
 *
 * @param <T> the pojo class this object handles
 * @param <K> the type of the key
 */
public abstract class BaseGraph<T, K>
{
    protected static final FlexLogger LOG = FlexLogger.getLogger(BaseGraph.class.getName());

    // Used to hold the graph type for this entity
    protected GraphQLNamedOutputType mGraphType;

    // An optional union type (may not be provided)
    protected UnionType mUnionType = null;

    protected BaseGraph()
    {
        // Empty
    }

    /**
     * Gets the declared graph type for this entity
     */
    public GraphQLNamedOutputType getGraphType()
    {
        // Built once on first call and cached, so every caller shares the one registered type; a
        // subclass whose name or relationships change after this call won't see the change.
        if (mGraphType == null)
            mGraphType = SchemaUtils.registerObject(getTypeName(), makeGraphType());

        return mGraphType;
    }

    /**
     * A union type takes precedence over the pojo, matching the order in getTypeName so both name
     * the same type.
     */
    protected GraphQLNamedOutputType makeGraphType()
    {
        // Check for a union type (so create the union type from the graph types)
        if (getUnionType() != null)
            return getUnionType().getUnionType();

        // Create the graph type
        return SchemaUtils.registerOutputObject(getTypeName(), null, getPojoClass(), getRelationships());
    }

    /**
     * Adapter that routes the loader's callbacks back to this graph's overridable methods, so
     * subclasses only implement getIN and getPrimaryKey.
     */
    private final FlexGraphQLDataLoader<T, K> mDataLoader = new FlexGraphQLDataLoader<T, K>()
    {
        @Override
        public String getKey()
        {
            return BaseGraph.this.getGraphKey();
        }

        @Override
        protected List<T> getIN(List<K> pKeys, DataFetchingEnvironment pDataFetchingEnvironment)
        {
            return BaseGraph.this.getIN(pKeys, pDataFetchingEnvironment);
        }

        @Override
        public K getPrimaryKey(T pItem)
        {
            return BaseGraph.this.getPrimaryKey(pItem);
        }
    };

    /**
     * Registers this entities data loader
     *
     * @param registry      the registry to register with
     * @param loaderOptions the options for loading (Batching, etc)
     */
    public void registerDataLoader(DataLoaderRegistry registry, DataLoaderOptions loaderOptions)
    {
        LOG.logFinest("registerDataLoader", "Registering dataloader for entity {0}", new Object[]{getGraphKey()});
        // The same key is used for the loader's name and its registry entry, so fetchers can find
        // this loader by getGraphKey(); two graphs sharing a key would register under one name.
        DataLoader<K, T> dataLoader = new NullKeySafeDataLoader<>(mDataLoader.getKey(),
                                                                  mDataLoader.getLoader(),
                                                                  loaderOptions);

        registry.register(mDataLoader.getKey(), dataLoader);
    }

    /**
     * The GraphQL type name (Pojo class name or union class name)
     */
    public String getTypeName()
    {
        // Include the union type first
        if (getUnionType() != null)
            return getUnionType().getName();

        // Then the pojo
        else if (getPojoClass() != null)
            return getPojoClass().getSimpleName();

        // No name? - don't know what to do
        return null;
    }

    /**
     * Returns the plural graph name (Just adds an s)
     */
    public String getPluralGraphName()
    {
        // Plain suffix only, for example "order" gives "orders" and "category" gives "categorys";
        // a subclass needing a proper plural must override this.
        return getGraphKey().concat("s");
    }

    /**
     * The pojo class to use in the graph
     */
    public abstract Class<T> getPojoClass();

    /**
     * If present, return a special "union" object, which uses GraphQL to link together several objects into one. The
     * advantage with using this, is the ability to combine ALL columns into one data fetch.<br>
     * <ul>
     * <li>For example, in your XOrder entity, you may want to use one database connection to fetch both OB_OrderItems
     * and Movie at the same time (see the queries for details)</li>
     * <li>Could declare an entity called "XOrderData" (another implementation of BaseGraph) which links all types
     * together as a union</li>
     * </ul>
     *
     * @return an optional union of several other objects
     */
    public UnionType getUnionType()
    {
        // A null result is not cached, so makeUnionType runs again on every call while it returns
        // null.
        if (mUnionType == null)
            mUnionType = makeUnionType();

        return mUnionType;
    }

    /**
     * Default has no union; getTypeName and makeGraphType then fall back to the pojo class.
     */
    public UnionType makeUnionType()
    {
        // See if a union type is required
        // For example, have multiple data sources, which you want to send all over at once
        // Intentionally left blank
        return null;
    }

    /**
     * The key to uniquely identify this graph entity with (entityName). Used by other entities to link against
     */
    public abstract String getGraphKey();

    /**
     * Entity creates it's own queries and exports them
     */
    public abstract List<Query> getQueries();

    /**
     * Entity creates it's own mutations and exports them
     */
    public abstract List<Mutation> getMutations();

    /**
     * Must return a key equal to the one requested so batched results from getIN can be matched
     * back to their keys.
     */
    public abstract K getPrimaryKey(T pItem);

    /**
     * Entity creates it's own subscriptions and exports them
     */
    public List<Subscription<?>> getSubscriptions()
    {
        // Returns a fresh mutable list each call, so callers may add to it without affecting other
        // callers.
        return new ArrayList<>();
    }

    /**
     * Export the set of relationships available from this entity (parent entity for the relationship)
     * <ul>
     * <li>Generally, useful to actually not return anything - just use the relationship from the other parent to link to
     * this child. Saves having to pass through the backend for maintenance</li>
     * </ul>
     */
    public abstract List<GraphRelationship> getRelationships();

    /**
     * Workhorse of the relationship, need to be able to query items
     */
    protected abstract List<T> getIN(List<K> pKeys, DataFetchingEnvironment pDataFetchingEnvironment);

    /**
     * Default values for items queried by key
     */
    protected T getDefaultObject(K pKey)
    {
        // Most times, a get does not return an object
        return null;
    }

    /**
     * Called when an api exception has been encountered
     *
     * @param e the encountered exception during the API call
     *
     * @throws FlexGraphQLException See whatever the api call throws in FlexGraphQLData
     */
    protected void handleAPIException(Exception e) throws FlexGraphQLException
    {
        // Always throws; a subclass override that returns normally lets the caller continue past
        // the failed call.
        throw FlexGraphQLExceptionHandler.mapToGraphQLException(e);
    }

    /**
     * The primary key is almost always a long
     */
    protected GraphQLScalarType getPrimaryKeyGraphType()
    {
        return LongScalar.instance;
    }
}
