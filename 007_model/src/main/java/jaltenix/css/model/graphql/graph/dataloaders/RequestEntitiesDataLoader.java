/*
 * Loads a request's inputs with the RUN_ENTITIES code, using the shared request-inputs query and
 * keying results by request id.
 */
package jaltenix.css.model.graphql.graph.dataloaders;

import jaltenix.css.model.enums.RequestInputEnum;

public class RequestEntitiesDataLoader extends RequestInputsDataLoader {
    public static final String LOADER_KEY = "requestEntities";

    @Override
    public String getKey() {
        return LOADER_KEY;
    }

    @Override
    protected RequestInputEnum getInputCode() {
        return RequestInputEnum.RUN_ENTITIES;
    }
}
