/*
 * Adds an optional String argument, withPermission, and reads its value straight from the
 * data-fetching environment without going through ExecutionUtils.
 */
package jaltenix.core.dataaccess.graphql.schema.input;

import graphql.Scalars;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLArgument;

public class WithPermissionInput
{
  public static final String ARG_NAME = "withPermission";
  public static final String DESCRIPTION = "Filter the results for objects where the current user has this permission";
  
  private WithPermissionInput()
  {
    
  }
  
  public static GraphQLArgument newArg()
  {
    return GraphQLArgument.newArgument().name(ARG_NAME).type(Scalars.GraphQLString).build();
  }
  
  public static String parseInput(DataFetchingEnvironment pDataFetchingEnvironment)
  {
    // Yields null when the query omits the argument, since newArg gives it no default.
    String withPermission = (String)pDataFetchingEnvironment.getArgument(ARG_NAME);
    return withPermission;
  }
}
