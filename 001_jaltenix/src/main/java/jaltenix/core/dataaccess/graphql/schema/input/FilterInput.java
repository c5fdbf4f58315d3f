/*
 * Supplies the filter argument, which is always a list of Filter input objects registered from
 * GraphqlFilter, and parses it back into GraphqlFilter objects. INPUT_TYPE is public and
 * registered once at class load, so every argument that newArg builds shares it.
 */
package jaltenix.core.dataaccess.graphql.schema.input;

import jaltenix.core.dataaccess.graphql.execution.ExecutionUtils;
import jaltenix.core.dataaccess.graphql.pojo.GraphqlFilter;
import jaltenix.core.dataaccess.graphql.schema.SchemaUtils;

import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLArgument;
import graphql.schema.GraphQLInputObjectType;
import graphql.schema.GraphQLInputType;
import graphql.schema.GraphQLList;
import graphql.schema.GraphQLNonNull;

import java.util.List;

public class FilterInput
{
  public static final String INPUT_NAME = "Filter";
  public static final String ARG_NAME = "filter";
  public static final String DESCRIPTION = "Generic filter argument that accepts a number of comparator types. Multiple values can be separated by a comma.";
  
  public static final GraphQLInputObjectType INPUT_TYPE =
      SchemaUtils.registerInputObject(INPUT_NAME, DESCRIPTION, GraphqlFilter.class,
                                                                false);
  
  private FilterInput()
  {
    
  }
  
  /**
   * pRequired must be non-null; true yields [Filter]! and false yields the optional [Filter].
   */
  public static GraphQLArgument newArg(Boolean pRequired)
  {
    GraphQLInputType argType = GraphQLList.list(INPUT_TYPE);
    if (pRequired)
    {
      argType = GraphQLNonNull.nonNull(argType);
    }
    return GraphQLArgument.newArgument().name(ARG_NAME).type(argType).build();
  }
  
  @SuppressWarnings("unchecked")
  public static List<GraphqlFilter> parseInput(DataFetchingEnvironment pDataFetchingEnvironment)
  {
    // Unlike DateFormatInput and PageInput, this returns the whole parsed list, not just its first
    // entry.
    return ExecutionUtils.parseArgumentInput(pDataFetchingEnvironment, ARG_NAME, GraphqlFilter.class, false);
  }
}
