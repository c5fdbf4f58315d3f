package jaltenix.core.security.shiro;

import jaltenix.core.security.api.RealmsAPI;
import jaltenix.core.security.api.internal.FlexCoreSecurityServicesAPIExecutor;
import jaltenix.core.security.pojo.FlxRealmDataObject;
import jaltenix.core.security.pojo.LDAPRealmDataObject;
import jaltenix.core.security.pojo.SSORealmDataObject;
import jaltenix.core.security.shiro.realm.FlexLDAPRealm;
import jaltenix.core.services.settings.FlexSettingsProviderFactory;
import jaltenix.core.services.settings.IFlexSettingsProvider;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.shiro.config.Ini;
import org.apache.shiro.mgt.RealmSecurityManager;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.realm.Realm;
import org.apache.shiro.web.env.IniWebEnvironment;
import org.apache.shiro.web.mgt.CookieRememberMeManager;
import org.apache.shiro.web.mgt.DefaultWebSecurityManager;
import org.apache.shiro.web.mgt.WebSecurityManager;
import org.apache.shiro.web.session.mgt.DefaultWebSessionManager;

/**
 * Shiro web environment built from the database instead of a shiro.ini: the realms are the active
 * rows of FF.FLX_REALM in REALM_INDEX order, an active SSO realm adds its REALM_CONFIG lines
 * (after its ${{TOKEN}}s are replaced), and the session timeout and remember-me key come from the
 * settings provider. Subclasses hook in before and after the initialization and add their own
 * token replacements.
 */
public class FlexShiroWebEnvironment extends IniWebEnvironment
{
    private static final String CLZ_NAM = FlexShiroWebEnvironment.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    /**
     * Written by createIni and read by the retry in init and by createWebSecurityManager, so
     * createIni must run first.
     */
    private boolean mSSOEnabled = false;

    /**
     * Filled by createIni and used by createWebSecurityManager, which super.init calls.
     */
    private List<FlxRealmDataObject> mRealms = new ArrayList<>();

    /**
     * The version part of the REST paths (/rest/&lt;version&gt;/...).
     */
    protected String getRestVersion()
    {
        // Used both for the anonymous URLs and for the ${{REST_VERSION}} token; "v1" gives
        // /rest/v1/login.
        return "v1";
    }

    protected void beforeInitialization()
    {
    }

    protected void afterInitialization()
    {
    }

    @Override
    public void init()
    {
        final String methodName = "init";
        LOG.logInfoEntering(methodName);

        beforeInitialization();
        try
        {
            // The ini has to be built before super.init, since super.init configures the security
            // manager through createWebSecurityManager, which reads mRealms and mSSOEnabled.
            setIni(createIni(true));
            super.init();
        }
        catch (RuntimeException e)
        {
            // An SSO configuration whose objects cannot be built must not stop the local and
            // directory logins: start again without it.
            if (!mSSOEnabled)
            {
                throw e;
            }
            LOG.logSevere(methodName, e, "SSO configuration failed. Disabling SSO.", new Object[0]);
            // If this second attempt also throws, the exception propagates and afterInitialization
            // is not called.
            setIni(createIni(false));
            super.init();
        }
        afterInitialization();

        LOG.logInfoExiting(methodName);
    }

    /**
     * The configuration: SSO lines (if any) in [main], and the URL filters. The realms themselves
     * are set in createWebSecurityManager.
     */
    protected Ini createIni(boolean pWithSSO)
    {
        final String methodName = "createIni";
        // Makes sure the local realm row exists before the realm list is read.
        FlexCoreSecurityServicesAPIExecutor.singleton().consume(RealmsAPI.class, RealmsAPI::ensureFlexLocalRealm);
        // Read again on every call, so the retry without SSO sees the current rows too.
        mRealms = FlexCoreSecurityServicesAPIExecutor.singleton().getAllRealms();

        List<String> main = new ArrayList<>();
        // Reset here so that a retry without SSO leaves it false and createWebSecurityManager
        // skips the SSO realms.
        mSSOEnabled = false;
        if (pWithSSO)
        {
            for (FlxRealmDataObject realm : mRealms)
            {
                if (realm instanceof SSORealmDataObject && Boolean.TRUE.equals(realm.getIsActive())
                    && FlexCommonUtils.isNotEmpty(realm.getRealmConfig()))
                {
                    // Splits on both \n and \r\n: "a=1\r\nb=2" gives "a=1" and "b=2".
                    List<String> ssoConfigLines = new ArrayList<>(Arrays.asList(realm.getRealmConfig().split("\\r?\\n")));
                    // A realm with any token left adds none of its lines; other active SSO realms
                    // are still handled and add their own lines.
                    if (performPropertyReplacement(ssoConfigLines))
                    {
                        main.addAll(ssoConfigLines);
                        mSSOEnabled = true;
                    }
                    else
                    {
                        LOG.logWarning(methodName, "SSO realm {0} has unresolved tokens; SSO stays off.", realm.getRealmName());
                    }
                }
            }
        }

        String rest = "/rest/" + getRestVersion();
        StringBuilder text = new StringBuilder();
        text.append("[main]\n");
        main.forEach(line -> text.append(line).append('\n'));
        // The application name Basic authentication sends back in its challenge.
        text.append("authcBasic.applicationName = ").append(FlexSettingsProviderFactory.getInstance().getApplicationContextRoot()).append('\n');
        text.append("[urls]\n");
        for (String anonymous : new String[] { "/server", "/registration", "/login", "/login/**", "/logout" })
        {
            text.append(rest).append(anonymous).append(" = anon\n");
        }
        text.append("/rest/** = authcBasic\n");
        text.append("/** = anon\n");

        Ini ini = new Ini();
        ini.load(text.toString());
        return ini;
    }

    /**
     * Adds the realms of FF.FLX_REALM, the session timeout and the remember-me key.
     */
    @Override
    protected WebSecurityManager createWebSecurityManager()
    {
        final String methodName = "createWebSecurityManager";
        // The superclass builds the manager and the [main] objects from the ini; its realms are
        // then replaced by the list built below.
        WebSecurityManager securityManager = super.createWebSecurityManager();

        List<Realm> realms = new ArrayList<>();
        for (FlxRealmDataObject realmDataObject : mRealms)
        {
            if (!Boolean.TRUE.equals(realmDataObject.getIsActive()))
            {
                continue;
            }
            // An SSO row is skipped when its configuration was not used.
            if (realmDataObject instanceof SSORealmDataObject && !mSSOEnabled)
            {
                continue;
            }
            try
            {
                // The class needs an accessible no-argument constructor and must extend
                // AuthorizingRealm; otherwise the exception below skips the realm.
                AuthorizingRealm realm = (AuthorizingRealm) Class.forName(realmDataObject.getRealmClass()).getDeclaredConstructor().newInstance();
                realm.setName(realmDataObject.getRealmName());
                // An LDAP realm needs its row before init is called.
                if (realm instanceof FlexLDAPRealm)
                {
                    ((FlexLDAPRealm) realm).setRealmDataObject((LDAPRealmDataObject) realmDataObject);
                }
                realm.init();
                realms.add(realm);
                LOG.logInfo(methodName, "Realm {0} ({1}) added.", realmDataObject.getRealmName(), realmDataObject.getRealmClass());
            }
            catch (ReflectiveOperationException | RuntimeException e)
            {
                // Other realms are still added; if none is built, Shiro's setRealms rejects the
                // empty list with an IllegalArgumentException.
                LOG.logSevere(methodName, e, "Realm {0} could not be created and is skipped.", new Object[] { realmDataObject.getRealmName() });
            }
        }
        ((RealmSecurityManager) securityManager).setRealms(realms);

        if (securityManager instanceof DefaultWebSecurityManager)
        {
            IFlexSettingsProvider settings = FlexSettingsProviderFactory.getInstance();
            DefaultWebSecurityManager webSecurityManager = (DefaultWebSecurityManager) securityManager;
            DefaultWebSessionManager sessionManager = new DefaultWebSessionManager();
            // The setting is in seconds; 1800 becomes 1,800,000 ms, and 1000L keeps the product in
            // long.
            sessionManager.setGlobalSessionTimeout(settings.getSessionInactivityTimeout() * 1000L);
            webSecurityManager.setSessionManager(sessionManager);
            // The key is only applied when remember-me is cookie-based.
            if (webSecurityManager.getRememberMeManager() instanceof CookieRememberMeManager)
            {
                ((CookieRememberMeManager) webSecurityManager.getRememberMeManager()).setCipherKey(settings.getRememberMeCookieCipherKey());
            }
        }
        return securityManager;
    }

    /**
     * Replaces the tokens this class knows in the SSO configuration lines; true when no token is
     * left.
     */
    protected boolean performPropertyReplacement(List<String> ssoConfigLines)
    {
        // Subclasses replace their own tokens before calling this, because the check below runs on
        // whatever is left.
        replace(ssoConfigLines, "${{REST_VERSION}}", getRestVersion());
        for (String line : ssoConfigLines)
        {
            // One leftover token anywhere rejects all lines of the realm.
            if (hasReplacementToken(line))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Replaces the token in every line; a null value leaves the token, so that it counts as
     * unresolved.
     */
    protected void replace(List<String> pLines, String pToken, String pValue)
    {
        // A null value leaves the token in place, so the line counts as unresolved.
        if (pValue == null)
        {
            return;
        }
        for (int i = 0; i < pLines.size(); i++)
        {
            // String.replace matches the token literally and everywhere in the line, so the braces
            // need no escaping.
            pLines.set(i, pLines.get(i).replace(pToken, pValue));
        }
    }

    /**
     * True when the line holds a token like ${{NAME}}.
     */
    protected boolean hasReplacementToken(String pLine)
    {
        int start = pLine.indexOf("${{");
        // "url=${{HOST}}/x" gives true and "${{HOST" gives false; a "}}" before the first "${{"
        // does not count.
        return start >= 0 && pLine.indexOf("}}", start) > start;
    }

    public boolean isSSOEnabled()
    {
        return mSSOEnabled;
    }
}
