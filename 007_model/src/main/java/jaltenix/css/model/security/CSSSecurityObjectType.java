/*
 * Lists the object types that CSS security understands, each backed by a shared
 * FlexSecurityObjectType and flagged for whether GraphQL root queries may read it.
 * CSSSecurityManager uses getInstance to validate type strings and to apply the GraphQL read rule.
 */
package jaltenix.css.model.security;

import jaltenix.core.credential.FlexCoreCredentialConstants;
import jaltenix.core.security.FlexCoreSecurityServicesConstants;
import jaltenix.core.services.FlexCoreServicesConstants;
import jaltenix.core.services.security.FlexSecurityObjectType;

public enum CSSSecurityObjectType {
    ADMIN_OPERATIONS(CSSSecurityConstants.SECURITY_OBJECT_TYPE_ADMIN_OPERATIONS, false), 
    CREDENTIAL(FlexCoreCredentialConstants.SECURITY_OBJECT_TYPE_CREDENTIAL, true), 
    CREDENTIALSTORE(FlexCoreCredentialConstants.SECURITY_OBJECT_TYPE_CREDENTIALSTORE, true), 
    ENVIRONMENT(CSSSecurityConstants.SECURITY_OBJECT_TYPE_ENVIRONMENT, false), 
    GROUP(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_GROUP, true), 
    LICENSE(CSSSecurityConstants.SECURITY_OBJECT_TYPE_LICENSE, false), 
    MODULE(CSSSecurityConstants.SECURITY_OBJECT_TYPE_MODULE, false), 
    PLUGIN(CSSSecurityConstants.SECURITY_OBJECT_TYPE_PLUGIN, true), 
    PROCESS_DEFINITION(CSSSecurityConstants.SECURITY_OBJECT_TYPE_PROCESS_DEFINITION, false), 
    REALM(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM, false), 
    REQUEST(CSSSecurityConstants.SECURITY_OBJECT_TYPE_REQUEST, false), 
    USER(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_USER, true), 
    /**
     * Exactly five constants are flagged true: CREDENTIAL, CREDENTIALSTORE, GROUP, PLUGIN and
     * USER.
     */
    SYSTEMSETTINGS(FlexCoreServicesConstants.SECURITY_OBJECT_TYPE_SYSTEMSETTINGS, false);

    private final FlexSecurityObjectType mFlexSecurityObjectType;

    // If this is true, then this object is available to be used for Graphql queries
    private final boolean mGraphqlReadAllowed;

    CSSSecurityObjectType(FlexSecurityObjectType pFlexSecurityObjectType, boolean pGraphqlReadAllowed) {
        mFlexSecurityObjectType = pFlexSecurityObjectType;
        mGraphqlReadAllowed = pGraphqlReadAllowed;
    }

    public FlexSecurityObjectType getFlexSecurityObjectType() {
        return mFlexSecurityObjectType;
    }

    public boolean isGraphqlReadAllowed() {
        return mGraphqlReadAllowed;
    }

    /**
     * Does a linear, case-sensitive scan of the constant names. It returns null for an unknown or
     * null string instead of throwing as valueOf would. For example, "PLUGIN" finds PLUGIN, but
     * "plugin" returns null.
     */
    public static CSSSecurityObjectType getInstance(String pType) {
        for (CSSSecurityObjectType t : CSSSecurityObjectType.values()) {
            if (t.name().equals(pType)) {
                return t;
            }
        }
        return null;
    }
}
