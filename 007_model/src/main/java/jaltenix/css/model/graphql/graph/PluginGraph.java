/*
 * Serves plugin queries by delegating to PluginAPI and PluginVersionAPI, with a new API instance
 * for each call. The installed-plugins query narrows plugin versions with a raw SQL subquery. The
 * paged query passes the criteria, ordering and page input from the GraphQL layer straight to the
 * API.
 */
package jaltenix.css.model.graphql.graph;

import jaltenix.core.dataaccess.graphql.reflectionschema.GQLPagedQuery;
import jaltenix.core.dataaccess.graphql.reflectionschema.GQLQuery;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;
import jaltenix.css.model.api.PluginAPI;
import jaltenix.css.model.api.PluginVersionAPI;
import jaltenix.css.model.jdbc.entities.PluginVersionDBRow;
import jaltenix.css.model.jdbc.generated.entities.PluginTableDef;
import jaltenix.css.model.pojo.PluginDataObject;
import jaltenix.css.model.pojo.PluginVersionDataObject;

import java.util.List;

/**
 * Query graphs for Plugin Object
 */
public class PluginGraph {

    @GQLQuery(
        name = "installedPlugins",
        description = "Get installed and activated plugins that can be used within the Configuration Management "
            + "platform.")
    public static List<PluginVersionDataObject> getInstalledPlugins() {
        PluginVersionAPI tPluginVersionAPI = new PluginVersionAPI();
        // Keeps only versions whose id is the ACTIVE_PLUGIN_VERSION_ID of some row in CSS.PLUGIN,
        // so each plugin row adds at most its one active version.
        FlexDBQueryCriteria tQueryCriteria = PluginVersionDBRow.getTableDef().createQueryCriteria()
            .andGeneric("PLUGIN_VERSION_ID in (select P.ACTIVE_PLUGIN_VERSION_ID from CSS.PLUGIN P)");
        FlexPageInput tPageInput = new FlexPageInput(-1, 0);
        // No order-by is passed, so rows come back in whatever order the query yields, and only
        // the page's items are returned, without its paging details.
        PaginatedResponse<PluginVersionDataObject> result = tPluginVersionAPI.getDataObjectsByQueryAndOrderCriteria(
            tQueryCriteria,
            null,
            tPageInput);
        return result.getItems();
    }

    @GQLPagedQuery(name = "plugins", jdbcDef = PluginTableDef.class)
    public static PaginatedResponse<PluginDataObject> getPlugins(
        FlexDBQueryCriteria pQuery,
        FlexDBOrderByCriteria pOrderBy,
        FlexPageInput pPageData) {
        PluginAPI api = new PluginAPI();
        // Criteria, ordering and paging arrive already built from the GraphQL arguments against
        // PluginTableDef and are passed on unchanged.
        return api.getDataObjectsByQueryAndOrderCriteria(pQuery, pOrderBy, pPageData);
    }

    @GQLQuery(name = "pluginById")
    public static PluginDataObject getPluginById(Long pluginId) {
        PluginAPI api = new PluginAPI();
        return api.getById(pluginId);
    }
}
