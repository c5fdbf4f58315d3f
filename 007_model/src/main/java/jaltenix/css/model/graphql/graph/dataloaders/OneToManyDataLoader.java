package jaltenix.css.model.graphql.graph.dataloaders;

import jaltenix.core.dataaccess.graphql.dataloader.FlexGraphQLDataLoader;
import jaltenix.core.dataaccess.jdbc.FlexCrudAPI;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import graphql.schema.DataFetchingEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Implement base DataLoader class for 1xM type Relationships
 */
public abstract class OneToManyDataLoader<T extends FlexDataObject, K>
    extends FlexGraphQLDataLoader<List<T>, K> {

    /**
     * Retrieve the API object
     */
    protected abstract FlexCrudAPI<T, ?, ?, ?> getAPI();

    /**
     * Get the query criteria object
     */
    protected abstract FlexDBQueryCriteria getQueryCriteria(List<K> pKeys);

    /**
     * Return the order by criteria
     */
    protected FlexDBOrderByCriteria getOrderByCriteria() { return null; }

    /**
     * Get the id of the item returned, that will be the key
     */
    protected abstract K getItemKey(T pObject);

    /**
     * Each inner list holds the children of one parent; list order need not match key order.
     */
    @Override
    protected List<List<T>> getIN(List<K> pKeys, DataFetchingEnvironment pDataFetchingEnvironment) {
        // A page input of (-1, 0) is passed so that every child is returned in this one query.
        PaginatedResponse<T> children = getAPI().getDataObjectsByQueryAndOrderCriteria(
            getQueryCriteria(pKeys),
            getOrderByCriteria(),
            new FlexPageInput(-1, 0));

        // Group the children by their parent key
        Map<K, List<T>> output = children.getItems().stream().collect(Collectors.groupingBy(this::getItemKey));
        // A parent with no children gets no group at all here.
        return new ArrayList<>(output.values());
    }

    @Override
    public K getPrimaryKey(List<T> pObjects) {
        // An empty or null list has no item to take a key from, so it yields null.
        if (FlexCommonUtils.isEmpty(pObjects)) return null;
        // Every item in a group shares a parent key, so the first item stands for the whole list.
        return getItemKey(pObjects.get(0));
    }
}
