/*
 * Maps process definition queries and mutations onto ProcessDefinitionAPI and passes submission to
 * RequestAPI, with a new API instance for each call. Single reads, creates and updates use
 * ProcessDefinitionWithScope. The paged list, patch and delete work on the plain
 * ProcessDefinitionDataObject.
 */
package jaltenix.css.model.graphql.graph;

import jaltenix.core.dataaccess.graphql.reflectionschema.GQLMutation;
import jaltenix.core.dataaccess.graphql.reflectionschema.GQLPagedQuery;
import jaltenix.core.dataaccess.graphql.reflectionschema.GQLQuery;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;
import jaltenix.css.model.api.ProcessDefinitionAPI;
import jaltenix.css.model.api.RequestAPI;
import jaltenix.css.model.jdbc.generated.entities.ProcessDefinitionTableDef;
import jaltenix.css.model.pojo.ProcessDefinitionDataObject;
import jaltenix.css.model.pojo.ProcessDefinitionWithScope;
import jaltenix.css.model.pojo.ProcessRequestPojo;
import jaltenix.css.model.pojo.RequestDataObject;

/**
 * Data graphs for {@link ProcessDefinitionDataObject} data objects
 */
public class ProcessDefinitionGraph {

    @GQLPagedQuery(
        name = "processDefinitions",
        jdbcDef = ProcessDefinitionTableDef.class
    )
    public static PaginatedResponse<ProcessDefinitionDataObject> getProcessDefinitions(
        FlexDBQueryCriteria pQueryCriteria,
        FlexDBOrderByCriteria pOrderBy,
        FlexPageInput pPageInput) {
        // Criteria, ordering and page input come from the GraphQL layer, built against
        // ProcessDefinitionTableDef, and are passed through unchanged.
        return new ProcessDefinitionAPI().getDataObjectsByQueryAndOrderCriteria(pQueryCriteria, pOrderBy, pPageInput);
    }

    @GQLQuery(name = "processDefinition")
    public static ProcessDefinitionWithScope getProcessDefinition(Long id) {
        // Returns the definition in its with-scope form, the same shape the create and update
        // mutations take and return.
        return new ProcessDefinitionAPI().getProcessDefinitionWithScope(id);
    }

    @GQLMutation(name = "createProcessDefinition")
    public static ProcessDefinitionWithScope createProcessDefinition(ProcessDefinitionWithScope input) {
        return new ProcessDefinitionAPI().createProcessDefinitionWithScope(input);
    }

    @GQLMutation(name = "updateProcessDefinition")
    public static ProcessDefinitionWithScope updateProcessDefinition(ProcessDefinitionWithScope input) {
        return new ProcessDefinitionAPI().updateProcessDefinitionWithScope(input);
    }

    @GQLMutation(name = "patchProcessDefinition")
    public static ProcessDefinitionDataObject patchProcessDefinition(ProcessDefinitionDataObject input) {
        // Unlike update, patch takes and returns the plain data object, not the with-scope form.
        return new ProcessDefinitionAPI().patch(input);
    }

    @GQLMutation(name = "deleteProcessDefinition")
    public static ProcessDefinitionDataObject deleteProcessDefinition(Long id) {
        // Deletes by id and returns the data object that the API's delete call gives back.
        return new ProcessDefinitionAPI().delete(id);
    }

    @GQLMutation(name = "submitProcessDefinition")
    public static RequestDataObject submitProcessDefinition(ProcessRequestPojo input) {
        // Submission bypasses ProcessDefinitionAPI: the request pojo goes to RequestAPI, and the
        // created request is returned rather than a process definition.
        return new RequestAPI().createRequest(input);
    }
}
