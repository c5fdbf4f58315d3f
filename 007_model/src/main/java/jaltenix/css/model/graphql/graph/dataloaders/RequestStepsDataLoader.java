/*
 * Loads a request's inputs with the RUN_STEPS code through the shared request-inputs query, keyed
 * by request id.
 */
package jaltenix.css.model.graphql.graph.dataloaders;

import jaltenix.css.model.enums.RequestInputEnum;

public class RequestStepsDataLoader extends RequestInputsDataLoader {
    public static final String LOADER_KEY = "requestSteps";

    @Override
    public String getKey() {
        return LOADER_KEY;
    }

    @Override
    protected RequestInputEnum getInputCode() {
        return RequestInputEnum.RUN_STEPS;
    }
}
