/*
 * Holds the security module's shared constant values: sequence names, the internal user name, the
 * mask for encrypted values, realm class names and realm names, single sign-on realm descriptions,
 * the login lockout limit with its message, two-factor defaults, and the security object types for
 * users, groups and realms. The class has no methods, and every field is set once when the class
 * initializes.
 */
package jaltenix.core.security;

import jaltenix.core.security.twofactorauth.qr.HashingAlgorithm;
import jaltenix.core.services.security.FlexSecurityObjectType;

import java.util.regex.Pattern;

public class FlexCoreSecurityServicesConstants {

    public final static String CONFIGURATION_SEQ_NAME               = "CONFIGURATION_SEQ";
    public static final String PW_RESET_TOKEN_SEQ_NAME              = "PW_RESET_TOKEN_SEQ_NAME";

    public final static String FLEX_INTERNAL_USER_NAME              = "flex_internal_user";

    public final static String  CONTEXT_USER_NAME                    = "CONTEXT_USER_NAME";
    /**
     * Anchored at both ends with a plus, so it matches a value made only of asterisks, such as the
     * six in ENCRYPTED_DISPLAY_VALUE. A value like "ab**" does not match.
     */
    public final static Pattern ENCRYPTED_MASK_PATTERN               = Pattern.compile("^\\*+$");
    public final static String  ENCRYPTED_DISPLAY_VALUE              = "******";
    /**
     * Fully qualified realm class names kept as plain strings, so the compiler will not flag them
     * if those classes are moved or renamed.
     */
    public final static String  LDAP_SHIRO_REALM_CLASS               = "jaltenix.core.security.shiro.realm.FlexLDAPRealm";
    public final static String JDBC_SHIRO_REALM_CLASS                = "jaltenix.core.security.shiro.realm.FlexJdbcRealm";
    public final static String SSO_REALM_CLASS                       = "jaltenix.core.security.shiro.realm.FlexSSORealm";
    public static final String JDBC_REALM_NAME                       =  "fdRealm";
    public static final String SSO_REALM_NAME                        =  "fdSSO";
    public static final String SSO_REALM_DESCRIPTION                 = "FlexDeploy single sign-on realm";
    public static final String SSO_AZURE_OPEN_ID_CONFIG_DESCRIPTION  = "Azure OpenID Connect single sign-on realm";
    public static final String SSO_AZURE_SAML_CONFIG_DESCRIPTION     = "Azure SAML 2.0 single sign-on realm";
    public static final String SSO_OKTA_OPEN_ID_CONFIG_DESCRIPTION   = "Okta OpenID Connect single sign-on realm";
    public static final String SSO_OKTA_SAML_CONFIG_DESCRIPTION      = "Okta SAML 2.0 single sign-on realm";

    public static final String SSO_SAML_CONFIG_DESCRIPTION           = "SAML 2.0 single sign-on realm";
    public static final String SSO_OPEN_ID_CONFIG_DESCRIPTION        = "OpenID Connect single sign-on realm";
    public static final int    MAX_LOGIN_FAIL_ATTEMPTS               = 5;
    /**
     * Format template with one %d placeholder. For example,
     * String.format(USER_LOCKED_ERROR_MESSAGE, MAX_LOGIN_FAIL_ATTEMPTS) reads "due to 5 failed
     * attempts".
     */
    public static final String USER_LOCKED_ERROR_MESSAGE             = "Your account has been locked due to %d failed attempts. Please contact your FlexDeploy Administrator to unlock.";
    /**
     * 43,200 comes from 30 × 24 × 60 minutes. This field is a long while the other two-factor
     * defaults are int.
     */
    public static final long   DEFAULT_TWO_FACTOR_AUTH_REMEMBER_DEVICE_MINUTES = 43_200; // 30 days;
    public static final int    DEFAULT_TWO_FACTOR_AUTH_DIGITS                  = 6;
    public static final int    DEFAULT_TWO_FACTOR_AUTH_PERIOD                  = 30;
    public static final HashingAlgorithm DEFAULT_TWO_FACTOR_AUTH_HASHING_ALGORITHM  = HashingAlgorithm.SHA1;

    /**
     * Single shared instances built when the class loads, each with a code and a display label.
     * Every reader gets the same object rather than a new one.
     */
    public final static FlexSecurityObjectType SECURITY_OBJECT_TYPE_USER          = new FlexSecurityObjectType("USER", "User", "");
    public final static FlexSecurityObjectType SECURITY_OBJECT_TYPE_GROUP         = new FlexSecurityObjectType("GROUP", "Group", "");
    public final static FlexSecurityObjectType SECURITY_OBJECT_TYPE_REALM              = new FlexSecurityObjectType("REALM", "Realm", "");



}
