/*
 * Registers the credential module with the GraphQL layer by handing over its graph objects and its
 * data loader. getGraphs returns the shared singletons for credentials, store providers, stores
 * and store input defs. getDataLoaders returns a fresh property-def loader. Both methods log entry
 * and exit along with the resulting list, and the two schema hooks leave their builders untouched.
 */
package jaltenix.core.credential.graphql;

import jaltenix.core.credential.graphql.dataloader.CredentialStorePropDefDataLoader;
import jaltenix.core.credential.graphql.graph.jdbc.credential.CredentialGraph;
import jaltenix.core.credential.graphql.graph.jdbc.credential.CredentialStoreGraph;
import jaltenix.core.credential.graphql.graph.jdbc.credential.CredentialStoreInputDefGraph;
import jaltenix.core.credential.graphql.graph.jdbc.credential.CredentialStoreProviderGraph;
import jaltenix.core.dataaccess.graphql.IFlexGraphQLSchemaBuilder;
import jaltenix.core.dataaccess.graphql.dataloader.FlexGraphQLDataLoader;
import jaltenix.core.dataaccess.graphql.graph.BaseGraph;
import jaltenix.ff.common.core.logging.FlexLogger;

import graphql.schema.GraphQLCodeRegistry;
import graphql.schema.GraphQLObjectType;
import graphql.schema.GraphQLSchema;

import java.util.ArrayList;
import java.util.List;

public class FlexCoreCredentialGraphQLSchemaBuilder implements IFlexGraphQLSchemaBuilder 
{
	private static final String CLZ_NAM = FlexCoreCredentialGraphQLSchemaBuilder.class.getName();

	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
	
	@Override
	public List<BaseGraph<?, ?>> getGraphs() 
	{
		final String methodName = "getGraphs";
		LOG.logInfoEntering(methodName);
		// A new list is built on each call, so a caller can add or remove entries without touching
		// another caller's list, though the graph objects inside it are shared singletons.
		List<BaseGraph<?, ?>> list = new ArrayList<BaseGraph<?, ?>>();
		
		list.add(CredentialGraph.singleton());
		list.add(CredentialStoreProviderGraph.singleton());
		list.add(CredentialStoreGraph.singleton());
		list.add(CredentialStoreInputDefGraph.singleton());
		
		LOG.logInfoExiting(methodName, list);
		
		return list;
	}

	@Override
	public List<FlexGraphQLDataLoader<?, ?>> getDataLoaders() 
	{
		final String methodName = "getDataLoaders";
		LOG.logInfoEntering(methodName);
		List<FlexGraphQLDataLoader<?, ?>> list = new ArrayList<FlexGraphQLDataLoader<?, ?>>();
		
		// Unlike the graphs, the loader is constructed anew on every call rather than reused.
		list.add(new CredentialStorePropDefDataLoader());
		
		LOG.logInfoExiting(methodName, list);
		
		return list;
	}

	@Override
	public void generateBaseSchema(GraphQLSchema.Builder pBuilder) 
	{
		
	}

	@Override
	public void buildJavaSchema(GraphQLObjectType.Builder pQuery, GraphQLObjectType.Builder pMutation, GraphQLObjectType.Builder pSubscription, GraphQLCodeRegistry.Builder pCodeRegistryBuilder) 
	{
		
	}
}
