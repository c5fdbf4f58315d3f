/*
 * Adds a nullable GraphQL field to a user favorite that resolves the favorited process definition.
 * Only when the favorite's object type equals the name of the PROCESS_DEFINITION security object
 * type is the object id queued on the "processDefinition" data loader, which lets loads across
 * many favorites be batched; any other type resolves to null.
 */
package jaltenix.css.model.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.security.pojo.UserFavoriteDataObject;
import jaltenix.css.model.security.CSSSecurityObjectType;

import graphql.schema.DataFetchingEnvironment;

import java.util.concurrent.CompletableFuture;

import org.dataloader.DataLoader;

public class UserFavoriteExtDataObject extends UserFavoriteDataObject
{
    private static final long serialVersionUID = -8018590287250362366L;

    public UserFavoriteExtDataObject()
    {
        super();
    }

    @GraphQueryFieldMeta(nullable=true)
    public CompletableFuture<ProcessDefinitionDataObject> getProcessDefinition(DataFetchingEnvironment pEnvironment)
    {
        if (CSSSecurityObjectType.PROCESS_DEFINITION.name().equals(getObjectType()))
        {
            DataLoader<Long, ProcessDefinitionDataObject> dataLoader = pEnvironment.<Long, ProcessDefinitionDataObject>getDataLoader("processDefinition");
            return dataLoader.load(getObjectId(), pEnvironment);
        }
        return null;
    }
}
