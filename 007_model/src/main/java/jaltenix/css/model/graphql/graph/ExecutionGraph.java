/*
 * Gives read-only GraphQL access to execution data, using a new API object for each call. Paged
 * plugin logs come through ExecutionLogsAPI, the executions of one request through ExecutionAPI,
 * and output-file metadata through ExecutionOutputFilesAPI.
 */
package jaltenix.css.model.graphql.graph;

import jaltenix.core.dataaccess.graphql.reflectionschema.GQLPagedQuery;
import jaltenix.core.dataaccess.graphql.reflectionschema.GQLQuery;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;
import jaltenix.css.model.api.ExecutionAPI;
import jaltenix.css.model.api.ExecutionLogsAPI;
import jaltenix.css.model.api.ExecutionOutputFilesAPI;
import jaltenix.css.model.integration.artifactrepository.ArtifactMetadata;
import jaltenix.css.model.jdbc.entities.ExecutionDBRow;
import jaltenix.css.model.jdbc.generated.entities.ExecutionLogsTableDef;
import jaltenix.css.model.pojo.ExecutionDataObject;
import jaltenix.css.model.pojo.ExecutionLogsDataObject;

import java.util.ArrayList;
import java.util.List;

public class ExecutionGraph {
  @GQLPagedQuery(name = "executionLogs",
                 description = "Get the plugin execution logs for a given execution.",
                 jdbcDef = ExecutionLogsTableDef.class)
  public static PaginatedResponse<ExecutionLogsDataObject> getExecutionLogs(FlexDBQueryCriteria pQuery,
                                                                          FlexDBOrderByCriteria pOrderBy,
                                                                          FlexPageInput pPageData) {
    // The paged-query framework supplies the criteria, bound to ExecutionLogsTableDef. There is no
    // execution parameter, so narrowing to one execution depends on the caller's criteria.
    return new ExecutionLogsAPI().getDataObjectsByQueryAndOrderCriteria(pQuery, pOrderBy, pPageData);
  }

  @GQLQuery(name = "requestExecutions",
      description = "Get the executions for a given request id")
  public static List<ExecutionDataObject> getRequestExecutions(Long requestId) {
    // Builds the criteria here: one equality filter on the request id column, an order-by from
    // createOrderByCriteria() with no arguments, and a fixed FlexPageInput(-1, 0). getItems() then
    // unwraps the result so the query returns a plain list, not a paginated response.
    return new ExecutionAPI().getDataObjectsByQueryAndOrderCriteria(ExecutionDBRow.getTableDef()
                                                                      .createQueryCriteria()
                                                                      .andEqual(ExecutionDBRow.REQUESTID_INDEX, requestId),
                                                                    ExecutionDBRow.getTableDef()
                                                                      .createOrderByCriteria(),
                                                                    new FlexPageInput(-1, 0))
      .getItems();
  }

  @GQLQuery(name = "executionOutputFiles",
      description = "Get the execution output file metadata for a given execution")
  public static List<ArtifactMetadata> getExecutionOutputFiles(Long executionId) {
    // Copies the API's collection into a new ArrayList to fit the List return type.
    return new ArrayList<>(new ExecutionOutputFilesAPI().getExecutionOutputFiles(executionId));
  }
}
