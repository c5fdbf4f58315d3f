/*
 * Maps environment GraphQL queries and mutations onto EnvironmentAPI, creating a new API object
 * for each call and returning its result. Reads work by id, by id with permissions, by application
 * type or as a paged list. Writes create, patch, update and delete environments, and
 * testEnvironment tries a connection using an environment and properties passed in the request.
 */
package jaltenix.css.model.graphql.graph;

import jaltenix.core.dataaccess.graphql.reflectionschema.GQLMutation;
import jaltenix.core.dataaccess.graphql.reflectionschema.GQLPagedQuery;
import jaltenix.core.dataaccess.graphql.reflectionschema.GQLQuery;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;
import jaltenix.css.core.environment.CSSEnvironmentTestResponse;
import jaltenix.css.model.api.EnvironmentAPI;
import jaltenix.css.model.enums.CSSApplicationTypeEnum;
import jaltenix.css.model.jdbc.generated.entities.EnvironmentTableDef;
import jaltenix.css.model.pojo.EnvironmentDataObject;
import jaltenix.css.model.pojo.EnvironmentPropertyDataObject;
import jaltenix.css.model.pojo.EnvironmentWithPermissions;

import java.util.List;

public class EnvironmentGraph {
  @GQLQuery(name = "environmentById")
  public static EnvironmentDataObject getEnvironmentById(Long environmentId) {
    return new EnvironmentAPI().getById(environmentId);
  }

  @GQLQuery(name = "environmentByIdWithPermissions")
  public static EnvironmentWithPermissions getEnvironmentByIdWithPermissions(Long environmentId) {
    return new EnvironmentAPI().getEnvironmentWithPermissions(environmentId);
  }

  @GQLQuery(name = "environmentsByApplicationType",
            description = "Returns a list of environments for a specified application type")
  public static List<EnvironmentDataObject> getEnvironmentsByApplication(CSSApplicationTypeEnum application) {
    return new EnvironmentAPI().getEnvironmentsByApplicationType(application);
  }

  /**
   * The paged-query framework builds the filter, order and page input, tied to
   * EnvironmentTableDef, and they reach the API unchanged.
   */
  @GQLPagedQuery(name = "environments", jdbcDef = EnvironmentTableDef.class)
  public static PaginatedResponse<EnvironmentDataObject> getEnvironments(
      FlexDBQueryCriteria pQuery, FlexDBOrderByCriteria pOrderBy,FlexPageInput pPageData) {
    return new EnvironmentAPI().getDataObjectsByQueryAndOrderCriteria(pQuery, pOrderBy, pPageData);
  }

  @GQLMutation(name = "createEnvironment")
  public static EnvironmentWithPermissions create(EnvironmentWithPermissions input) {
    return new EnvironmentAPI().createEnvironmentWithPermissions(input);
  }

  @GQLMutation(name = "patchEnvironment")
  public static EnvironmentDataObject patch(Long id, EnvironmentDataObject input) {
    input.setEnvironmentId(id);
    return (EnvironmentDataObject) new EnvironmentAPI().patch(input);
  }

  @GQLMutation(name = "updateEnvironment")
  public static EnvironmentWithPermissions update(Long id, EnvironmentWithPermissions input) {
    input.setEnvironmentId(id);
    return new EnvironmentAPI().updateEnvironmentWithPermissions(input);
  }

  @GQLMutation(name = "deleteEnvironment")
  public static EnvironmentDataObject delete(Long id) {
    return (EnvironmentDataObject) new EnvironmentAPI().delete(id);
  }

  @GQLQuery(name = "testEnvironment")
  public static CSSEnvironmentTestResponse test(EnvironmentDataObject environment, List<EnvironmentPropertyDataObject> properties) {
    return new EnvironmentAPI().testConnection(environment, properties);
  }
}
