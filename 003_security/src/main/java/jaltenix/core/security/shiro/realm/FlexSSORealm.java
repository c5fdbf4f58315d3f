package jaltenix.core.security.shiro.realm;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.cache.MemoryConstrainedCacheManager;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.subject.PrincipalCollection;

/**
 * The single sign-on realm. Signing in happens at the identity provider through the objects that
 * the realm's REALM_CONFIG lines define in the Shiro configuration (FlexShiroWebEnvironment adds
 * them); this realm takes no passwords itself and gives the signed-in user the roles and
 * permissions of the user's groups.
 */
public class FlexSSORealm extends AuthorizingRealm
{
    public FlexSSORealm()
    {
        // No credentials matcher is given, because this realm never authenticates.
        super(new MemoryConstrainedCacheManager());
        setAuthorizationCachingEnabled(true);
    }

    @Override
    public boolean supports(AuthenticationToken pToken)
    {
        // Shiro's authenticator asks supports first, so with false doGetAuthenticationInfo is
        // never called here.
        return false;
    }

    @Override
    protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken pToken)
        throws AuthenticationException
    {
        return null;
    }

    @Override
    protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection pPrincipals)
    {
        // String.valueOf takes a primary principal of any type that the sign-in objects put first,
        // and treats it as the user name.
        return FlexJdbcRealm.buildAuthorizationInfo(String.valueOf(pPrincipals.getPrimaryPrincipal()));
    }
}
