/*
 * Batch-loads credential store property definitions by their Long ids for GraphQL, registered
 * under the key credentialStorePropDefById. getIN fetches every requested id in one
 * CredentialStoreProviderAPI call, and getPrimaryKey supplies each returned item's id.
 */
package jaltenix.core.credential.graphql.dataloader;

import jaltenix.core.credential.api.CredentialStoreProviderAPI;
import jaltenix.core.credential.pojo.CredentialStorePropDefDataObject;
import jaltenix.core.dataaccess.graphql.dataloader.FlexGraphQLDataLoader;

import graphql.schema.DataFetchingEnvironment;

import java.util.List;

public class CredentialStorePropDefDataLoader extends FlexGraphQLDataLoader<CredentialStorePropDefDataObject, Long> 
{
	public static final String LOADER_KEY = "credentialStorePropDefById";
	
	@Override
	public String getKey() 
	{
		return LOADER_KEY;
	}
	
	@Override
	protected List<CredentialStorePropDefDataObject> getIN(List<Long> pKeys, DataFetchingEnvironment pDataFetchingEnvironment) 
	{
		return new CredentialStoreProviderAPI().getCredentialStorePropDefsIN(pKeys);
	}

	@Override
	public Long getPrimaryKey(CredentialStorePropDefDataObject pItem) 
	{
		return pItem.getCredentialStorePropDefId();
	}
}
