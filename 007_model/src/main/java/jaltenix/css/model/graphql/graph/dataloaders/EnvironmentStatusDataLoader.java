/*
 * Batch-loads environment statuses for GraphQL, keyed by environment id rather than by any status
 * id of their own. The batch of environment ids goes to a single EnvironmentAPI status lookup, and
 * each status is matched back through its environment id.
 */
package jaltenix.css.model.graphql.graph.dataloaders;

import jaltenix.core.dataaccess.graphql.dataloader.FlexGraphQLDataLoader;
import jaltenix.css.model.api.EnvironmentAPI;
import jaltenix.css.model.pojo.EnvironmentStatusDataObject;

import graphql.schema.DataFetchingEnvironment;

import java.util.List;

public class EnvironmentStatusDataLoader extends FlexGraphQLDataLoader<EnvironmentStatusDataObject, Long> {

    public static final String LOADER_KEY = "environmentStatusById";
    @Override
    public String getKey() {
        return LOADER_KEY;
    }

    @Override
    protected List<EnvironmentStatusDataObject> getIN(List<Long> pKeys, DataFetchingEnvironment pDataFetchingEnvironment) {
        return new EnvironmentAPI().getEnvironmentStatusesIN(pKeys);
    }

    @Override
    public Long getPrimaryKey(EnvironmentStatusDataObject pItem) {
        // A null status yields a null key instead of throwing.
        if (pItem != null) {
            return pItem.getEnvironmentId();
        }
        return null;
    }
}
