package jaltenix.core.services.settings;

import jaltenix.core.services.settings.enums.ApplicationOwnerEnum;

import java.io.File;
import java.util.Set;

/**
 * Read-only view of application settings, reached through
 * FlexSettingsProviderFactory.getInstance() once an implementation has been registered.
 */
public interface IFlexSettingsProvider {

	/**
	 * @return true if a server base URL is configured.
	 */
	public boolean isServerBaseURLConfigured();
	
	/**
	 * @return The server base URL for the server.
	 */
	public String getServerBaseURL();
	
	/**
	 * @return the context root of the application.
	 */
	public String getApplicationContextRoot();

	/**
	 * Retrieves the default group for newly created users.
	 * 
	 * @return the new user group.
	 */
	public String getNewUserGroup();

	/**
	 * Retrieves the user session inactivity timeout.
	 * 
	 * @return the session inactivity timeout.
	 */
	public int getSessionInactivityTimeout();

	/**
	 * @return the cipher key for the "Remember Me" cookies.
	 */
	public byte[] getRememberMeCookieCipherKey();
	
	/**
	 * @return true if JIT user creation should be disabled, false otherwise.
	 */
	public boolean isJITUserCreationDisabled();
	
	/**
	 * @return the URL that should be used to invoke the "Create User" UI flow.
	 */
	public String getNewUserURL();
	
	/**
	 * @return true if SSO is enabled.
	 */
	public boolean isSSOEnabled();
	
	/**
	 * @return the set of bot user IDs.
	 */
	public Set<String> getBotUsers();
	
	/**
	 * @return true if system has valid outgoing email configuration.
	 */
	public boolean isOutgoingEmailConfigurationValid();

	/**
	 * @return the application owner
	 */
	public ApplicationOwnerEnum getApplicationOwner();

	/**
	 * Provides the in-memory credential timeout of the application.
	 * 
	 * @return in-memory credential timeout, in milliseconds.
	 */
	public long getCredentialCacheTimeoutInMillis();

	/**
	 * @return the server install root directory of the application.
	 */
	public File getServerInstallRoot();
}
