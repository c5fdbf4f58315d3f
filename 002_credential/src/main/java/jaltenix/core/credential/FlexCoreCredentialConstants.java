/*
 * Holds the shared constants of the credential module: the local store name, a sequence name, the
 * masked display value and mask pattern, two connection type strings, and three security object
 * types. CredentialAPI passes SECURITY_OBJECT_TYPE_CREDENTIAL to FlexAccessChecker before its
 * credential reads and writes.
 */
package jaltenix.core.credential;

import jaltenix.core.security.FlexCoreSecurityServicesConstants;
import jaltenix.core.services.security.FlexSecurityObjectType;

import java.util.regex.Pattern;

public class FlexCoreCredentialConstants
{
    public static final String LOCAL_CREDENTIAL_STORE_NAME = "Local";

    public static final String CREDENTIAL_SEQ = "CREDENTIAL_SEQ";
    public static final String ENCRYPTED_DISPLAY_VALUE = "******";

    /**
     * Points at the same Pattern instance as the security services constant, so the two can't
     * diverge.
     */
    public static final Pattern ENCRYPTED_MASK_PATTERN = FlexCoreSecurityServicesConstants.ENCRYPTED_MASK_PATTERN;


    public static final String CREDENTIAL_CONNECTION_TYPE_DATABASE = "DATABASE";
    public static final String CREDENTIAL_CONNECTION_TYPE_BASIC_AUTH = "BASIC_AUTH";

    public static final FlexSecurityObjectType SECURITY_OBJECT_TYPE_CREDENTIAL =
            new FlexSecurityObjectType("CREDENTIAL", "Credential", "");

    public static final FlexSecurityObjectType SECURITY_OBJECT_TYPE_CREDENTIALSTORE =
            new FlexSecurityObjectType("CREDENTIALSTORE", "Credential Store", "");

    public static final FlexSecurityObjectType SECURITY_OBJECT_TYPE_CREDENTIALSTOREPROVIDER =
            new FlexSecurityObjectType("CREDENTIALSTOREPROVIDER", "Credential Store Provider", "");


}
