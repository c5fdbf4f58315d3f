/*
 * Exposes admin functions as GraphQL queries and a mutation, each creating a fresh
 * AdminOperationsAPI and passing its arguments straight through.
 */
package jaltenix.css.model.graphql.graph;

import jaltenix.core.dataaccess.graphql.reflectionschema.GQLMutation;
import jaltenix.core.dataaccess.graphql.reflectionschema.GQLQuery;
import jaltenix.css.model.api.AdminOperationsAPI;
import jaltenix.css.model.enums.AdminOperationTypeEnum;
import jaltenix.css.model.pojo.AdminOperationInput;
import jaltenix.css.model.pojo.AdminOperationOutput;
import jaltenix.css.model.pojo.LogFileDataObject;

import java.util.List;

public class AdminOperationsGraph {

    @GQLQuery(name = "loggerNames")
    public static List<String> getAllLoggerNames(String filter, Integer limit){
        return new AdminOperationsAPI().getAllLoggerNames(filter, limit);
    }

    @GQLQuery(name = "logFilesMetadata")
    public static List<LogFileDataObject> getLogFilesMetadata(){
        // Runs VIEW_AND_DOWNLOAD_LOGS with a blank AdminOperationInput and keeps only the log-file
        // list from the output, so clients get the listing without supplying an input.
        AdminOperationInput emptyInput = new AdminOperationInput();
        return new AdminOperationsAPI().invokeAdminOperation(AdminOperationTypeEnum.VIEW_AND_DOWNLOAD_LOGS, emptyInput).getLogFiles();
    }

    @GQLMutation(name = "runAdminOperation")
    public static AdminOperationOutput runAdminOperation(AdminOperationTypeEnum operationType, AdminOperationInput adminOperationInput){
        return new AdminOperationsAPI().invokeAdminOperation(operationType, adminOperationInput);
    }
}
