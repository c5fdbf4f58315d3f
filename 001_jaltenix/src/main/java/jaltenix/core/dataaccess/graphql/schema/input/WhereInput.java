/*
 * Supplies the where argument, which is always a list of Where input objects registered from
 * GraphqlWhere, and parses it back into GraphqlWhere objects. INPUT_TYPE is public and registered
 * once at class load. Parsing can read either the default where argument or any other argument
 * name of the same shape.
 */
package jaltenix.core.dataaccess.graphql.schema.input;

import jaltenix.core.dataaccess.graphql.execution.ExecutionUtils;
import jaltenix.core.dataaccess.graphql.pojo.GraphqlWhere;
import jaltenix.core.dataaccess.graphql.schema.SchemaUtils;

import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLArgument;
import graphql.schema.GraphQLInputObjectType;
import graphql.schema.GraphQLInputType;
import graphql.schema.GraphQLList;
import graphql.schema.GraphQLNonNull;

import java.util.List;

public class WhereInput
{
  public static final String INPUT_NAME = "Where";
  public static final String ARG_NAME = "where";
  public static final String DESCRIPTION = "Generic where argument that accepts a number of comparator types. Multiple values can be separated by a comma.";
  
  public static final GraphQLInputObjectType INPUT_TYPE = (GraphQLInputObjectType)
      SchemaUtils.registerInputObject(INPUT_NAME, DESCRIPTION, GraphqlWhere.class,false);
  
  private WhereInput()
  {
    
  }
  
  /**
   * pRequired must be non-null; true yields [Where]! and false yields the optional [Where].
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
  public static List<GraphqlWhere> parseInput(DataFetchingEnvironment pDataFetchingEnvironment)
  {
    return parseInput(pDataFetchingEnvironment, ARG_NAME);
  }

  /**
   * Lets a caller read another argument, named argName, with the same parsing as where; the
   * one-argument overload passes ARG_NAME.
   */
  @SuppressWarnings("unchecked")
  public static List<GraphqlWhere> parseInput(DataFetchingEnvironment pDataFetchingEnvironment, String argName)
  {
    return ExecutionUtils.parseArgumentInput(pDataFetchingEnvironment, argName, GraphqlWhere.class, false);
  }
}
