/*
 * Supplies the CSS application's settings to the shared framework through IFlexSettingsProvider.
 * Most calls delegate to the CSSSettings and CSSServer singletons, while the context root,
 * new-user URL, bot users, owner and outgoing email check return fixed values. The remember-me
 * cipher key is the one piece with its own state: it is kept in a file next to the plugins
 * directory, so the same key comes back on later calls and after restarts.
 */
package jaltenix.css.model.settings;

import jaltenix.core.services.settings.IFlexSettingsProvider;
import jaltenix.core.services.settings.enums.ApplicationOwnerEnum;
import jaltenix.css.model.CSSServer;
import jaltenix.ff.common.core.utils.FlexFileUtils;

import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.shiro.codec.Base64;

public class CSSSettingsProvider implements IFlexSettingsProvider
{
	private static final CSSSettingsProvider sSingleton = new CSSSettingsProvider();

	private CSSSettingsProvider()
	{
		/* Private constructor, implementing Singleton pattern */
	}
	
	public static CSSSettingsProvider singleton()
	{
		return sSingleton;
	}
	
	public boolean isServerBaseURLConfigured() 
	{
		return CSSSettings.singleton().isServerBaseURLConfigured();
	}
	
	public String getServerBaseURL()
	{
		// Unlike CSSSettings.getServerBaseURL(), this passes true, so one trailing slash is
		// removed.
		return CSSSettings.singleton().getServerBaseURL(true);
	}

	@Override
	public String getApplicationContextRoot()
	{
		return "css";
	}

    @Override
    public String getNewUserGroup() 
    {
    	return CSSSettings.singleton().getNewUserRole();
    }

	@Override
	public int getSessionInactivityTimeout() 
	{
		return CSSSettings.singleton().getSessionInactivityTimeout();
	}

	@Override
	public byte[] getRememberMeCookieCipherKey() 
	{
		File pluginsDir = CSSServer.singleton().getPluginsInstallRootDirectory();
		File applicationsDir = pluginsDir.getParentFile();
		// Creates the parent directory if it is absent, so the write below has a folder to go
		// into.
		applicationsDir.mkdirs();
		File rememberMeFile = new File(applicationsDir, ".rememberme");
		
		byte[] cipherKey = null;
		List<String> data;
		
		if(rememberMeFile.exists())
		{
			data = FlexFileUtils.read(rememberMeFile);
			// Only the first line is used; any further lines are ignored.
			String encodedKey = data.get(0);
			cipherKey = Base64.decode(encodedKey);
		}
		else
		{
			byte[] key = new byte[16];
			new SecureRandom().nextBytes(key);
			cipherKey = key;
			String encodedKey = Base64.encodeToString(key);
			data = new ArrayList<String>();
			data.add(encodedKey);
			FlexFileUtils.write(rememberMeFile, data);
		}
		
		return cipherKey;
	}

	@Override
	public boolean isJITUserCreationDisabled() 
	{
		return CSSSettings.singleton().isJITUserCreationDisabled();
	}

	@Override
	public String getNewUserURL() 
	{
		return "/css/next/#/new-user";
	}

	@Override
	public boolean isSSOEnabled()
	{
		return CSSServer.singleton().isSSOEnabled();
	}
	
	public Set<String> getBotUsers()
	{
		// Returns an immutable empty set, so callers cannot add to it.
		return Set.of();
	}

	/* (non-Javadoc)
	 * @see jaltenix.core.services.settings.IFlexSettingsProvider#isOutgoingEmailConfigurationValid()
	 */
	@Override
	public boolean isOutgoingEmailConfigurationValid() 
	{
		return false;
	}

	/* (non-Javadoc)
	 * @see jaltenix.core.services.settings.IFlexSettingsProvider#getApplicationOwner()
	 */
	@Override
	public ApplicationOwnerEnum getApplicationOwner() 
	{
		return ApplicationOwnerEnum.CSS;
	}

	/* (non-Javadoc)
	 * @see jaltenix.core.services.settings.IFlexSettingsProvider#getCredentialCacheTimeoutInMillis()
	 */
	@Override
	public long getCredentialCacheTimeoutInMillis() 
	{
		return CSSSettings.singleton().getCredentialCacheTimeoutInMillis();
	}

    @Override
    public File getServerInstallRoot() 
    {
        return CSSServer.singleton().getApplicationRootDirectory();
    }
}
