/*
 * Returns the environment property definitions for an application type, read from that plugin's
 * MetadataCache and converted from its definition set into a list.
 */
package jaltenix.css.model.graphql.graph;

import jaltenix.core.dataaccess.graphql.reflectionschema.GQLQuery;
import jaltenix.css.core.metadata.cache.MetadataCache;
import jaltenix.css.core.metadata.pojo.propertydefinition.CSSPropertyDefinition;
import jaltenix.css.model.enums.CSSApplicationTypeEnum;
import jaltenix.css.model.plugin.PluginIntegrationFactory;

import java.util.List;

public class PropertyDefinitionGraph {

    @GQLQuery(
        name = "environmentPropertyDefinitions",
        description = "Returns a list of environment property definitions for a specified application type.")
    public static List<CSSPropertyDefinition> getEnvironmentPropertyDefinitions(CSSApplicationTypeEnum applicationType) {
        MetadataCache model = PluginIntegrationFactory.getInstance(applicationType).getMetadata();

        // The list is produced by the set's toPropertyDefinitionList on each call.
        return model.getEnvironmentPropertyDefinitionSet().toPropertyDefinitionList();

    }
}
