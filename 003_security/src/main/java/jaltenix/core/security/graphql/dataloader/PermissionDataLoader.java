/*
 * Batch loader for permissions keyed by numeric permission id: getIN passes the whole id list to
 * the permission API in one call, and getPrimaryKey reads the id back from each result, the same
 * Long form as the requested keys.
 */
package jaltenix.core.security.graphql.dataloader;

import jaltenix.core.dataaccess.graphql.dataloader.FlexGraphQLDataLoader;
import jaltenix.core.security.api.PermissionAPI;
import jaltenix.core.security.pojo.FlxPermissionDataObject;

import graphql.schema.DataFetchingEnvironment;

import java.util.List;

public class PermissionDataLoader extends FlexGraphQLDataLoader<FlxPermissionDataObject, Long>{

	public static final String LOADER_KEY = "permissions";
	
	@Override
	public String getKey() {
		return LOADER_KEY;
	}

	@Override
	protected List<FlxPermissionDataObject> getIN(List<Long> pKeys, DataFetchingEnvironment pDataFetchingEnvironment) {
		return new PermissionAPI().getPermissionsIN(pKeys);
	}

	@Override
	public Long getPrimaryKey(FlxPermissionDataObject pItem) {
		return pItem.getPermissionId();
	}
	
}
