/*
 * Serves one GraphQL query that lists the inputs of a request by its id. It delegates to a new
 * RequestInputAPI and casts the returned list.
 */
package jaltenix.css.model.graphql.graph;

import jaltenix.core.dataaccess.graphql.reflectionschema.GQLQuery;
import jaltenix.css.model.api.RequestInputAPI;
import jaltenix.css.model.pojo.RequestInputDataObject;

import java.util.List;

public class RequestInputGraph
{
  @GQLQuery(name = "requestInputsByRequestId", description = "Returns a list of request inputs for a specified request id")
  public static List<RequestInputDataObject> getRequestInputsByRequestId(Long pRequestId)
  {
    return (List<RequestInputDataObject>) new RequestInputAPI().getRequestInputsByRequestId(pRequestId);
  }
}
