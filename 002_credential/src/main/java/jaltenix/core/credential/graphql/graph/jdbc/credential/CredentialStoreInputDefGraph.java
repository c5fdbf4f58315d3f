/*
 * Exposes credential store input definitions through the JDBC-backed GraphQL graph base, keyed by
 * a Long id. Its reads go through CredentialStoreProviderAPI rather than an input-def API of their
 * own. The class defines only read hooks, namely paged lookup, batch lookup by ids and the primary
 * key, and it overrides no mutation hooks.
 */
package jaltenix.core.credential.graphql.graph.jdbc.credential;

import jaltenix.core.credential.api.CredentialStoreProviderAPI;
import jaltenix.core.credential.jdbc.generated.entities.CredentialStoreInputDefTableDef;
import jaltenix.core.credential.pojo.CredentialStoreInputDefDataObject;
import jaltenix.core.dataaccess.graphql.graph.jdbc.BaseJDBCGraph;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexJDBCDef;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;

import graphql.schema.DataFetchingEnvironment;

import java.util.List;

public class CredentialStoreInputDefGraph extends BaseJDBCGraph<CredentialStoreInputDefDataObject, Long> 
{
	private static final CredentialStoreInputDefGraph singleton = new CredentialStoreInputDefGraph();
	
	public static CredentialStoreInputDefGraph singleton()
	{
		return singleton;
	}

	@Override
	public String getGraphKey() 
	{
		return "credentialStoreInputDef";
	}

	@Override
	public FlexJDBCDef getJDBCDef() 
	{
		return CredentialStoreInputDefTableDef.singleton();
	}

	@Override
	protected PaginatedResponse<CredentialStoreInputDefDataObject> get(FlexPageInput pPageData, FlexDBQueryCriteria pQuery, FlexDBOrderByCriteria pOrderBy, DataFetchingEnvironment pDataFetchingEnvironment) 
	{
		// The provider API's result is wrapped in a new PaginatedResponse here, whereas the other
		// graphs return the API's PaginatedResponse directly.
		return new PaginatedResponse<CredentialStoreInputDefDataObject>(
				new CredentialStoreProviderAPI().getCredentialStoreInputDefsByQueryAndOrderCriteria(pQuery, pOrderBy, pPageData));
	}
	
	@Override
	public Class<CredentialStoreInputDefDataObject> getPojoClass() 
	{
		return CredentialStoreInputDefDataObject.class;
	}
	
	@Override
	protected List<CredentialStoreInputDefDataObject> getIN(List<Long> pKeys, DataFetchingEnvironment pDataFetchingEnvironment) 
	{
		// Fetches every requested id in one API call rather than one call per id.
		return new CredentialStoreProviderAPI().getCredentialStoreInputDefsIN(pKeys);
	}
	
	@Override
	public Long getPrimaryKey(CredentialStoreInputDefDataObject pItem) 
	{
		return pItem.getCredentialStoreInputDefId();
	}
}
