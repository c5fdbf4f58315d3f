/*
 * Plug-in contract used by FlexGraphQLSchema. Each registered builder supplies graphs and data
 * loaders, may add types to the base schema, and may then add hand-built root fields and fetchers
 * after all graph-derived fields exist.
 */
package jaltenix.core.dataaccess.graphql;

import jaltenix.core.dataaccess.graphql.dataloader.FlexGraphQLDataLoader;
import jaltenix.core.dataaccess.graphql.graph.BaseGraph;

import graphql.schema.GraphQLCodeRegistry;
import graphql.schema.GraphQLObjectType;
import graphql.schema.GraphQLSchema;

import java.util.List;

public interface IFlexGraphQLSchemaBuilder {

	public List<BaseGraph<?,?>> getGraphs();

	public List<FlexGraphQLDataLoader<?,?>> getDataLoaders();

	public void generateBaseSchema(GraphQLSchema.Builder pBuilder);

	public void buildJavaSchema(GraphQLObjectType.Builder pQueryBuilder,
			GraphQLObjectType.Builder pMutationBuilder,
			GraphQLObjectType.Builder pSubscriptionBuilder,
			GraphQLCodeRegistry.Builder pCodeRegistry);
}
