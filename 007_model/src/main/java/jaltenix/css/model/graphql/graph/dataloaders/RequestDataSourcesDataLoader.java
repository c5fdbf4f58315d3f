/*
 * Loads each request's list of data sources for GraphQL through the one-to-many loader. One query
 * selects rows whose request id is in the key batch, sorted by sort number. The rows are then
 * grouped by request id into one list per request.
 */
package jaltenix.css.model.graphql.graph.dataloaders;

import jaltenix.core.dataaccess.jdbc.FlexCrudAPI;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.css.model.api.RequestDataSourceAPI;
import jaltenix.css.model.jdbc.entities.RequestDataSourceDBRow;
import jaltenix.css.model.pojo.RequestDataSourceDataObject;

import java.util.List;

/**
 * Retrieve Request Data Sources
 */
public class RequestDataSourcesDataLoader
    extends OneToManyDataLoader<RequestDataSourceDataObject, Long> {

    public static final String LOADER_KEY = "requestDataSources";

    @Override
    public String getKey() { return LOADER_KEY; }

    @Override
    protected FlexCrudAPI<RequestDataSourceDataObject, ?, ?, ?> getAPI() {
        return new RequestDataSourceAPI();
    }

    @Override
    protected FlexDBQueryCriteria getQueryCriteria(List<Long> pKeys) {
        return RequestDataSourceDBRow.getTableDef().createQueryCriteria()
            .andIN(RequestDataSourceDBRow.REQUESTID_INDEX, pKeys);
    }

    @Override
    protected FlexDBOrderByCriteria getOrderByCriteria() {
        // Grouping keeps query order inside each group. Rows (request 5, sort 1), (request 7, sort
        // 1), (request 5, sort 2) give request 5 a list sorted 1 then 2.
        return RequestDataSourceDBRow.getTableDef().createOrderByCriteria()
            .ascending(RequestDataSourceDBRow.SORTNUMBER_INDEX);
    }

    @Override
    protected Long getItemKey(RequestDataSourceDataObject pObject) {
        // This value drives both the grouping and the key of each resulting list.
        return pObject.getRequestId();
    }
}
