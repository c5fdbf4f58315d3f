/*
 * Offers one query that returns the data sources recorded for a request id by delegating to a new
 * RequestDataSourceAPI.
 */
package jaltenix.css.model.graphql.graph;

import jaltenix.core.dataaccess.graphql.reflectionschema.GQLQuery;
import jaltenix.css.model.api.RequestDataSourceAPI;
import jaltenix.css.model.pojo.RequestDataSourceDataObject;

import java.util.List;

/**
 * Data graphs for {@link jaltenix.css.model.pojo.RequestDataSourceDataObject} data objects
 */
public class RequestDataSourceGraph {

    @GQLQuery(
        name = "requestDataSourcesByRequestId",
        description = "Returns a list of request data sources for a specified request id"
    )
    public static List<RequestDataSourceDataObject> getRequestDataSourcesByRequestId(Long pRequestId) {
        // The id is passed on without checks, so what an unknown id yields is decided by
        // RequestDataSourceAPI.
        return new RequestDataSourceAPI().getRequestDataSourcesByRequestId(pRequestId);
    }
}
