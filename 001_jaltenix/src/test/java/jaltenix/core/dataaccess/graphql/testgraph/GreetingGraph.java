package jaltenix.core.dataaccess.graphql.testgraph;

import jaltenix.core.dataaccess.graphql.reflectionschema.GQLQuery;

/**
 * A query field that the test schema builder loads by package scan.
 */
public class GreetingGraph
{
  @GQLQuery(name = "greeting", description = "Greets by name")
  public static String greeting(String name)
  {
    // The argument is concatenated as given. For example, "Ann" gives "Hello Ann", which the test
    // checks.
    return "Hello " + name;
  }
}
