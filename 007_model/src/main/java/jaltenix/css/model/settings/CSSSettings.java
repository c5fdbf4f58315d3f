/*
 * Reads the CSS general settings from a database-backed property set and offers typed getters with
 * defaults for the server URL, session timeout, new-user role, credential cache timeout and the
 * JIT user creation switch. One eagerly created instance is shared by all callers. The first
 * getter call creates the FlexProperties, and every later call reuses it.
 */
package jaltenix.css.model.settings;

import jaltenix.ff.common.core.properties.FlexProperties;
import jaltenix.ff.common.core.properties.PropertiesLoaderType;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

/**
 * Properties for CSS server.
 */
public class CSSSettings
{
	/** Singleton instance */
	private static final CSSSettings sSingleton = new CSSSettings();
	
	// default values for each property
	public static final String DEFAULT_SERVER_URL = "http://cssserver:8448";
	
	/**
	 * Set on first use by getGeneralSettingsProperties and guarded by that method's lock.
	 */
	private FlexProperties mGeneralSettingsProperties = null;
	

	/**
	 * Private constructor, implementing Singleton pattern.
	 */
	private CSSSettings()
	{
	}
	
	/**
	 * Returns singleton instance of {@link CSSSettings}
	 * 
	 * @return Singleton instance of {@link CSSSettings}
	 */
	public static CSSSettings singleton()
	{
		return CSSSettings.sSingleton;
	}
	
	/**
	 * Returns {@link FlexProperties} for all general settings.
	 */
	public synchronized FlexProperties getGeneralSettingsProperties()
	{
		// The check runs under the method's lock, so concurrent first calls create only one
		// FlexProperties.
		if(mGeneralSettingsProperties == null)
		{
			mGeneralSettingsProperties = new FlexProperties("CSS_GENERAL_SETTINGS", PropertiesLoaderType.DATABASE);
		}
		
		return mGeneralSettingsProperties;
	}
	
	public String getServerBaseURL()
	{
		return getServerBaseURL(false);
	}

	public String getServerBaseURL(boolean trimTrailingSlash) 
	{
		String url = getGeneralSettingsProperties().getString("CSS_SERVER_BASE_URL", DEFAULT_SERVER_URL);
		
		// At most one trailing slash is removed, so a value ending in two slashes keeps one of
		// them.
		if(trimTrailingSlash && url != null)
		{
			if(url.endsWith("/"))
			{
				url = url.substring(0, url.length() - 1);
			}
		}
		
		return url;
	}

	/**
	 * Caps the configured minutes at 120 before converting to seconds, so 30 gives 1800 and 200
	 * gives 7200.
	 */
	public int getSessionInactivityTimeout() 
	{
		// Converting minutes to seconds
		return Math.min(getGeneralSettingsProperties().getInteger("CSS_SESSION_INACTIVITY_TIMEOUT", 30), 120) * 60;
	}

    public String getNewUserRole() 
    {
        return getGeneralSettingsProperties().getString("CSS_NEW_USER_ROLE", "NOT_FOUND");
    }

    public long getCredentialCacheTimeoutInMillis() 
    {
        // The setting is read as seconds in text form and scaled to milliseconds, so the default
        // 3600 gives 3600000; text that is not a number makes Long.parseLong throw
        // NumberFormatException.
        return Long.parseLong(getGeneralSettingsProperties().getString("CREDENTIAL_CACHE_TIMEOUT", "3600")) * 1000L;
    }

    public boolean isJITUserCreationDisabled() 
    {
		String checked = getGeneralSettingsProperties().getString("DISABLE_JIT_USER_CREATION", "false");
    	
    	// Only "true", in any letter case, disables creation; any other text leaves it enabled.
    	return Boolean.parseBoolean(checked);
    }
    
    public boolean isServerBaseURLConfigured()
    {
    	String serverBaseURL = getServerBaseURL();
    	
    	// Counts as configured only when the URL is non-empty and differs from the default, so an
    	// explicit setting equal to the default still reads as not configured.
    	return FlexCommonUtils.isNotEmpty(serverBaseURL) && !DEFAULT_SERVER_URL.equals(serverBaseURL);
    }
}
