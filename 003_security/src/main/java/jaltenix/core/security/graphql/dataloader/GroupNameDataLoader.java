/*
 * Batch loader that fetches groups by group name: getIN looks up all requested names in one API
 * call, and getPrimaryKey returns each group's name, the same kind of value the keys carry, under
 * the loader key "groupsByName".
 */
package jaltenix.core.security.graphql.dataloader;

import jaltenix.core.dataaccess.graphql.dataloader.FlexGraphQLDataLoader;
import jaltenix.core.security.api.GroupAPI;
import jaltenix.core.security.pojo.FlxGroupDataObject;

import graphql.schema.DataFetchingEnvironment;

import java.util.List;

public class GroupNameDataLoader extends FlexGraphQLDataLoader<FlxGroupDataObject, String>{

	public static final String LOADER_KEY = "groupsByName";
	
	@Override
	public String getKey() {
		return LOADER_KEY;
	}

	@Override
	protected List<FlxGroupDataObject> getIN(List<String> pKeys, DataFetchingEnvironment pDataFetchingEnvironment) {
		return new GroupAPI().getGroupsINByName(pKeys);
	}

	@Override
	public String getPrimaryKey(FlxGroupDataObject pItem) {
		return pItem.getGroupName();
	}

}
