/*
 * Batch loader for user attribute definitions keyed by numeric id, registered as
 * "userAttributeDef". getIN sends the full key list to the user API in one lookup, and
 * getPrimaryKey returns each definition's id, the same Long type as the keys.
 */
package jaltenix.core.security.graphql.dataloader;

import jaltenix.core.dataaccess.graphql.dataloader.FlexGraphQLDataLoader;
import jaltenix.core.security.api.UserAPI;
import jaltenix.core.security.pojo.FlxUserAttrDefDataObject;

import graphql.schema.DataFetchingEnvironment;

import java.util.List;

public class UserAttributeDefDataLoader extends FlexGraphQLDataLoader<FlxUserAttrDefDataObject, Long>{

	public static final String LOADER_KEY = "userAttributeDef";
	
	@Override
	public String getKey() {
		return LOADER_KEY;
	}

	@Override
	protected List<FlxUserAttrDefDataObject> getIN(List<Long> pKeys, DataFetchingEnvironment pDataFetchingEnvironment) {
		return new UserAPI().getUsersAttributeDefsIN(pKeys);
	}

	@Override
	public Long getPrimaryKey(FlxUserAttrDefDataObject pItem) {
		return pItem.getFdUserAttrDefId();
	}

}
