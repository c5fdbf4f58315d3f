/*
 * Builds the date argument around a DateFormat input object registered from GraphqlDateFormat, and
 * reads that argument back during data fetching. The input type is registered once when the class
 * loads and is shared by every argument that newArg creates. parseInput hands the parsing to
 * ExecutionUtils.
 */
package jaltenix.core.dataaccess.graphql.schema.input;

import jaltenix.core.dataaccess.graphql.execution.ExecutionUtils;
import jaltenix.core.dataaccess.graphql.pojo.GraphqlDateFormat;
import jaltenix.core.dataaccess.graphql.schema.SchemaUtils;

import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLArgument;
import graphql.schema.GraphQLInputObjectType;
import graphql.schema.GraphQLInputType;
import graphql.schema.GraphQLList;
import graphql.schema.GraphQLNonNull;

import java.util.List;

public class DateFormatInput
{
  public static final String INPUT_NAME = "DateFormat";
  public static final String ARG_NAME = "date";
  public static final String DESCRIPTION = "Argument used to format Timestamps when Exporting";
  
  private static final GraphQLInputObjectType INPUT_TYPE =
      SchemaUtils.registerInputObject(INPUT_NAME, DESCRIPTION, GraphqlDateFormat.class,
                                                                false);
  
  private DateFormatInput()
  {
    
  }
  
  /**
   * Both flags must be non-null because they are unboxed. The list wrap comes before the non-null
   * wrap, so with both true the type is [DateFormat]!, a required list.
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
  public static GraphqlDateFormat parseInput(DataFetchingEnvironment pDataFetchingEnvironment)
  {
    List<GraphqlDateFormat> inputs = ExecutionUtils.parseArgumentInput(pDataFetchingEnvironment, ARG_NAME,
                                                                        GraphqlDateFormat.class, false);
    // Only the first parsed entry is returned, so the list must hold at least one.
    return inputs.get(0);
  }
  
}
