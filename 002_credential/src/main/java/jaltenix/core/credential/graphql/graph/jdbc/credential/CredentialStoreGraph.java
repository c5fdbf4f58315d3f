/*
 * Exposes credential stores through the JDBC-backed GraphQL graph base, keyed by a Long store id
 * and named credentialStore or credentialStores. Each CRUD and lookup hook creates a
 * CredentialStoreAPI and delegates to it. On top of the inherited operations, it adds a bulk
 * delete, a mutation that clears the shared credential cache, and a query returning a provider's
 * default store properties. CredentialStoreProviderGraph points its has-many relationship at this
 * graph's singleton.
 */
package jaltenix.core.credential.graphql.graph.jdbc.credential;

import jaltenix.core.credential.api.CredentialStoreAPI;
import jaltenix.core.credential.cache.SharedCredentialCacheClear;
import jaltenix.core.credential.jdbc.generated.entities.CredentialStoreTableDef;
import jaltenix.core.credential.pojo.CredentialStoreDataObject;
import jaltenix.core.credential.pojo.CredentialStorePropertyDataObject;
import jaltenix.core.dataaccess.graphql.graph.jdbc.BaseJDBCGraph;
import jaltenix.core.dataaccess.graphql.schema.SchemaUtils;
import jaltenix.core.dataaccess.graphql.schema.mutation.DeleteMultipleMutation;
import jaltenix.core.dataaccess.graphql.schema.mutation.Mutation;
import jaltenix.core.dataaccess.graphql.schema.query.Query;
import jaltenix.core.dataaccess.graphql.schema.scalars.LongScalar;
import jaltenix.core.dataaccess.graphql.schema.scalars.VoidScalar;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexJDBCDef;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;

import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLArgument;
import graphql.schema.GraphQLList;
import graphql.schema.GraphQLNonNull;
import graphql.schema.GraphQLOutputType;

import java.util.Arrays;
import java.util.List;

public class CredentialStoreGraph extends BaseJDBCGraph<CredentialStoreDataObject, Long> 
{
	/**
	 * Shared instance returned by singleton(); the schema builder uses it, and it is also the
	 * target of the provider graph's relationship.
	 */
	private static final CredentialStoreGraph singleton = new CredentialStoreGraph();
	
	@Override
	public List<Mutation> getMutations()
	{
		List<Mutation> mutations = super.getMutations();

		mutations.add(new DeleteMultipleMutation("CredentialStores", ids -> new CredentialStoreAPI().deleteCredentialStores(ids)));
		
		// Create the mutation.
		Mutation refresh = new Mutation() 
		{
			@Override
			public String getName() 
			{
				return "refreshCredentialCache";
			}
			
			@Override
			public String getDescription() 
			{
				return "Clears and refreshes the internal credential cache.";
			}
		
			@Override
			public List<GraphQLArgument> getArgs() 
			{
				// List.of() gives an empty immutable list, so the mutation declares no arguments.
				return List.of();
			}
			
			@Override
			public GraphQLOutputType getOutput() 
			{
				return VoidScalar.instance;
			}
	
			@Override
			public Object runDataFetcher(DataFetchingEnvironment pDataFetchingEnvironment) 
			{
				// Clear the full credential cache so any state will re-pull creds.
				SharedCredentialCacheClear.singleton().clearCredentialCacheValues();
				// The result is always null, matching the void output declared in getOutput.
				return null;
			}
		};
		
		mutations.add(refresh);
		
		return mutations;
	}
	
	public static CredentialStoreGraph singleton()
	{
		return singleton;
	}

	@Override
	public FlexJDBCDef getJDBCDef() 
	{
		return CredentialStoreTableDef.singleton();
	}

	@Override
	protected PaginatedResponse<CredentialStoreDataObject> get(FlexPageInput pPageData, FlexDBQueryCriteria pQuery, FlexDBOrderByCriteria pOrderBy, DataFetchingEnvironment pDataFetchingEnvironment) 
	{
		return new CredentialStoreAPI().getCredentialStoresByQueryAndOrderCriteria(pQuery, pOrderBy, pPageData);
	}

	@Override
	public Class<CredentialStoreDataObject> getPojoClass() 
	{
		return CredentialStoreDataObject.class;
	}

	@Override
	public String getGraphKey()
	{
		return "credentialStore";
	}
	
	@Override
	public String getPluralGraphName()
	{
		return "credentialStores";
	}
	
	@Override
	public Long getPrimaryKey(CredentialStoreDataObject pItem) 
	{
		return pItem.getCredentialStoreId();
	}
	
	@Override
	protected List<CredentialStoreDataObject> getIN(List<Long> pKeys, DataFetchingEnvironment pDataFetchingEnvironment) 
	{
		return new CredentialStoreAPI().getCredentialStoresIN(pKeys);
	}
	
	@Override
	public List<Query> getQueries() 
	{
		List<Query> queries = super.getQueries();

		Query getDefaultProperties = new Query() 
		{
			@Override
			public String getName() 
			{
				return "defaultCredentialStoreProperties";
			}
			
			@Override
			public String getDescription() 
			{
				return "Returns a list of default properties for a credential store propvider.";
			}
		
			@Override
			public List<GraphQLArgument> getArgs() 
			{
				return Arrays.asList(GraphQLArgument.newArgument()
						.name("credentialStoreProviderId")
						.type(GraphQLNonNull.nonNull(LongScalar.instance))
						.build()
						);
			}
			
			@Override
			public GraphQLOutputType getOutput() 
			{
				// Registers CredentialStorePropertyDataObject as an output object named after its
				// simple class name and wraps it in a list type, so the query returns zero or more
				// property objects.
				return GraphQLList.list(SchemaUtils.registerOutputObject(CredentialStorePropertyDataObject.class.getSimpleName(), null, CredentialStorePropertyDataObject.class, null));
			}
	
			@Override
			public Object runDataFetcher(DataFetchingEnvironment pDataFetchingEnvironment) 
			{
				// Read as a Long to match the LongScalar argument type; because the argument is
				// non-null, GraphQL has already rejected a request that omits it.
				Long providerId = pDataFetchingEnvironment.getArgument("credentialStoreProviderId");
				return new CredentialStoreAPI().getDefaultCredentialStoreProperties(providerId, false);
			}
		};
		
		// Appended through addAll on a one-element list, so more custom queries could go into the
		// same asList call.
		queries.addAll(Arrays.asList(
				getDefaultProperties
				));
		
		return queries;
	}
	
	@Override
	protected List<JdbcMutations> generateMutations() 
	{
		return Arrays.asList(JdbcMutations.CREATE, JdbcMutations.UPDATE, JdbcMutations.PATCH, JdbcMutations.DELETE);
	}

	@Override
	protected CredentialStoreDataObject create(CredentialStoreDataObject pInput) 
	{
		return new CredentialStoreAPI().createCredentialStore(pInput);
	}
	
	@Override
	protected CredentialStoreDataObject patch(Long pId, CredentialStoreDataObject pInput) 
	{
		// The path id overwrites any id in the input before the patch, and the caller's input
		// object is modified.
		pInput.setCredentialStoreId(pId);
		return new CredentialStoreAPI().patchCredentialStore(pInput);
	}
	
	@Override
	protected CredentialStoreDataObject update(Long pId, CredentialStoreDataObject pInput) 
	{
		pInput.setCredentialStoreId(pId);
		return new CredentialStoreAPI().updateCredentialStore(pInput);
	}
	
	@Override
	protected Long delete(Long pId) 
	{
		// Returns the requested id once the API call completes without throwing, not an id
		// confirmed by the store.
		new CredentialStoreAPI().deleteCredentialStore(pId);
		return pId;
	}
}
