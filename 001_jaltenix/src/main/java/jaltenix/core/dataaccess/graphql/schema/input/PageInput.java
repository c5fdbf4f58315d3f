/*
 * Supplies the optional page argument as a single Page input object registered from FlexPageInput,
 * and parses it back into one FlexPageInput. The argument is never wrapped in a list or in
 * non-null.
 */
package jaltenix.core.dataaccess.graphql.schema.input;

import jaltenix.core.dataaccess.graphql.execution.ExecutionUtils;
import jaltenix.core.dataaccess.graphql.schema.SchemaUtils;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;

import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLArgument;
import graphql.schema.GraphQLInputObjectType;

import java.util.List;

public class PageInput
{
  public static final String INPUT_NAME = "Page";
  public static final String ARG_NAME = "page";
  public static final String DESCRIPTION = "Pagination input to set the limit and offset of results returned. Defaults offset=0 and limit=50";
  
  public static final GraphQLInputObjectType INPUT_TYPE =
      SchemaUtils.registerInputObject(INPUT_NAME, DESCRIPTION, FlexPageInput.class,
                                                                false);

  private PageInput()
  {
    
  }
  
  public static GraphQLArgument newArg()
  {
    return GraphQLArgument.newArgument().name(ARG_NAME).type(INPUT_TYPE).build();
  }
  
  @SuppressWarnings("unchecked")
  public static FlexPageInput parseInput(DataFetchingEnvironment pDataFetchingEnvironment)
  {
    // The last flag is true here, unlike in the other inputs' calls. Only the first parsed entry
    // is returned, so the list must not be empty.
    List<FlexPageInput> pages = ExecutionUtils.parseArgumentInput(pDataFetchingEnvironment, ARG_NAME,
                                                                   FlexPageInput.class, true);
    return pages.get(0);
  }
}
