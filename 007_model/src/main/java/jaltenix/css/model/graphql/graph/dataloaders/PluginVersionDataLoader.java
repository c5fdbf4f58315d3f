/*
 * Batch-loads plugin versions by version id for GraphQL. The id batch is sent to PluginVersionAPI
 * together with an extra row filter, and results are matched back by plugin version id.
 */
package jaltenix.css.model.graphql.graph.dataloaders;

import jaltenix.core.dataaccess.graphql.dataloader.FlexGraphQLDataLoader;
import jaltenix.css.model.api.PluginVersionAPI;
import jaltenix.css.model.jdbc.entities.PluginVersionDBRow;
import jaltenix.css.model.pojo.PluginVersionDataObject;

import graphql.schema.DataFetchingEnvironment;

import java.util.List;

public class PluginVersionDataLoader extends FlexGraphQLDataLoader<PluginVersionDataObject, Long> {
    public static final String LOADER_KEY = "pluginVersionById";
    
    @Override
    public String getKey() {
        return LOADER_KEY;
    }

    @Override
    protected List<PluginVersionDataObject> getIN(List<Long> pKeys,
        DataFetchingEnvironment pDataFetchingEnvironment) {
       
        // Only rows whose ISDELETED column is not blank pass the filter, so an id whose row fails
        // it gets no result from this batch.
        return new PluginVersionAPI().getDataObjectsIN(pKeys,PluginVersionDBRow.getTableDef().createQueryCriteria().andIsNotBlank(PluginVersionDBRow.ISDELETED_INDEX));
        
    }

    @Override
    public Long getPrimaryKey(PluginVersionDataObject pItem) {
        return pItem.getPluginVersionId();
    }
}
