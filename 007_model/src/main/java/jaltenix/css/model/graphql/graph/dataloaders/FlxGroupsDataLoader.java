/*
 * Batch-loads security groups by group id for GraphQL under "groupsById". The whole key batch goes
 * to one GroupAPI lookup, and each returned group is matched back through its group id.
 */
package jaltenix.css.model.graphql.graph.dataloaders;

import jaltenix.core.dataaccess.graphql.dataloader.FlexGraphQLDataLoader;
import jaltenix.core.security.api.GroupAPI;
import jaltenix.core.security.pojo.FlxGroupDataObject;

import graphql.schema.DataFetchingEnvironment;

import java.util.List;

/**
 * Retrieves groups by id
 */
public class FlxGroupsDataLoader extends FlexGraphQLDataLoader<FlxGroupDataObject, Long> {

    public static final String LOADER_KEY = "groupsById";
    @Override
    public String getKey() { return LOADER_KEY; }

    @Override
    protected List<FlxGroupDataObject> getIN(List<Long> pKeys, DataFetchingEnvironment pDataFetchingEnvironment) {
        // One call serves every id in the batch.
        return new GroupAPI().getGroupsIN(pKeys);
    }

    @Override
    public Long getPrimaryKey(FlxGroupDataObject pItem) { return pItem.getGroupId(); }

}
