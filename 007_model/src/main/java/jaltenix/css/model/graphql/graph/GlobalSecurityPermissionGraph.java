/*
 * Reads and writes global and per-module security permissions through a new
 * CSSGlobalSecurityPermissionAPI for each call, returning the API's result unchanged.
 */
package jaltenix.css.model.graphql.graph;

import jaltenix.core.dataaccess.graphql.reflectionschema.GQLMutation;
import jaltenix.core.dataaccess.graphql.reflectionschema.GQLQuery;
import jaltenix.css.model.api.CSSGlobalSecurityPermissionAPI;
import jaltenix.css.model.pojo.GlobalPermissionsDataObject;
import jaltenix.css.model.pojo.ModulePermissions;

public class GlobalSecurityPermissionGraph {
  @GQLQuery(name = "globalSecurityPermissions")
  public static GlobalPermissionsDataObject getGlobalSecurityPermissions(){
    return new CSSGlobalSecurityPermissionAPI().getGlobalPermissions();
  }

  @GQLMutation(name = "updateGlobalSecurityPermissions")
  public static GlobalPermissionsDataObject updateGlobalSecurityPermissions(GlobalPermissionsDataObject input){
    return new CSSGlobalSecurityPermissionAPI().updateGlobalPermissions(input);
  }

  @GQLQuery(name = "modulePermissions", description = "Returns read permissions on all modules and any permission overrides for specific modules.")
  public static ModulePermissions getModulePermissions(String applicationType){
    return new CSSGlobalSecurityPermissionAPI().getModulePermissions(applicationType);
  }

  @GQLMutation(name = "updateModulePermissions", description = "Update read permissions on all modules and set any overrides for specific modules.")
  public static ModulePermissions updateModulePermissions(String applicationType, ModulePermissions permissions){
    return new CSSGlobalSecurityPermissionAPI().updateModulePermissions(applicationType, permissions);
  }
}
