/*
 * Exposes requests to GraphQL through annotated static methods, each of which builds a fresh
 * RequestAPI and hands its arguments straight to it, so no state is kept between calls. The paged
 * query names RequestFilterJoinConfig so that filters on it can reach related tables. Results come
 * back from the API as broad types and are cast to the request data object types this schema
 * declares.
 */
package jaltenix.css.model.graphql.graph;

import jaltenix.core.dataaccess.graphql.reflectionschema.GQLMutation;
import jaltenix.core.dataaccess.graphql.reflectionschema.GQLPagedQuery;
import jaltenix.core.dataaccess.graphql.reflectionschema.GQLQuery;
import jaltenix.core.dataaccess.graphql.reflectionschema.filter.FilterJoinConfig;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;
import jaltenix.css.model.api.RequestAPI;
import jaltenix.css.model.enums.RequestInputEnum;
import jaltenix.css.model.jdbc.entities.RequestInputDBRow;
import jaltenix.css.model.jdbc.generated.entities.EnvironmentTableDef;
import jaltenix.css.model.jdbc.generated.entities.ProcessDefinitionTableDef;
import jaltenix.css.model.jdbc.generated.entities.RequestDataSourceTableDef;
import jaltenix.css.model.jdbc.generated.entities.RequestInputTableDef;
import jaltenix.css.model.jdbc.generated.entities.RequestTableDef;
import jaltenix.css.model.pojo.AdhocRequestPojo;
import jaltenix.css.model.pojo.RequestDataObject;

import java.util.Map;

import javax.annotation.Nullable;

public class RequestGraph
{
  /**
   * The jdbcDef names the base table being paged, and joinConfig supplies the filter names that
   * reach joined tables.
   */
  @GQLPagedQuery(name = "requests", jdbcDef = RequestTableDef.class, joinConfig = RequestFilterJoinConfig.class)
  public static PaginatedResponse<RequestDataObject> getRequests(FlexDBQueryCriteria pQuery, FlexDBOrderByCriteria pOrderBy, FlexPageInput pPageData)
  {    
    // The cast is unchecked, so it holds only if the API really returns request data objects for
    // this table.
    return (PaginatedResponse<RequestDataObject>) new RequestAPI().getDataObjectsByQueryAndOrderCriteria(pQuery, pOrderBy, pPageData);
  }
  
  @GQLQuery(name = "requestById")
  public static RequestDataObject getRequestById(Long pRequestId)
  {
    return (RequestDataObject) new RequestAPI().getById(pRequestId);
  }
  
  @GQLMutation(name = "createRequest")
  public static RequestDataObject create(AdhocRequestPojo input)
  {
    return new RequestAPI().createRequest(input);
  }
  
  /**
   * A null name is passed on unchanged, so the API decides what name the new request gets when
   * none is given.
   */
  @GQLMutation(name = "resubmitRequest", description = "Resubmit an existing request. The new request will use the same options and input as the original request.")
  public static RequestDataObject resubmit(Long requestId, @Nullable String name)
  {
    return new RequestAPI().resubmitRequest(requestId, name);
  }

  /**
   * Maps each filter name to a join. The first two constructor arguments name the columns matched
   * between the parent rows and the joined table.
   */
  public static class RequestFilterJoinConfig extends FilterJoinConfig
  {
    // Joins request inputs restricted to the given input type code
    private FilterJoinConfigEntry getRequestInputConfig(RequestInputEnum pInputType)
    {
      // Steps, entities and options all join the same request-input table on REQUEST_ID, and only
      // this static filter tells them apart. For example, requestSteps adds CODE = "RUN_STEPS",
      // which is the enum constant's name.
      return new FilterJoinConfigEntry("REQUEST_ID", "REQUEST_ID", RequestInputTableDef.singleton())
          .withStaticFilter(crit -> crit.andEqual(RequestInputDBRow.CODE_INDEX, pInputType.name()));
    }
    
    @Override
    public Map<String, FilterJoinConfigEntry> getJoinConfig()
    {
      // Map.of builds an immutable map and throws on a duplicate key, so every filter name here
      // must be unique.
      return Map.of(
          "processDefinition", new FilterJoinConfigEntry("PROCESS_DEFINITION_ID", "PROCESS_DEFINITION_ID", ProcessDefinitionTableDef.singleton()),
          "requestSteps", getRequestInputConfig(RequestInputEnum.RUN_STEPS),
          "requestEntities", getRequestInputConfig(RequestInputEnum.RUN_ENTITIES),
          "requestOptions", getRequestInputConfig(RequestInputEnum.RUN_OPTIONS),
          "requestSources", new FilterJoinConfigEntry("REQUEST_ID", "REQUEST_ID", RequestDataSourceTableDef.singleton()).withChildConfig(
              new FilterJoinConfig() {
                  @Override
                  public Map<String, FilterJoinConfigEntry> getJoinConfig()
                  {
                    return Map.of(
                      "environment", new FilterJoinConfigEntry("SOURCE_ID", "ENVIRONMENT_ID", EnvironmentTableDef.singleton())
                    );
                  }          
              }
           )
      );
    }
  }
}
