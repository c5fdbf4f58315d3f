/*
 * Builds the optional Boolean partial argument with a default literal of true, so a query that
 * leaves it out gets true. Each newArg call builds a new argument.
 */
package jaltenix.core.dataaccess.graphql.schema.input;

import graphql.Scalars;
import graphql.language.BooleanValue;
import graphql.schema.GraphQLArgument;

public class PartialDataInput
{
  public static final String ARG_NAME = "partial";
  public static final String DESCRIPTION = "When true all fields you have access to read will be returned. If false and"
      + " you select a field you do not have access to read, no data will be returned.";

  public static GraphQLArgument newArg()
  {
    return GraphQLArgument.newArgument().name(ARG_NAME)
                          .type(Scalars.GraphQLBoolean)
                          .defaultValueLiteral(new BooleanValue(true))
                          .build();
  }

}
