/*
 * Batch-loads plugins by plugin id for GraphQL under "pluginsById". The whole batch of ids goes to
 * a single PluginAPI query, and each returned plugin is matched back to its requested id through
 * getPluginId.
 */
package jaltenix.css.model.graphql.graph.dataloaders;

import jaltenix.core.dataaccess.graphql.dataloader.FlexGraphQLDataLoader;
import jaltenix.css.model.api.PluginAPI;
import jaltenix.css.model.pojo.PluginDataObject;

import graphql.schema.DataFetchingEnvironment;

import java.util.List;

public class PluginDataLoader extends FlexGraphQLDataLoader<PluginDataObject, Long> {
    public static final String LOADER_KEY = "pluginsById";

    @Override
    public String getKey() {
        return LOADER_KEY;
    }
    
    @Override
    protected List<PluginDataObject> getIN(List<Long> pKeys, DataFetchingEnvironment pDataFetchingEnvironment) {
        return new PluginAPI().getDataObjectsIN(pKeys);
    }
    
    @Override
    public Long getPrimaryKey(PluginDataObject pItem) {
        return pItem.getPluginId();
    }
    
}
