/*
 * Loads each request's executions as a list for GraphQL through the one-to-many loader. It queries
 * executions whose request id is in the key batch and groups them by request id.
 */
package jaltenix.css.model.graphql.graph.dataloaders;

import jaltenix.core.dataaccess.jdbc.FlexCrudAPI;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.css.model.api.ExecutionAPI;
import jaltenix.css.model.jdbc.entities.ExecutionDBRow;
import jaltenix.css.model.pojo.ExecutionDataObject;

import java.util.List;

public class RequestExecutionsDataLoader
    extends OneToManyDataLoader<ExecutionDataObject, Long> {

    public static final String LOADER_KEY = "requestExecutions";

    @Override
    protected FlexCrudAPI<ExecutionDataObject, ?, ?, ?> getAPI() {
        return new ExecutionAPI();
    }

    @Override
    protected FlexDBQueryCriteria getQueryCriteria(List<Long> pKeys) {
        // There is no order-by override, so each list keeps whatever order the API returns.
        return ExecutionDBRow.getTableDef().createQueryCriteria()
            .andIN(ExecutionDBRow.REQUESTID_INDEX, pKeys);
    }

    @Override
    protected Long getItemKey(ExecutionDataObject pObject) {
        // Executions are grouped under this request id, and each list is keyed by the request id
        // of its first execution.
        return pObject.getRequestId();
    }

    @Override
    public String getKey() {
        return LOADER_KEY;
    }
}
