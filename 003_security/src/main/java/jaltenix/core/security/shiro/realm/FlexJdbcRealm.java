/*
 * Authenticates username/password tokens in two stages: first as an API token, whose match returns
 * the owner's name at once, then as a local password surrounded by active, lock and expiry checks
 * and a failure counter. Authorization builds a role set from the names of the user's groups and
 * attaches, for each role, one permission object that defers to the security manager's
 * consolidated permissions. Because the credentials matcher accepts everything, every credential
 * decision happens inside doGetAuthenticationInfo, and the order of its checks decides which
 * exception the caller sees and whether the failure count changes.
 */
package jaltenix.core.security.shiro.realm;

import jaltenix.core.security.api.FlexSecurityCacheAPI;
import jaltenix.core.security.api.UserAPI;
import jaltenix.core.security.api.internal.FlexCoreSecurityServicesAPIExecutor;
import jaltenix.core.security.cache.GroupDetailsCache;
import jaltenix.core.security.cache.UserLastTokenAccessCache;
import jaltenix.core.security.exceptions.FlexPasswordExpiredException;
import jaltenix.core.security.exceptions.FlexUserLockedException;
import jaltenix.core.security.jdbc.generated.queries.user.FlxUserByUserTokenQueryResultRow;
import jaltenix.core.security.pojo.FlxUserDataObject;
import jaltenix.core.security.pojo.FlxUserExtGroupDataObject;
import jaltenix.core.security.pojo.FlxUserGroupDataObject;
import jaltenix.core.security.pojo.UserAccountStatus;
import jaltenix.core.services.security.FlexSecurityManagerFactory;
import jaltenix.core.services.security.FlexShiroConsolidatedPermissions;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.DisabledAccountException;
import org.apache.shiro.authc.IncorrectCredentialsException;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authc.UnknownAccountException;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.authc.credential.AllowAllCredentialsMatcher;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.authz.Permission;
import org.apache.shiro.authz.SimpleAuthorizationInfo;
import org.apache.shiro.cache.MemoryConstrainedCacheManager;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.subject.PrincipalCollection;
import org.apache.shiro.subject.Subject;
import org.apache.shiro.util.ThreadContext;
import org.apache.shiro.web.subject.WebSubject;

/**
 * The local realm: users of FF.FLX_USER with their Shiro-hashed passwords, or an API token given
 * as the password (HTTP Basic with an empty or real user name; its last access is recorded). Failed logins are counted and lock
 * the account at the limit; an expired password refuses the login. Roles are the names of the
 * user's groups (local and external) and permissions come from the security manager, cached per
 * user until the authorization cache is cleared.
 */
public class FlexJdbcRealm extends AuthorizingRealm
{
    private static final String CLZ_NAM = FlexJdbcRealm.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    public FlexJdbcRealm()
    {
        // The password (or token) is checked in doGetAuthenticationInfo itself, because a token
        // and a password need different checks.
        super(new MemoryConstrainedCacheManager(), new AllowAllCredentialsMatcher());
        // With authentication caching off, each login reaches doGetAuthenticationInfo, which has
        // to run every time because it updates failure counts, the last login time and token
        // access records.
        setAuthenticationCachingEnabled(false);
        // Authorization results go to the memory-constrained cache set in the constructor, keyed
        // by principal, so group or permission changes made later do not reach a user whose entry
        // is already cached.
        setAuthorizationCachingEnabled(true);
    }

    @Override
    public boolean supports(AuthenticationToken pToken)
    {
        // Other token types are not handled here, so Shiro's authenticator leaves them to the
        // other configured realms.
        return pToken instanceof UsernamePasswordToken;
    }

    @Override
    protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken pToken)
        throws AuthenticationException
    {
        String methodName = "doGetAuthenticationInfo";
        UsernamePasswordToken token = (UsernamePasswordToken) pToken;
        String userName = token.getUsername();
        // Shiro keeps the password as a char array; it is copied into a String for the lookups,
        // and a token without a password gives null, which skips the API-token attempt.
        String password = token.getPassword() == null ? null : new String(token.getPassword());
        LOG.logFinerEntering(methodName, userName);

        FlexCoreSecurityServicesAPIExecutor executor = FlexCoreSecurityServicesAPIExecutor.singleton();

        // An API token is tried first; its SHA-256 hash is matched against FLX_USER_TOKEN.
        if (password != null)
        {
            // The result is typed Object; only a FlxUserByUserTokenQueryResultRow counts as a
            // token match, and any other result, null included, falls through to the password
            // check with the same name and password.
            Object tokenUser = executor.getUserDetailByToken(userName, password);
            if (tokenUser instanceof FlxUserByUserTokenQueryResultRow)
            {
                String tokenUserName = ((FlxUserByUserTokenQueryResultRow) tokenUser).getUserName();
                // The stored hash, not the raw token, identifies the token for the access cache
                // and the update call.
                String tokenHash = ((FlxUserByUserTokenQueryResultRow) tokenUser).getTokenHash();
                // The last access (and the calling host) is written at most every 5 minutes.
                if (!UserLastTokenAccessCache.singleton().isUpdatedTokenLastAccessedOn(tokenHash))
                {
                    // The origin is the remote host only when the current subject is a web
                    // subject; otherwise null is recorded.
                    Subject subject = ThreadContext.getSubject();
                    String origin = subject instanceof WebSubject ? ((WebSubject) subject).getServletRequest().getRemoteHost() : null;
                    executor.updateLastAccessedOnTimeAndOrigin(tokenUserName, origin, tokenHash);
                }
                LOG.logFinerExiting(methodName, "token of " + tokenUserName);
                // The principal is the owner's name from the row, not the name in the request, so
                // a token sent with an empty user name still logs in as its owner; this path
                // returns before the active, lock and expiry checks below.
                return new SimpleAuthenticationInfo(tokenUserName, token.getPassword(), getName());
            }
        }

        FlxUserDataObject user = executor.invoke(FlexSecurityCacheAPI.class, t -> t.getUserDetailsByName(userName));
        // Users that exist but are not flagged exactly TRUE as local are reported as unknown,
        // leaving them to other realms.
        if (user == null || !Boolean.TRUE.equals(user.getLocalUser()))
        {
            throw new UnknownAccountException("No local user " + userName);
        }
        // Inactive and locked accounts are refused before the password is compared, so these
        // attempts never increase the failure count.
        if (!Boolean.TRUE.equals(user.getIsActive()))
        {
            throw new DisabledAccountException("User is inactive: " + userName);
        }
        // The lock decision rests only on the stored failed-attempt count.
        if (new UserAccountStatus(user.getLoginFailedAttempts()).isLocked())
        {
            throw new FlexUserLockedException(userName);
        }
        // A null answer is treated as a mismatch.
        Boolean matches = executor.invoke(UserAPI.class, t -> t.checkUserPassword(userName, password));
        if (!Boolean.TRUE.equals(matches))
        {
            // The counter is increased first and the new total decides the exception: the attempt
            // that reaches the limit already reports a locked account, while earlier attempts, or
            // a null status, report incorrect credentials.
            UserAccountStatus status = executor.increaseFailAttemptsAndReturnTotalFailedAttempts(userName);
            if (status != null && status.isLocked())
            {
                throw new FlexUserLockedException(userName);
            }
            throw new IncorrectCredentialsException("Invalid password for " + userName);
        }
        // The reset comes before the expiry check, so a correct password on an expired account
        // clears the failures but leaves the last login time unchanged.
        executor.resetFailAttemptsAndLastFailedLoginTime(userName);
        if (Boolean.TRUE.equals(user.getPasswordExpired()))
        {
            throw new FlexPasswordExpiredException(userName);
        }
        executor.updateLastLoginTime(userName);

        LOG.logFinerExiting(methodName, user.getUserName());
        // The returned credentials are the submitted characters; with AllowAllCredentialsMatcher
        // they are not compared again.
        return new SimpleAuthenticationInfo(user.getUserName(), token.getPassword(), getName());
    }

    @Override
    protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection pPrincipals)
    {
        // The principal read here is the user name string this realm put into the authentication
        // info.
        return buildAuthorizationInfo((String) getAvailablePrincipal(pPrincipals));
    }

    /**
     * Roles are the names of the user's local and external groups; each group adds the
     * permissions the security manager consolidates for it.
     */
    public static AuthorizationInfo buildAuthorizationInfo(String pUserName)
    {
        String methodName = "buildAuthorizationInfo";
        LOG.logFinerEntering(methodName, pUserName);

        FlexCoreSecurityServicesAPIExecutor executor = FlexCoreSecurityServicesAPIExecutor.singleton();
        Set<String> roles = new LinkedHashSet<>();
        // An unknown name leaves the role set empty, so the result carries no roles and no
        // permissions.
        FlxUserDataObject user = executor.invoke(FlexSecurityCacheAPI.class, t -> t.getUserDetailsByName(pUserName));
        if (user != null)
        {
            // The second lookup, by id with the flag true, is the one whose group lists are read;
            // the first only supplies the id.
            FlxUserDataObject withGroups = executor.invoke(FlexSecurityCacheAPI.class, t -> t.getUserDetailsById(user.getUserId(), true));
            for (FlxUserGroupDataObject group : withGroups.getUserGroups())
            {
                // A group that is both local and external yields one role, because the
                // LinkedHashSet drops the repeated name while keeping first-seen order.
                roles.add(GroupDetailsCache.singleton().getGroupName(group.getGroupId()));
            }
            for (FlxUserExtGroupDataObject group : withGroups.getExtUserGroups())
            {
                roles.add(GroupDetailsCache.singleton().getGroupName(group.getGroupId()));
            }
            // Group ids the cache cannot name give null, which is removed here so that no null
            // role is granted or looked up.
            roles.remove(null);
        }
        SimpleAuthorizationInfo info = new SimpleAuthorizationInfo(roles);
        for (String role : roles)
        {
            // Looked up by role name; a group without consolidated permissions adds its role but
            // no permission.
            FlexShiroConsolidatedPermissions permissions = FlexSecurityManagerFactory.getInstance().getGroupPermissions(role);
            if (permissions != null)
            {
                info.addObjectPermission(new GroupPermission(permissions));
            }
        }

        LOG.logFinerExiting(methodName, roles);
        return info;
    }

    /**
     * A group's consolidated permissions as one Shiro permission.
     */
    private static class GroupPermission implements Permission, Serializable
    {
        private static final long serialVersionUID = 3520862150873036815L;
        private final FlexShiroConsolidatedPermissions mPermissions;

        GroupPermission(FlexShiroConsolidatedPermissions pPermissions)
        {
            mPermissions = pPermissions;
        }

        @Override
        public boolean implies(Permission p)
        {
            // Each check is delegated to the group's consolidated permissions; since Shiro tries
            // every object permission in the info, a user holds a permission when any of their
            // groups implies it.
            return mPermissions.implies(p);
        }
    }
}
