/*
 * Authenticates a user name and password against an LDAP directory and then records the login
 * locally. doGetAuthenticationInfo binds as the configured system user, finds the user's entry
 * with findUser, and checks the password by binding a second time as that entry. It collects mail,
 * givenName and sn into a profile map and, with group mapping on, the groups findGroups finds.
 * After the directory context is closed, the user is created locally (unless just-in-time creation
 * is disabled), its external groups are synced and its login counters are updated. Every directory
 * call depends on setRealmDataObject having been called first; until then supports refuses all
 * tokens.
 */
package jaltenix.core.security.shiro.realm;

import jaltenix.core.security.api.UserAPI;
import jaltenix.core.security.api.internal.FlexCoreSecurityServicesAPIExecutor;
import jaltenix.core.security.pojo.LDAPRealmDataObject;
import jaltenix.core.services.settings.FlexSettingsProviderFactory;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.IncorrectCredentialsException;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authc.UnknownAccountException;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.authc.credential.AllowAllCredentialsMatcher;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.cache.MemoryConstrainedCacheManager;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.subject.PrincipalCollection;
import org.apache.shiro.subject.SimplePrincipalCollection;

/**
 * A directory realm configured by one FF.FLX_REALM row: the user is found with the system user
 * (user search base and filter) and then binds with the given password. With group mapping on,
 * the directory groups the user is a member of (group search base and filter) become the user's
 * external groups. A user unknown to FF.FLX_USER is created at the first login unless just-in-time
 * user creation is disabled. The user's mail, givenName and sn are kept as a profile principal.
 */
public class FlexLDAPRealm extends AuthorizingRealm
{
    private static final String CLZ_NAM = FlexLDAPRealm.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    /**
     * Realm settings (URL, search bases and filters, system user, timeouts, referral and
     * group-mapping flags); set from outside and read on every login.
     */
    private LDAPRealmDataObject mRealmDataObject;

    public FlexLDAPRealm()
    {
        // The credentials matcher accepts anything because the password is already verified by the
        // directory bind inside doGetAuthenticationInfo.
        super(new MemoryConstrainedCacheManager(), new AllowAllCredentialsMatcher());
        // Authentication caching is off, so every login reaches the directory and an earlier
        // success is never reused.
        setAuthenticationCachingEnabled(false);
        // Roles and permissions are cached in the memory-constrained cache passed to the
        // constructor above.
        setAuthorizationCachingEnabled(true);
    }

    public void setRealmDataObject(LDAPRealmDataObject pRealmDataObject)
    {
        mRealmDataObject = pRealmDataObject;
    }

    @Override
    public boolean supports(AuthenticationToken pToken)
    {
        // Returning false while no realm data is set keeps Shiro from routing logins to a realm
        // that has no URL or search base.
        return pToken instanceof UsernamePasswordToken && mRealmDataObject != null;
    }

    @Override
    protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken pToken)
        throws AuthenticationException
    {
        String methodName = "doGetAuthenticationInfo";
        UsernamePasswordToken token = (UsernamePasswordToken) pToken;
        String userName = token.getUsername();
        LOG.logFinerEntering(methodName, userName);

        // An empty password would make the bind below an unauthenticated bind, which LDAP servers
        // may accept, so empty user names and passwords are refused before any connection is
        // opened.
        if (FlexCommonUtils.isEmpty(userName) || token.getPassword() == null || token.getPassword().length == 0)
        {
            throw new UnknownAccountException("User name and password are required.");
        }
        Map<String, String> profile = new HashMap<>();
        List<String> groups = new ArrayList<>();
        LdapContext systemContext = null;
        try
        {
            // The system user's context does both searches; it stays open until the finally block
            // below closes it.
            systemContext = openContext(mRealmDataObject.getSystemUserName(), mRealmDataObject.getSystemPasswordInternal());
            SearchResult user = findUser(systemContext, userName);
            if (user == null)
            {
                throw new UnknownAccountException("No directory user " + userName);
            }
            // The full DN of the entry is the bind name for the password check and the value
            // matched against group member attributes.
            String userDn = user.getNameInNamespace();
            try
            {
                // Binding as the user is the password check. The context is closed at once because
                // only whether the bind succeeds matters.
                openContext(userDn, new String(token.getPassword())).close();
            }
            catch (NamingException e)
            {
                throw new IncorrectCredentialsException("Directory refused the password of " + userName, e);
            }
            Attributes attributes = user.getAttributes();
            putAttribute(profile, "email", attributes.get("mail"));
            putAttribute(profile, "firstName", attributes.get("givenName"));
            putAttribute(profile, "lastName", attributes.get("sn"));
            // Boolean.TRUE.equals treats a null flag as off.
            if (Boolean.TRUE.equals(mRealmDataObject.getIsGroupMappingEnabled()))
            {
                groups.addAll(findGroups(systemContext, userDn, userName));
            }
        }
        catch (AuthenticationException e)
        {
            // UnknownAccountException and IncorrectCredentialsException are
            // AuthenticationExceptions, so they pass through unchanged instead of being wrapped by
            // the generic catch below.
            throw e;
        }
        catch (Exception e)
        {
            throw new AuthenticationException("Directory login failed for " + userName, e);
        }
        finally
        {
            // Runs on success and failure alike; close ignores a null context, which is what
            // remains when the system bind itself throws.
            close(systemContext);
        }

        FlexCoreSecurityServicesAPIExecutor executor = FlexCoreSecurityServicesAPIExecutor.singleton();
        // Without just-in-time creation, a directory user unknown locally still passes this
        // method, and the steps below run for that name anyway.
        if (!FlexSettingsProviderFactory.getInstance().isJITUserCreationDisabled())
        {
            executor.consume(UserAPI.class, t -> t.createExternalUser(userName, profile));
        }
        if (Boolean.TRUE.equals(mRealmDataObject.getIsGroupMappingEnabled()))
        {
            // Runs even when findGroups returned an empty list, for example when no group search
            // base is set.
            executor.syncExtGroups(userName, groups);
        }
        executor.resetFailAttemptsAndLastFailedLoginTime(userName);
        executor.updateLastLoginTime(userName);

        // The user name is added first, so it is the primary principal; the profile map follows
        // under the same realm name, where callers read it with byType(Map.class).
        SimplePrincipalCollection principals = new SimplePrincipalCollection(userName, getName());
        principals.add(profile, getName());
        LOG.logFinerExiting(methodName, groups);
        // The token's own password is returned as the credentials; the allow-all matcher does not
        // compare them.
        return new SimpleAuthenticationInfo(principals, token.getPassword());
    }

    @Override
    protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection pPrincipals)
    {
        // Principals of other realms are authorized there.
        Collection<?> principals = pPrincipals.fromRealm(getName());
        // The first principal from this realm is the user name added in doGetAuthenticationInfo;
        // with none, null means this realm contributes no roles.
        return principals.isEmpty() ? null : FlexJdbcRealm.buildAuthorizationInfo((String) principals.iterator().next());
    }

    private SearchResult findUser(LdapContext pContext, String pUserName)
        throws NamingException
    {
        // An empty setting falls back to matching uid. {0} is filled from the filter arguments
        // below, and JNDI escapes filter arguments, so a name such as a*b matches literally.
        String filter = FlexCommonUtils.isEmpty(mRealmDataObject.getUserSearchFilter()) ? "(uid={0})" : mRealmDataObject.getUserSearchFilter();
        SearchControls controls = new SearchControls();
        controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
        // Only the three profile attributes are fetched; the DN does not need an attribute because
        // it comes from getNameInNamespace.
        controls.setReturningAttributes(new String[] { "mail", "givenName", "sn" });
        NamingEnumeration<SearchResult> results = pContext.search(mRealmDataObject.getUserSearchBase(), filter, new Object[] { pUserName }, controls);
        // The first entry returned is used; if several entries match, the rest are ignored.
        return results.hasMore() ? results.next() : null;
    }

    /**
     * The groups under the group search base (matching the group search filter) that name the user
     * as member, uniqueMember or memberUid; the full group names, as the group refresh stores them.
     */
    private List<String> findGroups(LdapContext pContext, String pUserDn, String pUserName)
        throws NamingException
    {
        List<String> groups = new ArrayList<>();
        // With no group search base there is no search at all and the user gets no groups.
        if (FlexCommonUtils.isEmpty(mRealmDataObject.getGroupSearchBase()))
        {
            return groups;
        }
        // The default filter matches every entry under the base, so only the membership clause
        // below narrows the result.
        String groupFilter = FlexCommonUtils.isEmpty(mRealmDataObject.getGroupSearchFilter()) ? "(objectClass=*)" : mRealmDataObject.getGroupSearchFilter();
        // With the filter (objectClass=groupOfNames), this becomes
        // (&(objectClass=groupOfNames)(|(member={0})(uniqueMember={0})(memberUid={1}))), with {0}
        // the user's DN and {1} the bare user name.
        String filter = "(&" + groupFilter + "(|(member={0})(uniqueMember={0})(memberUid={1})))";
        SearchControls controls = new SearchControls();
        controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
        controls.setReturningAttributes(new String[] { "cn" });
        NamingEnumeration<SearchResult> results = pContext.search(mRealmDataObject.getGroupSearchBase(), filter, new Object[] { pUserDn, pUserName }, controls);
        while (results.hasMore())
        {
            // Groups are kept by full DN, e.g. cn=cssadmins,ou=groups,dc=css,dc=test, not by cn.
            groups.add(results.next().getNameInNamespace());
        }
        return groups;
    }

    private static void putAttribute(Map<String, String> pProfile, String pKey, Attribute pAttribute)
        throws NamingException
    {
        // A missing attribute leaves the key absent rather than mapping it to null; with several
        // values, only the first is kept.
        if (pAttribute != null && pAttribute.get() != null)
        {
            pProfile.put(pKey, pAttribute.get().toString());
        }
    }

    private LdapContext openContext(String pPrincipal, String pCredentials)
        throws NamingException
    {
        Hashtable<String, Object> env = new Hashtable<>();
        // The JDK's built-in LDAP provider, with simple bind: the principal is a DN and the
        // credentials are sent as given.
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, mRealmDataObject.getUrl());
        env.put(Context.SECURITY_AUTHENTICATION, "simple");
        env.put(Context.SECURITY_PRINCIPAL, pPrincipal);
        env.put(Context.SECURITY_CREDENTIALS, pCredentials);
        // A null flag counts as false, so referrals are ignored unless the flag is explicitly on.
        env.put(Context.REFERRAL, Boolean.TRUE.equals(mRealmDataObject.getFollowReferrals()) ? "follow" : "ignore");
        if (mRealmDataObject.getConnectTimeout() != null)
        {
            // The LDAP provider reads these timeouts as strings of milliseconds, e.g. 2000 for two
            // seconds; without them, it waits as long as the network does.
            env.put("com.sun.jndi.ldap.connect.timeout", mRealmDataObject.getConnectTimeout().toString());
        }
        if (mRealmDataObject.getReadTimeout() != null)
        {
            env.put("com.sun.jndi.ldap.read.timeout", mRealmDataObject.getReadTimeout().toString());
        }
        // Creating the context performs the bind, so a refused password or an unreachable server
        // surfaces here as a NamingException.
        return new InitialLdapContext(env, null);
    }

    private static void close(LdapContext pContext)
    {
        if (pContext != null)
        {
            try
            {
                pContext.close();
            }
            catch (NamingException e)
            {
                // A failed close is logged and swallowed so that it cannot replace the login's own
                // result or exception.
                LOG.logFine("close", "Ignoring failure closing LDAP context: {0}", e.getMessage());
            }
        }
    }
}
