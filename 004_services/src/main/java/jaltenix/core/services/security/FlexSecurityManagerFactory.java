/*
 * Keeps one IFlexSecurityManager instance, registered up front, and returns that same instance to
 * every caller. getInstance throws FlexFrameworkException if nothing was registered.
 */
package jaltenix.core.services.security;

import jaltenix.core.dataaccess.exceptions.FlexFrameworkException;
import jaltenix.ff.common.core.logging.FlexLogger;

public class FlexSecurityManagerFactory {

    private static final String CLZ_NAM = FlexSecurityManagerFactory.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    /**
     * Unlike the secret factory, this holds the instance itself, so all callers share its state;
     * registering again replaces it for everyone.
     */
    private static IFlexSecurityManager sFlexSecurityManager;

    private FlexSecurityManagerFactory() {
    }

    public static void registerFlexSecurityManager(IFlexSecurityManager pFlexSecurityManager) {
        final String methodName = "registerFlexSecurityManager";
        LOG.logInfo(methodName, "Register FlexSecurityManager {0}", pFlexSecurityManager);
        sFlexSecurityManager = pFlexSecurityManager;
    }

    public static IFlexSecurityManager getInstance() {
        if (sFlexSecurityManager == null) {
            throw new FlexFrameworkException("IFlexSecurityManager not registered.");
        }
        return sFlexSecurityManager;
    }
}
