/*
 * Loads a request's inputs with the RUN_OPTIONS code through the shared request-inputs query,
 * keyed by request id.
 */
package jaltenix.css.model.graphql.graph.dataloaders;

import jaltenix.css.model.enums.RequestInputEnum;

public class RequestRunOptionsDataLoader extends RequestInputsDataLoader {
    public static final String LOADER_KEY = "requestRunOptions";

    @Override
    public String getKey() {
        return LOADER_KEY;
    }

    @Override
    protected RequestInputEnum getInputCode() {
        return RequestInputEnum.RUN_OPTIONS;
    }
}
