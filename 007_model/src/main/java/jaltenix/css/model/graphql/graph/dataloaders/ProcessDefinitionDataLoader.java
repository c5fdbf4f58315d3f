/*
 * Batch-loads process definitions by id for GraphQL under the key "processDefinition". Each batch
 * of ids is resolved with one ProcessDefinitionAPI call, and every returned definition is matched
 * back through getProcessDefinitionId.
 */
package jaltenix.css.model.graphql.graph.dataloaders;

import jaltenix.core.dataaccess.graphql.dataloader.FlexGraphQLDataLoader;
import jaltenix.css.model.api.ProcessDefinitionAPI;
import jaltenix.css.model.pojo.ProcessDefinitionDataObject;

import graphql.schema.DataFetchingEnvironment;

import java.util.List;

public class ProcessDefinitionDataLoader extends FlexGraphQLDataLoader<ProcessDefinitionDataObject, Long> {

    public static final String LOADER_KEY = "processDefinition";
    @Override
    public String getKey() {
        return LOADER_KEY;
    }

    @Override
    protected List<ProcessDefinitionDataObject> getIN(List<Long> pKeys, DataFetchingEnvironment pDataFetchingEnvironment) {
        return new ProcessDefinitionAPI().getDataObjectsIN(pKeys);
    }

    @Override
    public Long getPrimaryKey(ProcessDefinitionDataObject pItem) {
        // This id is what ties a returned definition to the id it was requested by.
        return pItem.getProcessDefinitionId();
    }
}
