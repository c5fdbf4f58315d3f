/*
 * Tests the GraphQL entry point end to end against a schema built only from the testgraph package.
 * The builder is registered once in the shared FlexGraphQLSchema singleton before any test runs.
 * Each test then sends query text through FlexGraphQL.execute and checks the data or errors it
 * returns.
 */
package jaltenix.core.dataaccess.graphql;

import jaltenix.core.dataaccess.graphql.dataloader.FlexGraphQLDataLoader;
import jaltenix.core.dataaccess.graphql.graph.BaseGraph;
import jaltenix.core.dataaccess.graphql.reflectionschema.ReflectionGraphLoader;
import jaltenix.core.dataaccess.graphql.schema.scalars.MAPScalar;

import graphql.ExecutionResult;
import graphql.parser.Parser;
import graphql.schema.GraphQLCodeRegistry;
import graphql.schema.GraphQLObjectType;
import graphql.schema.GraphQLSchema;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class FlexGraphQLTest
{
  @BeforeClass
  public static void registerBuilder()
  {
    // The builder supplies no graphs or data loaders of its own, so the only query fields come
    // from the package scan in buildJavaSchema, such as greeting from GreetingGraph.
    FlexGraphQLSchema.singleton().registerFlexSchemaBuilder(new IFlexGraphQLSchemaBuilder()
    {
      public List<BaseGraph<?, ?>> getGraphs()
      {
        return Collections.emptyList();
      }

      public List<FlexGraphQLDataLoader<?, ?>> getDataLoaders()
      {
        return Collections.emptyList();
      }

      public void generateBaseSchema(GraphQLSchema.Builder pBuilder)
      {
      }

      public void buildJavaSchema(GraphQLObjectType.Builder pQueryBuilder, GraphQLObjectType.Builder pMutationBuilder,
                                  GraphQLObjectType.Builder pSubscriptionBuilder, GraphQLCodeRegistry.Builder pCodeRegistry)
      {
        new ReflectionGraphLoader(pQueryBuilder, pMutationBuilder, pSubscriptionBuilder, pCodeRegistry)
            .loadFromPackage("jaltenix.core.dataaccess.graphql.testgraph");
      }
    });
  }

  @Test
  public void executesQueryOfRegisteredBuilder()
  {
    ExecutionResult result = FlexGraphQL.execute("{ greeting(name: \"Ann\") }", null);
    assertTrue(result.getErrors().toString(), result.getErrors().isEmpty());
    assertEquals("Hello Ann", ((Map<?, ?>) result.getData()).get("greeting"));
  }

  @Test
  public void unknownFieldAndMissingArgumentAreErrors()
  {
    assertFalse(FlexGraphQL.execute("{ nothing }", null).getErrors().isEmpty());
    // greeting without its name argument must fail like an unknown field does.
    assertFalse(FlexGraphQL.execute("{ greeting }", null).getErrors().isEmpty());
  }

  @Test
  public void mapLiteralKeepsNullValue()
  {
    // Parses the object literal directly through the scalar's coercing, so the explicit null for
    // note has to come back as a present key with a null value.
    Map<?, ?> map = (Map<?, ?>) MAPScalar.instance.getCoercing().parseLiteral(Parser.parseValue("{name: \"a\", note: null}"));
    assertTrue(map.containsKey("note"));
    assertNull(map.get("note"));
  }
}
