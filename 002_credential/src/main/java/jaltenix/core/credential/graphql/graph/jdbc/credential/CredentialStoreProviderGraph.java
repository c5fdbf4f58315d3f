/*
 * Exposes credential store providers, stored as credential store defs, through the JDBC-backed
 * GraphQL graph base, keyed by the def's Long id. Each CRUD and lookup hook creates a
 * CredentialStoreProviderAPI and delegates to it. A has-many relationship links each provider to
 * credential stores: the provider's def id is fed to a lookup that returns store ids, and
 * CredentialStoreGraph is given as the target graph for those ids.
 */
package jaltenix.core.credential.graphql.graph.jdbc.credential;

import jaltenix.core.credential.api.CredentialStoreAPI;
import jaltenix.core.credential.api.CredentialStoreProviderAPI;
import jaltenix.core.credential.jdbc.generated.entities.CredentialStoreDefTableDef;
import jaltenix.core.credential.pojo.CredentialStoreDefDataObject;
import jaltenix.core.dataaccess.graphql.graph.jdbc.BaseJDBCGraph;
import jaltenix.core.dataaccess.graphql.graph.relationship.GraphRelationship;
import jaltenix.core.dataaccess.graphql.graph.relationship.HasManyRelationship;
import jaltenix.core.dataaccess.graphql.interfaces.ForeignKeyGetter;
import jaltenix.core.dataaccess.graphql.interfaces.HasManyIdGetter;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexJDBCDef;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;

import graphql.schema.DataFetchingEnvironment;

import java.util.Arrays;
import java.util.List;

public class CredentialStoreProviderGraph extends BaseJDBCGraph<CredentialStoreDefDataObject, Long> 
{
	private static final CredentialStoreProviderGraph singleton = new CredentialStoreProviderGraph();
	
	/**
	 * The private constructor leaves the static singleton as the only instance.
	 */
	private CredentialStoreProviderGraph()
	{
		
	}
	
	public static CredentialStoreProviderGraph singleton()
	{
		return singleton;
	}
	
	@Override
	public FlexJDBCDef getJDBCDef() 
	{
		return CredentialStoreDefTableDef.singleton();
	}

	@Override
	protected PaginatedResponse<CredentialStoreDefDataObject> get(FlexPageInput pPageData, FlexDBQueryCriteria pQuery, FlexDBOrderByCriteria pOrderBy, DataFetchingEnvironment pDataFetchingEnvironment) 
	{
		return new CredentialStoreProviderAPI().getCredentialStoreProvidersByQueryAndOrderCriteria(pQuery, pOrderBy, pPageData);
	}
	
	@Override
	public Class<CredentialStoreDefDataObject> getPojoClass() 
	{
		return CredentialStoreDefDataObject.class;
	}
	
	@Override
	public String getGraphKey()
	{
		return "credentialStoreProvider";
	}
	
	@Override
	public List<GraphRelationship> getRelationships()
	{
		// The relationship is built from three parts: the getter for the source key, the id lookup
		// for that key, and the target graph.
		return Arrays.asList(
			new HasManyRelationship(getSourceCredentialStoreDefId(), getCredentialStoreIdsGetter(), CredentialStoreGraph.singleton())
			);
	}
	
	private ForeignKeyGetter<CredentialStoreDefDataObject> getSourceCredentialStoreDefId() 
	{
		// Uses the provider's own primary key as the source key, the same value that getPrimaryKey
		// returns.
		return (item) -> item.getCredentialStoreDefId();
	}
	
	private HasManyIdGetter<Long, Long> getCredentialStoreIdsGetter()
	{
		// Routes each provider id to the store-id lookup below; the lambda captures this graph
		// instance.
		return (id) -> this.getCredentialStoreIdsForCredentialStoreDef(id);
	}
	
	private List<Long> getCredentialStoreIdsForCredentialStoreDef(Long pCredentialStoreDefId)
	{
		// Delegates to CredentialStoreAPI with the def id and returns its list of store ids
		// unchanged; a new API object is made for each lookup.
		return new CredentialStoreAPI().getCredentialStoreIdsForCredentialStoreDefId(pCredentialStoreDefId);
	}
	
	@Override
	protected List<CredentialStoreDefDataObject> getIN(List<Long> pKeys, DataFetchingEnvironment pDataFetchingEnvironment) 
	{
		return new CredentialStoreProviderAPI().getCredentialStoreProvidersIN(pKeys);
	}
	
	@Override
	public String getPluralGraphName()
	{
		return "credentialStoreProviders";
	}
	
	@Override
	protected List<JdbcMutations> generateMutations() 
	{
		return Arrays.asList(JdbcMutations.CREATE, JdbcMutations.UPDATE, JdbcMutations.PATCH, JdbcMutations.DELETE);
	}

	@Override
	protected CredentialStoreDefDataObject create(CredentialStoreDefDataObject pInput) 
	{
		return new CredentialStoreProviderAPI().createCredentialStoreProvider(pInput);
	}
	
	@Override
	protected CredentialStoreDefDataObject patch(Long pId, CredentialStoreDefDataObject pInput) 
	{
		// The path id overwrites the input's def id before delegating, which changes the caller's
		// object.
		pInput.setCredentialStoreDefId(pId);
		return new CredentialStoreProviderAPI().patchCredentialStoreProvider(pInput);
	}
	
	@Override
	protected CredentialStoreDefDataObject update(Long pId, CredentialStoreDefDataObject pInput) 
	{
		pInput.setCredentialStoreDefId(pId);
		return new CredentialStoreProviderAPI().updateCredentialStoreProvider(pInput);
	}
	
	@Override
	protected Long delete(Long pId) 
	{
		new CredentialStoreProviderAPI().deleteCredentialStoreProvider(pId);
		// Echoes the requested id once the delete call returns without throwing.
		return pId;
	}

	@Override
	public Long getPrimaryKey(CredentialStoreDefDataObject pItem) 
	{
		return pItem.getCredentialStoreDefId();
	}
}
