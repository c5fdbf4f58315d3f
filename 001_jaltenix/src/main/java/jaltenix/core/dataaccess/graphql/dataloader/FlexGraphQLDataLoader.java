package jaltenix.core.dataaccess.graphql.dataloader;

import com.google.common.base.CaseFormat;

import jaltenix.core.dataaccess.api.internal.AbstractAsyncSupplier;
import jaltenix.core.dataaccess.exceptions.FlexConstraintViolationException;
import jaltenix.core.dataaccess.exceptions.FlexOptimisticLockException;
import jaltenix.core.dataaccess.exceptions.FlexRowNotFoundException;
import jaltenix.core.dataaccess.exceptions.FlexSecurityViolationException;
import jaltenix.core.dataaccess.graphql.FlexGraphQLContext;
import jaltenix.core.dataaccess.graphql.FlexGraphQLException;
import jaltenix.core.dataaccess.graphql.graph.NestedJoinKey;
import jaltenix.core.dataaccess.graphql.graph.NestedQueryFilter;
import jaltenix.core.dataaccess.graphql.interfaces.TableColumnGetter;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.FlexJDBCDef;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLObjectType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.dataloader.BatchLoaderWithContext;

/**
 * Batches lookups for T by key K; the result list must line up index for index with the requested
 * keys.
 */
public abstract class FlexGraphQLDataLoader<T, K> implements NestedQueryFilter {

    private static final String CLZ_NAM = FlexGraphQLDataLoader.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    protected FlexGraphQLDataLoader()  { }

    /**
     * Get the name of this dataloader
     * @return The dataloader key
     */
    public abstract String getKey();

    /**
     * Perform a fetch from persistence layer on support for the given key objects
     *
     * @param pKeys The keys to query
     * @param pEnv  The DataFetching environment
     * @return The list of objects located for the key set (may be null if not found)
     */
    protected abstract List<T> getIN(List<K> pKeys, DataFetchingEnvironment pEnv);

    /**
     * Get the primary key for an object
     * @param pObject The source object
     * @return The primary key
     */
    public abstract K getPrimaryKey(T pObject);

    /**
     * Whether the primary keys are case-insensitive
     */
    public boolean isIgnoreCaseForPrimaryKey() {
        return false;
    }

    /**
     * Get the default representation of the response object for a given key
     * i.e. null for many-to-one, empty list for one-to-many, etc.
     * This allows each data loader type to define their own defaults based on T
     * @param pKey The key
     * @return The default T-type object
     */
    protected T getDefaultObject(K pKey) {
        return null;
    }

    /**
     * Whether the single key param must be present in the search results
     */
    protected Boolean throwNotFoundOnSingleKey() {
        return true;
    }

    public BatchLoaderWithContext<K, T> getLoader() {
        // The first key context is taken as the environment for the whole batch; with no key
        // contexts, env is null and the call is not treated as a root query.
        return (keys, pBatchLoaderEnvironment) -> {
            // Get GraphQL context.
            FlexGraphQLContext context = pBatchLoaderEnvironment.getContext();
            Map<Object, Object> keysToSourceObjects = pBatchLoaderEnvironment.getKeyContexts();
            DataFetchingEnvironment env = keysToSourceObjects.isEmpty() ? null : (DataFetchingEnvironment)keysToSourceObjects.values().iterator().next();
            Boolean isRootQuery = env != null && "Query".equals(((GraphQLObjectType) env.getParentType()).getName());

            // The lookup runs asynchronously through the supplier, which receives the context and
            // the root-query flag.
            AbstractAsyncSupplier<List<T>> supplier = new AbstractAsyncSupplier<List<T>>(context, isRootQuery) {

                @Override
                protected List<T> execute() {
                    final String methodName = "load.get";
                    LOG.logInfo(methodName, "Fetching {0}", getKey());
                    List<T> objects = Collections.emptyList();
                    // An empty or null key list returns an empty list without calling getIN.
                    if (FlexCommonUtils.isEmpty(keys)) {
                        return objects;
                    }

                    try {
                        // First, get the requested data
                        objects = getIN(keys, env);
                        if (objects == null) {
                            objects = Collections.emptyList();
                        }
                        // Special case: if only one item is requested at the top level and it does not exist,
                        // throw a not-found exception here.  Nested requests leave the missing value to the caller.
                        if (env != null && keys.size() == 1 &&
                                (objects.isEmpty() || objects.get(0) == null)) {
                            boolean hasParent = env.getExecutionStepInfo().getParent().hasParent();
                            if (!hasParent && throwNotFoundOnSingleKey()) {
                                throw new FlexRowNotFoundException(keys.get(0).toString(), getKey());
                            }
                        }

                        // Next, initialize the default value for each key, so that keys without returned data
                        // still have an entry.  The default is defined by getDefaultObject.
                        boolean ignoreCase = keys.get(0) instanceof String && isIgnoreCaseForPrimaryKey();
                        List<K> orderedKeys = keys;
                        if (ignoreCase) {
                            orderedKeys = new ArrayList<>(keys.size());
                            // Normalize keys to upper case for case-insensitive matching
                            for (K pk : keys ) {
                                orderedKeys.add((K)((String)pk).toUpperCase());
                            }
                        }
                        // Start with one default per key so the result already has the same size
                        // as keys, even if getIN returns fewer rows.
                        List<T> orderedObjects = new ArrayList<>();
                        for (K key : orderedKeys) {
                            orderedObjects.add(getDefaultObject(key));
                        }

                        // Now merge the provided data with the defaults.  This handles the case where the persistence layer returned a
                        // partial result
                        for (T obj : objects) {
                            K primaryKey = getPrimaryKey(obj);
                            if (ignoreCase) {
                                primaryKey = (K) ((String) primaryKey).toUpperCase();
                            }
                            // Duplicate keys are all filled; for example keys [A, B, A] and one
                            // row for A set indices 0 and 2.
                            List<Integer> indices = getMatchingIndices(primaryKey, orderedKeys);
                            for (Integer index : indices) {
                                // getMatchingIndices never returns negative indices, so a row for
                                // a key that was not requested gets no slot and this warning is
                                // never logged.
                                if (index >= 0) {
                                    orderedObjects.set(index, obj);
                                } else {
                                    LOG.logWarning(methodName, "Data was returned for key {0}, but it was not requested.", primaryKey);
                                }
                            }
                        }

                        // Now, validate that every requested key has an object - log finer if not
                        for (int i = 0; i < keys.size(); i++) {
                            if (orderedObjects.get(i) == null) {
                                boolean found = false;
                                if (ignoreCase) {
                                    int upperCaseIndex = orderedKeys.indexOf(((String) keys.get(i)).toUpperCase());
                                    if (upperCaseIndex >= 0) {
                                        T obj = orderedObjects.get(upperCaseIndex);
                                        if (obj != null) {
                                            found = true;
                                            orderedObjects.set(i, obj);
                                        }
                                    }
                                }
                                if (!found) LOG.logFiner(methodName, "Data was not found for key {0}", keys.get(i));
                            }
                        }

                        // The final list will have matching indices as the input keys
                        objects = orderedObjects;

                    } catch (Exception e) {
                        // handleAPIException always throws, so any failure, including the
                        // single-key not-found, leaves this method as a FlexGraphQLException.
                        handleAPIException(e);
                    }

                    // The results must contain an element for every requested key, otherwise an error is thrown.
                    if (keys.size() == 1 && keys.size() > objects.size()) {
                        throw new FlexGraphQLException(String.format("Not Found: %s", keys), "FDGQL_ENTITY_NOT_FOUND");
                    }
                    if (keys.size() > objects.size()) {
                        throw new FlexGraphQLException(String.format("Not Found: %s", keys), "FDGQL_CHILD_NOT_FOUND");
                    }

                    return objects;
                }
            };
            supplier.setDataFetchingEnvironment(env);
            return CompletableFuture.supplyAsync(supplier);
        };
    }

    /**
     * Build a list of matching indexes for the given key based on the passed in list of keys
     * @param pKey The key to match
     * @param pKeys The list of ordered keys
     * @return The list of matches - will be empty if no match
     */
    private List<Integer> getMatchingIndices(K pKey, List<K> pKeys) {
        // Keys are compared with equals; null keys never match.
        List<Integer> matchingIndices = new ArrayList<>();
        for (int i = 0; i < pKeys.size(); i++) {
            K key = pKeys.get(i);
            if (key != null && key.equals(pKey)) {
                matchingIndices.add(i);
            }
        }

        return matchingIndices;
    }

    /**
     * Maps data-access exceptions to GraphQL error codes, keeping the original as the cause; it
     * never returns normally.
     */
    protected void handleAPIException(Exception e) throws FlexGraphQLException {
        if (e instanceof FlexSecurityViolationException) {
            throw new FlexGraphQLException(e.getMessage(), "FDGQL_PERMISSION_DENIED_ERROR", e);
        } else if (e instanceof FlexRowNotFoundException) {
            throw new FlexGraphQLException(e.getMessage(), "FDGQL_ENTITY_NOT_FOUND", e);
        } else if (e instanceof FlexOptimisticLockException) {
            throw new FlexGraphQLException(e.getMessage(), "FDGQL_SIMULTANEOUS_MODIFICATION", e);
        } else if (e instanceof FlexConstraintViolationException) {
            throw new FlexGraphQLException(e.getMessage(), "FDGQL_ENTITY_UNIQUENESS_ERROR", e);
        } else {
            throw new FlexGraphQLException(e.getMessage(), "FDGQL_UNKNOWN_ERROR", e);
        }
    }

    @Override
    public FlexJDBCDef getJDBCDef() {
        return null;
    }

    @Override
    public String getTypeName() {
        return null;
    }

    @Override
    public TableColumnGetter getColumnGetter() {
        // Looks a field up as an attribute name in upper camel case first, for example "createdBy"
        // becomes "CreatedBy", and then as a raw column name.
        return new TableColumnGetter() {
            @Override
            public FlexDBColumn get(final String pField) {
                FlexDBColumn col = null;

                // With the default getJDBCDef of null, every lookup returns null.
                if (getJDBCDef() == null) {
                    return null;
                }

                col = getJDBCDef().getColumnDefByAttributeName(CaseFormat.LOWER_CAMEL.to(CaseFormat.UPPER_CAMEL, pField));
                if (col == null)
                    col = getJDBCDef().getColumnDefByColumnName(pField);

                return col;
            }
        };
    }

    @Override
    public NestedJoinKey getJoinKey(String pSourceTypeName, String pKey) {
        return null;
    }
}
