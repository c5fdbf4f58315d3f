/*
 * Base loader for one kind of request input, with the kind chosen by subclasses through
 * getInputCode. A batch of request ids becomes a single query for inputs of those requests whose
 * code matches. Each input is matched back by its request id rather than by its own id.
 */
package jaltenix.css.model.graphql.graph.dataloaders;

import jaltenix.core.dataaccess.graphql.dataloader.FlexGraphQLDataLoader;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.css.model.api.RequestInputAPI;
import jaltenix.css.model.enums.RequestInputEnum;
import jaltenix.css.model.jdbc.entities.RequestInputDBRow;
import jaltenix.css.model.pojo.RequestInputDataObject;

import graphql.schema.DataFetchingEnvironment;

import java.util.List;

/**
 * Base class that retrieves inputs from a request
 */
public abstract class RequestInputsDataLoader
        extends FlexGraphQLDataLoader<RequestInputDataObject, Long> {

    /**
     * Retrieve the type of input to retrieve
     */
    protected abstract RequestInputEnum getInputCode();

    @Override
    protected List<RequestInputDataObject> getIN(List<Long> pKeys,
        DataFetchingEnvironment pDataFetchingEnvironment) {

        // The code column is compared with the enum constant's name, so RUN_STEPS matches rows
        // whose code is the text RUN_STEPS.
        return new RequestInputAPI().getDataObjectsByQueryAndOrderCriteria(
            RequestInputDBRow.getTableDef().createQueryCriteria()
            .andIN(RequestInputDBRow.REQUESTID_INDEX, pKeys)
            .andEqual(RequestInputDBRow.CODE_INDEX, getInputCode().name()),
            null, new FlexPageInput(-1, 0)).getItems();
    }

    @Override
    public Long getPrimaryKey(RequestInputDataObject pItem) {
        // Results are keyed by request id, the same id the batch was requested with.
        return pItem.getRequestId();
    }

}
