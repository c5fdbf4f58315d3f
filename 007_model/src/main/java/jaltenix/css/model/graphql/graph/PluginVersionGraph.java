/*
 * Exposes plugin versions through a paged query, a lookup by id and an activation mutation, each
 * delegating to a new PluginVersionAPI. The paged query registers PluginVersionJoinConfig, so its
 * filters can reach the plugin table through a relation named "plugin".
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
import jaltenix.css.model.api.PluginVersionAPI;
import jaltenix.css.model.jdbc.generated.entities.PluginTableDef;
import jaltenix.css.model.jdbc.generated.entities.PluginVersionTableDef;
import jaltenix.css.model.pojo.PluginVersionDataObject;

import java.util.Map;

/**
 * Graphs for Plugin Version Object
 */
public class PluginVersionGraph {

    @GQLPagedQuery(
        name = "pluginVersions",
        jdbcDef = PluginVersionTableDef.class,
        joinConfig = PluginVersionJoinConfig.class)
    public static PaginatedResponse<PluginVersionDataObject> getPluginVersions(
        FlexDBQueryCriteria pQuery,
        FlexDBOrderByCriteria pOrderBy,
        FlexPageInput pPageData) {
        PluginVersionAPI api = new PluginVersionAPI();
        return api.getDataObjectsByQueryAndOrderCriteria(pQuery, pOrderBy, pPageData);
    }

    @GQLQuery(name = "pluginVersionById")
    public static PluginVersionDataObject getPluginVersionById(Long pluginVersionId) {
        PluginVersionAPI api = new PluginVersionAPI();
        return api.getById(pluginVersionId);
    }

    @GQLMutation(name = "activatePluginVersion")
    public static PluginVersionDataObject activatePluginVersion(Long pPluginVersionId) {
        PluginVersionAPI api = new PluginVersionAPI();
        // Returns the version object produced by the API's activation call; the installedPlugins
        // query in PluginGraph selects versions by each plugin's active version id.
        return api.activatePluginVersion(pPluginVersionId);
    }

    /**
     * Declares the joins that pluginVersions filters may use: the key "plugin" pairs the PLUGIN_ID
     * column of the version rows with PLUGIN_ID in PluginTableDef's table.
     */
    public static class PluginVersionJoinConfig extends FilterJoinConfig {
        @Override
        public Map<String, FilterJoinConfigEntry> getJoinConfig() {
            // Map.of builds an immutable map on each call; adding another join means adding
            // another key and entry pair here.
            return Map.of(
                "plugin",
                new FilterJoinConfigEntry(
                    "PLUGIN_ID",
                    "PLUGIN_ID",
                    PluginTableDef.singleton()
                )
            );
        }
    }
}
