/*
 * Delegates environment-property GraphQL operations to a new EnvironmentPropertyAPI for each call.
 * It covers the defaults for an application type, the stored properties of one environment, and
 * two ways of writing them.
 */
package jaltenix.css.model.graphql.graph;

import jaltenix.core.dataaccess.graphql.reflectionschema.GQLMutation;
import jaltenix.core.dataaccess.graphql.reflectionschema.GQLQuery;
import jaltenix.css.model.api.EnvironmentPropertyAPI;
import jaltenix.css.model.enums.CSSApplicationTypeEnum;
import jaltenix.css.model.pojo.EnvironmentPropertyDataObject;

import java.util.List;

public class EnvironmentPropertyGraph {

  @GQLQuery(name = "defaultEnvironmentProperties", description = "Returns a list of default environment properties for a specified application type.")
  public static List<EnvironmentPropertyDataObject> getDefaultEnvironmentProperties(CSSApplicationTypeEnum applicationType) {
    // Looks properties up by application type, not by environment id, so no environment needs to
    // exist.
    return new EnvironmentPropertyAPI().getDefaultEnvironmentPropertiesByApplicationType(applicationType);
  }

  @GQLQuery(name = "environmentPropertiesByEnvironmentId", description = "Returns an environment's properties by the given environment id.")
  public static List<EnvironmentPropertyDataObject> getEnvironmentPropertiesByEnvironmentId(Long environmentId) {
    return new EnvironmentPropertyAPI().getEnvironmentPropertiesByEnvironmentId(environmentId);
  }

  @GQLMutation(name = "updateEnvironmentProperties", description =
      "Updates an environment's properties with the provided properties.\n" +
      "New properties will be created as necessary.\n" +
      "Existing properties will be deleted if they are not passed in with the corresponding property code.\n")
  public static List<EnvironmentPropertyDataObject> updateEnvironmentProperties(Long environmentId, List<EnvironmentPropertyDataObject> properties) {
    // Use this instead of patchEnvironmentProperties only when the list holds every property code
    // the environment should keep. The environment id travels as its own argument, separate from
    // the property objects.
    return new EnvironmentPropertyAPI().updateEnvironmentProperties(environmentId, properties);
  }

  @GQLMutation(name = "patchEnvironmentProperties", description =
      "Patches an environment's properties with the provided properties.\n" +
      "Only the provided properties of this method will be patched or created.\n")
  public static List<EnvironmentPropertyDataObject> patchEnvironmentProperties(Long environmentId, List<EnvironmentPropertyDataObject> properties) {
    // This takes the same arguments as updateEnvironmentProperties, so the two differ only in how
    // property codes left out of the list are treated.
    return new EnvironmentPropertyAPI().patchEnvironmentProperties(environmentId, properties);
  }
}
