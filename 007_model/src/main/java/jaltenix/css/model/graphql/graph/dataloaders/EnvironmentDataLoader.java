/*
 * Batch-loads environments for GraphQL under the key "environmentById". A list of environment ids
 * goes to one EnvironmentAPI lookup, and each returned environment is matched back by its own
 * environment id.
 */
package jaltenix.css.model.graphql.graph.dataloaders;

import jaltenix.core.dataaccess.graphql.dataloader.FlexGraphQLDataLoader;
import jaltenix.css.model.api.EnvironmentAPI;
import jaltenix.css.model.pojo.EnvironmentDataObject;

import graphql.schema.DataFetchingEnvironment;

import java.util.List;

public class EnvironmentDataLoader extends FlexGraphQLDataLoader<EnvironmentDataObject, Long> {

    public static final String LOADER_KEY = "environmentById";

    @Override
    public String getKey() { return LOADER_KEY; }

    @Override
    protected List<EnvironmentDataObject> getIN(List<Long> pKeys, DataFetchingEnvironment pDataFetchingEnvironment) {
        // A single query covers every id in the batch, not one query per key.
        return new EnvironmentAPI().getDataObjectsIN(pKeys);
    }

    @Override
    public Long getPrimaryKey(EnvironmentDataObject pItem) {
        return pItem.getEnvironmentId();
    }
}
