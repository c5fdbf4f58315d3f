/*
 * Reads and updates the general settings record through DBPropertiesAPI as GraphQL operations.
 */
package jaltenix.css.model.graphql.graph;

import jaltenix.core.dataaccess.graphql.reflectionschema.GQLMutation;
import jaltenix.core.dataaccess.graphql.reflectionschema.GQLQuery;
import jaltenix.core.services.api.DBPropertiesAPI;
import jaltenix.core.services.pojo.DbProperties;

public class SystemSettingsGraph
{
	@GQLQuery(name = "generalSettings")
	public static DbProperties getGeneralSettings()
	{
		// The record is fetched by the fixed name "CSS_GENERAL_SETTINGS" and cast to DbProperties.
		DbProperties dbProperties = (DbProperties) new DBPropertiesAPI().getByName("CSS_GENERAL_SETTINGS", true);		
		return dbProperties;
	}
	
	@GQLMutation(name = "updateDbProperties")
  public static DbProperties updateSettings(DbProperties dbProperties)
  {
    return new DBPropertiesAPI().update(dbProperties, true);
  }
}
