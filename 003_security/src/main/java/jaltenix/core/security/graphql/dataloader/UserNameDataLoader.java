/*
 * Batch loader that looks users up by user name through one user API call per key list, matching
 * each result back by its user name. It also defines getDefaultObject, which builds a placeholder
 * user for a given name, and sets the single-key not-found flag to FALSE.
 */
package jaltenix.core.security.graphql.dataloader;

import jaltenix.core.dataaccess.graphql.dataloader.FlexGraphQLDataLoader;
import jaltenix.core.security.api.UserAPI;
import jaltenix.core.security.pojo.FlxUserDataObject;
import jaltenix.core.services.settings.FlexSettingsProviderFactory;
import jaltenix.ff.common.core.logging.FlexLogger;

import graphql.schema.DataFetchingEnvironment;

import java.util.List;

public class UserNameDataLoader extends FlexGraphQLDataLoader<FlxUserDataObject, String> {
	
	/** Class Fields **/
	private static final String CLZ_NAM = UserNameDataLoader.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
	
	/** Constants **/
	public static final String LOADER_KEY = "usersByName";

	@Override
	public String getKey() {
		return LOADER_KEY;
	}
	
	@Override
	protected FlxUserDataObject getDefaultObject(String pUsername) {
		final String methodName = "getDefaultObject";
		
		// Bot names come from the settings provider and are matched without regard to case, so a
		// configured "Bot1" matches a requested "bot1".
		boolean isBotUser = FlexSettingsProviderFactory.getInstance().getBotUsers().stream().anyMatch(i -> i.equalsIgnoreCase(pUsername));
		// Only names not on the bot list are logged, and only at the finest level.
		if(!isBotUser) {
			LOG.logFinest(methodName, "User {0} may have been recorded from an external system. Setting default object details as 'Unknown User'.",
				new Object[] {pUsername });
		}
		
		FlxUserDataObject user = new FlxUserDataObject();
		user.setUserName(pUsername);
		// Every placeholder gets the id -1, bot or not, rather than a stored user's id.
		user.setUserId(-1L);
		user.setEmail(isBotUser ? "FlexDeploy Bot" : "Unknown User");
		user.setFirstName(isBotUser ? "FlexDeploy" : "Unknown");
		user.setLastName(isBotUser ? "Bot" : "User");
		user.setIsActive(true);
		
		return user;
		
	}
	
	@Override
    protected Boolean throwNotFoundOnSingleKey() {
    	return Boolean.FALSE;
    }

	@Override
	protected List<FlxUserDataObject> getIN(List<String> pKeys, DataFetchingEnvironment pDataFetchingEnvironment) {
		return new UserAPI().getUsersINUsernames(pKeys);
	}

	@Override
	public String getPrimaryKey(FlxUserDataObject pItem) {
		return pItem.getUserName();
	}
	
}
