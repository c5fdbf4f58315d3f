/*
 * Registers the security module's GraphQL pieces with the shared schema framework by handing over
 * ready-made graph and data loader objects instead of building schema by hand. The two schema
 * methods do nothing, so this module's queries, mutations and types come from the graphs returned
 * by getGraphs, and its batched lookups come from getDataLoaders. The graphs are shared
 * singletons, while each getDataLoaders call creates new loader objects.
 */
package jaltenix.core.security.graphql;

import jaltenix.core.dataaccess.graphql.IFlexGraphQLSchemaBuilder;
import jaltenix.core.dataaccess.graphql.dataloader.FlexGraphQLDataLoader;
import jaltenix.core.dataaccess.graphql.graph.BaseGraph;
import jaltenix.core.security.graphql.dataloader.GroupNameDataLoader;
import jaltenix.core.security.graphql.dataloader.PermissionDataLoader;
import jaltenix.core.security.graphql.dataloader.UserAttributeDefDataLoader;
import jaltenix.core.security.graphql.dataloader.UserEmailDataLoader;
import jaltenix.core.security.graphql.dataloader.UserNameDataLoader;
import jaltenix.core.security.graphql.graph.jdbc.authentication.AuthDeviceGraph;
import jaltenix.core.security.graphql.graph.jdbc.authentication.TwoFactorAuthGraph;
import jaltenix.core.security.graphql.graph.jdbc.group.GroupGraph;
import jaltenix.core.security.graphql.graph.jdbc.group.GroupMembersGraph;
import jaltenix.core.security.graphql.graph.jdbc.realms.RealmsGraph;
import jaltenix.core.security.graphql.graph.jdbc.user.UserGraph;
import jaltenix.core.security.graphql.graph.jdbc.user.UserTokenGraph;
import jaltenix.core.security.graphql.graph.jdbc.userpreference.UserPreferenceGraph;
import jaltenix.ff.common.core.logging.FlexLogger;

import graphql.schema.GraphQLCodeRegistry;
import graphql.schema.GraphQLObjectType;
import graphql.schema.GraphQLSchema;

import java.util.ArrayList;
import java.util.List;

public class FlexCoreSecurityServicesGraphQLSchemaBuilder implements IFlexGraphQLSchemaBuilder {
	
	/** Class Fields */
	private static final String CLZ_NAM = FlexCoreSecurityServicesGraphQLSchemaBuilder.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void buildJavaSchema(GraphQLObjectType.Builder queryBuilder, GraphQLObjectType.Builder mutationBuilder, GraphQLObjectType.Builder subscriptionBuilder,
		GraphQLCodeRegistry.Builder codeRegistry) { 
		// No hand-built types or fields are added, and the builders are left unchanged, leaving
		// the graphs to supply the schema.
		return;
		
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void generateBaseSchema(GraphQLSchema.Builder builder) { return; }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<BaseGraph<?, ?>> getGraphs() {
		final String methodName = "getGraphs";
		LOG.logInfoEntering(methodName);
		
		// Each entry is its class's one shared instance, so repeated calls return lists holding
		// the same graph objects; only the list itself is new each time.
		List<BaseGraph<?, ?>> list = new ArrayList<>();
		list.add(GroupGraph.singleton());
		list.add(UserGraph.singleton());
		list.add(UserPreferenceGraph.singleton());
		list.add(AuthDeviceGraph.singleton());
		list.add(UserTokenGraph.singleton());
		list.add(GroupMembersGraph.singleton());
		list.add(RealmsGraph.singleton());
		list.add(TwoFactorAuthGraph.singleton());
		
		LOG.logInfoExiting(methodName, list);
		return list;
		
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<FlexGraphQLDataLoader<?, ?>> getDataLoaders() {
		final String methodName = "getDataLoaders";
		LOG.logInfoEntering(methodName);
		
		// Unlike the graphs, loaders are created fresh on every call, so no loader object is
		// shared between two returned lists.
		List<FlexGraphQLDataLoader<?, ?>> list = new ArrayList<>();
		list.add(new UserNameDataLoader());
		list.add(new UserAttributeDefDataLoader());
		list.add(new UserEmailDataLoader());
		list.add(new GroupNameDataLoader());
		// Five loaders in all: two find users by text (user name, email), two are keyed by numeric
		// id (attribute definitions, permissions), and one finds groups by name.
		list.add(new PermissionDataLoader());
		
		LOG.logInfoExiting(methodName, list);
		return list;
		
	}

}
