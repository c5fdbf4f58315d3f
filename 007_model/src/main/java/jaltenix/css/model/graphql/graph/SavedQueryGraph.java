/*
 * Exposes saved queries to GraphQL through one list query and create, patch and delete mutations,
 * each delegating to a new SavedQueryAPI.
 */
package jaltenix.css.model.graphql.graph;

import jaltenix.core.dataaccess.graphql.reflectionschema.GQLMutation;
import jaltenix.core.dataaccess.graphql.reflectionschema.GQLQuery;
import jaltenix.css.model.api.SavedQueryAPI;
import jaltenix.css.model.pojo.SavedQueryDataObject;

import java.util.List;

public class SavedQueryGraph
{
  @GQLQuery(name = "userSavedQueries", description = "Returns a list of saved queries for the current user")
  public static List<SavedQueryDataObject> getUserSavedQueries()
  {
    return new SavedQueryAPI().getUserSavedQueries();
  }
  
  @GQLMutation(name = "createSavedQuery", description = "Create a new saved query for the current user")
  public static SavedQueryDataObject create(SavedQueryDataObject input)
  {
    return (SavedQueryDataObject) new SavedQueryAPI().create(input);
  }
  
  @GQLMutation(name = "patchSavedQuery", description = "Patches an existing saved query for the current user")
  public static SavedQueryDataObject create(Long id, SavedQueryDataObject input)
  {
    // The argument id replaces any id in the input, so the mutation's id picks the saved query to
    // patch.
    input.setSavedQueryId(id);
    return (SavedQueryDataObject) new SavedQueryAPI().patch(input);
  }
  
  @GQLMutation(name = "deleteSavedQuery", description = "Deletes an existing saved query for the current user")
  public static SavedQueryDataObject create(Long id)
  {
    return (SavedQueryDataObject) new SavedQueryAPI().delete(id); 
  }
}
