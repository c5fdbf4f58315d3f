/*
 * Exposes run settings to GraphQL through lookup, per-user, paged, create, patch, update and
 * delete operations. Each one builds a new RunSettingsAPI and delegates to it, casting the generic
 * result to RunSettingsDataObject.
 */
package jaltenix.css.model.graphql.graph;

import jaltenix.core.dataaccess.graphql.reflectionschema.GQLMutation;
import jaltenix.core.dataaccess.graphql.reflectionschema.GQLPagedQuery;
import jaltenix.core.dataaccess.graphql.reflectionschema.GQLQuery;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;
import jaltenix.css.model.api.RunSettingsAPI;
import jaltenix.css.model.jdbc.generated.entities.RunSettingsTableDef;
import jaltenix.css.model.pojo.RunSettingsDataObject;

import java.util.List;

public class RunSettingsGraph
{

  @GQLQuery(name = "runSettingById")
  public static RunSettingsDataObject getRunSettingById(Long pRunSettingId)
  {
    return (RunSettingsDataObject) new RunSettingsAPI().getById(pRunSettingId);
  }
  
  @GQLQuery(name = "runSettingsByUserId", description = "Returns a list of run settings for a specified user")
  public static List<RunSettingsDataObject> getRunSettingsByUserId(Long pUserId)
  {
    return (List<RunSettingsDataObject>) new RunSettingsAPI().getRunSettingsByUserId(pUserId);
  }

  @GQLPagedQuery(name = "runSettings", jdbcDef = RunSettingsTableDef.class)
  public static PaginatedResponse<RunSettingsDataObject> getRunSettings(FlexDBQueryCriteria pQuery, FlexDBOrderByCriteria pOrderBy, FlexPageInput pPageData)
  {
    // This paged query has no joinConfig, so its filters cover only the run settings table.
    return (PaginatedResponse<RunSettingsDataObject>) new RunSettingsAPI().getDataObjectsByQueryAndOrderCriteria(pQuery, pOrderBy, pPageData);
  }

  @GQLMutation(name = "createRunSettings")
  public static RunSettingsDataObject create(RunSettingsDataObject input)
  {
    return (RunSettingsDataObject) new RunSettingsAPI().create(input);
  }

  @GQLMutation(name = "patchRunSettings")
  public static RunSettingsDataObject patch(Long id, RunSettingsDataObject input)
  {
    // The id argument overwrites any id already in the input, so the id passed to the mutation
    // decides which row changes. The caller's object is changed in place, and a null input throws
    // here before the API is reached.
    input.setRunSettingsId(id);
    return (RunSettingsDataObject) new RunSettingsAPI().patch(input);
  }

  @GQLMutation(name = "updateRunSettings")
  public static RunSettingsDataObject update(Long id, RunSettingsDataObject input)
  {
    // Same id rule as patch: the argument id replaces whatever id the input carries before the
    // update.
    input.setRunSettingsId(id);
    return (RunSettingsDataObject) new RunSettingsAPI().update(input);
  }

  @GQLMutation(name = "deleteRunSettings")
  public static RunSettingsDataObject delete(Long id)
  {
    // The deleted record is returned as the API gives it.
    return (RunSettingsDataObject) new RunSettingsAPI().delete(id);
  }

}
