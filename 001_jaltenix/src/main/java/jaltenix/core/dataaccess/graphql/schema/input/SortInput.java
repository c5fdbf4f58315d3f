/*
 * Supplies the sort argument over a Sort input object registered from GraphqlSort, and parses it
 * back into GraphqlSort objects. The input type is private and registered once at class load.
 * newArg chooses single or list, and optional or required, on each call.
 */
package jaltenix.core.dataaccess.graphql.schema.input;

import jaltenix.core.dataaccess.graphql.execution.ExecutionUtils;
import jaltenix.core.dataaccess.graphql.pojo.GraphqlSort;
import jaltenix.core.dataaccess.graphql.schema.SchemaUtils;

import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLArgument;
import graphql.schema.GraphQLInputObjectType;
import graphql.schema.GraphQLInputType;
import graphql.schema.GraphQLList;
import graphql.schema.GraphQLNonNull;

import java.util.List;

public class SortInput
{
  public static final String INPUT_NAME = "Sort";
  public static final String ARG_NAME = "sort";
  public static final String DESCRIPTION = "Generic sort argument that accepts a field name and a sort direction "
                                          + "(asc, desc). Sort direction defaults to asc";
  
  private static final GraphQLInputObjectType INPUT_TYPE =
      SchemaUtils.registerInputObject(INPUT_NAME, DESCRIPTION, GraphqlSort.class, false);
  
  /**
   * Separate from the top-level SortEnum in the enums package, though it has the same two values.
   */
  public enum SortEnum
  {
    asc, desc
  }
  
  private SortInput()
  {
    
  }
  
  /**
   * Both flags must be non-null because they are unboxed. Both true gives [Sort]!, only pMultiple
   * gives [Sort], and neither gives a bare Sort.
   */
  public static GraphQLArgument newArg(Boolean pRequired, Boolean pMultiple)
  {
    GraphQLInputType argType = INPUT_TYPE;
    if (pMultiple)
    {
      argType = GraphQLList.list(argType);
    }
    if (pRequired)
    {
      argType = GraphQLNonNull.nonNull(argType);
    }
    return GraphQLArgument.newArgument().name(ARG_NAME).type(argType).build();
  }
  
  @SuppressWarnings("unchecked")
  public static List<GraphqlSort> parseInput(DataFetchingEnvironment pDataFetchingEnvironment)
  {
    return ExecutionUtils.parseArgumentInput(pDataFetchingEnvironment, ARG_NAME, GraphqlSort.class, false);
  }
}
