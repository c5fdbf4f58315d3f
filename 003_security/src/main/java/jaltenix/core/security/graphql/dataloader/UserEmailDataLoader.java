/*
 * Batch loader that finds users by email address: getIN queries the user API for all requested
 * emails at once, and getPrimaryKey returns each user's email, the same string form as the keys.
 */
package jaltenix.core.security.graphql.dataloader;

import jaltenix.core.dataaccess.graphql.dataloader.FlexGraphQLDataLoader;
import jaltenix.core.security.api.UserAPI;
import jaltenix.core.security.pojo.FlxUserDataObject;

import graphql.schema.DataFetchingEnvironment;

import java.util.List;

public class UserEmailDataLoader extends FlexGraphQLDataLoader<FlxUserDataObject, String> {
	
	/** Constants **/
	public static final String LOADER_KEY = "usersByEmail";

	@Override
	public String getKey() {
		return LOADER_KEY;
	}
	
	/**
	 * Overrides the base loader's not-found flag for single-key lookups, setting it to FALSE.
	 */
	@Override
    protected Boolean throwNotFoundOnSingleKey() {
    	return Boolean.FALSE;
    }

	@Override
	protected List<FlxUserDataObject> getIN(List<String> pKeys, DataFetchingEnvironment pDataFetchingEnvironment) {
		return new UserAPI().getUsersINEmails(pKeys);
	}

	@Override
	public String getPrimaryKey(FlxUserDataObject pItem) {
		return pItem.getEmail();
	}

}
