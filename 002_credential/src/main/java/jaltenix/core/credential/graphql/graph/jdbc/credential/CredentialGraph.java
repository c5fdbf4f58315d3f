/*
 * Exposes credential records through the JDBC-backed GraphQL graph base, keyed by a Long
 * credential id. Each CRUD and lookup hook builds a new CredentialAPI and delegates to it, while
 * the graph itself is a shared singleton with no instance state. Beyond the inherited queries and
 * mutations, it adds a query listing local-store input def names for a credential type and a
 * mutation that deletes several credentials at once.
 */
package jaltenix.core.credential.graphql.graph.jdbc.credential;

import jaltenix.core.credential.api.CredentialAPI;
import jaltenix.core.credential.integration.credstore.local.LocalCredentialStore;
import jaltenix.core.credential.jdbc.generated.entities.CredentialTableDef;
import jaltenix.core.credential.pojo.CredentialDataObject;
import jaltenix.core.dataaccess.graphql.graph.jdbc.BaseJDBCGraph;
import jaltenix.core.dataaccess.graphql.schema.mutation.DeleteMultipleMutation;
import jaltenix.core.dataaccess.graphql.schema.mutation.Mutation;
import jaltenix.core.dataaccess.graphql.schema.query.Query;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexJDBCDef;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;

import graphql.Scalars;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLArgument;
import graphql.schema.GraphQLList;
import graphql.schema.GraphQLNonNull;
import graphql.schema.GraphQLOutputType;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CredentialGraph extends BaseJDBCGraph<CredentialDataObject, Long> 
{
	/**
	 * Single shared instance handed out by singleton() and placed in the graph list by
	 * FlexCoreCredentialGraphQLSchemaBuilder.
	 */
	private static final CredentialGraph singleton = new CredentialGraph();
	
	public static CredentialGraph singleton()
	{
		return singleton;
	}
	
	@Override
	public String getGraphKey()
	{
		return "credential";
	}

	@Override
	public FlexJDBCDef getJDBCDef() 
	{
		return CredentialTableDef.singleton();
	}

	@Override
	public Class<CredentialDataObject> getPojoClass() 
	{
		return CredentialDataObject.class;
	}

	@Override
	protected List<JdbcMutations> generateMutations() 
	{
		return Arrays.asList(JdbcMutations.CREATE, JdbcMutations.UPDATE, JdbcMutations.PATCH, JdbcMutations.DELETE);
	}
	
	@Override
	protected CredentialDataObject create(CredentialDataObject pInput) 
	{
		return new CredentialAPI().createCredential(pInput);
	}
	
	@Override
	protected PaginatedResponse<CredentialDataObject> get(FlexPageInput pPageData, FlexDBQueryCriteria pQuery, FlexDBOrderByCriteria pOrderBy, DataFetchingEnvironment pDataFetchingEnvironment) 
	{
		return new CredentialAPI().getCredentialsByQueryAndOrderCriteria(pQuery, pOrderBy, pPageData);
	}
	
	@Override
	protected List<CredentialDataObject> getIN(List<Long> pKeys, DataFetchingEnvironment pDataFetchingEnvironment) 
	{
		return new CredentialAPI().getCredentialsIN(pKeys);
	}
	
	@Override
	protected CredentialDataObject patch(Long pId, CredentialDataObject pInput) 
	{
		// The id from the mutation argument is written into the input before delegating, so it
		// overrides any credential id the caller put in the payload; the input object itself is
		// changed.
		pInput.setCredentialId(pId);
		return new CredentialAPI().patchCredential(pInput);
	}
	
	@Override
	protected CredentialDataObject update(Long pId, CredentialDataObject pInput) 
	{
		pInput.setCredentialId(pId);
		return new CredentialAPI().updateCredential(pInput);
	}
	
	@Override
	protected Long delete(Long pId) 
	{
		// The returned id is the one requested, not a value read back from the API, so deleting id
		// 42 reports 42 as long as the API call returns without throwing.
		new CredentialAPI().deleteCredentialById(pId);
		return pId;
	}

	@Override
	public Long getPrimaryKey(CredentialDataObject pItem) 
	{
		return pItem.getCredentialId();
	}
	
	@Override
	public List<Query> getQueries()
	{
		// Starts from the inherited query list and appends to it, so the extra query sits
		// alongside the standard ones.
		List<Query> queries = super.getQueries();
		
		queries.add(new Query()
		{
			@Override
			public String getName() {
				return "localStoreInputDefNamesByCredentialType";
			}

			@Override
			public String getDescription() {
				return "Returns a list of input def names for the given credential type.";
			}

			@Override
			public List<GraphQLArgument> getArgs() {
				// credentialType is declared non-null, so GraphQL rejects a request that omits it
				// before runDataFetcher runs.
				return Collections.singletonList(GraphQLArgument.newArgument()
						.name("credentialType")
						.type(GraphQLNonNull.nonNull(Scalars.GraphQLString))
						.build());
			}

			@Override
			public GraphQLOutputType getOutput() {
				return GraphQLList.list(Scalars.GraphQLString);
			}

			@Override
			public Object runDataFetcher(DataFetchingEnvironment pDataFetchingEnvironment) {
				String type = pDataFetchingEnvironment.getArgument("credentialType");
				// The string goes straight to a static LocalCredentialStore lookup; CredentialAPI
				// is not involved in this query.
				return LocalCredentialStore.getInputDefNamesByCredentialType(type);
			}
		});
		
		return queries;
	}
	
	@Override
	public List<Mutation> getMutations()
	{
		List<Mutation> mutations = super.getMutations();

		// Adds a bulk delete named Credentials that passes the whole id collection to
		// CredentialAPI.deleteCredentials in one call.
		mutations.add(new DeleteMultipleMutation("Credentials", ids -> new CredentialAPI().deleteCredentials(ids)));
		
		return mutations;
	}
}
