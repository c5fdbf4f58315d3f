package jaltenix.core.security.shiro.subject;

import java.util.HashMap;
import java.util.Map;

import javax.naming.NamingException;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.PrincipalCollection;
import org.apache.shiro.subject.Subject;

/**
 * Helpers over the current Shiro subject.
 */
public class FlexShiroSubjectUtils
{
    private FlexShiroSubjectUtils()
    {
    }

    /**
     * Returns the profile (keys "email", "firstName", "lastName") that an external realm (LDAP or
     * SSO) stored with the principals at login; empty when the user logged in with no such
     * profile.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, String> getProfilePrincipals()
        throws NamingException
    {
        Map<String, String> profile = new HashMap<>();
        Subject subject = SecurityUtils.getSubject();
        // With no subject or no principals, the result is an empty map.
        PrincipalCollection principals = subject == null ? null : subject.getPrincipals();
        if (principals != null)
        {
            // Every Map principal from any realm is merged; if two carry the same key, the later
            // one wins. The cast assumes String keys and values, as the directory realm stores
            // them.
            for (Map<?, ?> map : principals.byType(Map.class))
            {
                profile.putAll((Map<String, String>) map);
            }
        }
        return profile;
    }
}
