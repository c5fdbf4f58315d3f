/*
 * Lets one IFlexSecretManager implementation class be registered, then hands that class to
 * FlexCommonUtils.createInstance on every getInstance call. registerSecretManager must run before
 * getInstance, or getInstance throws FlexFrameworkException.
 */
package jaltenix.core.services.secret;

import jaltenix.core.dataaccess.exceptions.FlexFrameworkException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

public class FlexSecretManagerFactory {

    private static final String CLZ_NAM = FlexSecretManagerFactory.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    /**
     * Holds a class, not an instance, and is shared by all callers; a later registration replaces
     * the earlier class.
     */
    private static Class<? extends IFlexSecretManager> sSecretManagerClazz;

    private FlexSecretManagerFactory() {
    }

    public static void registerSecretManager(Class<? extends IFlexSecretManager> pSecretManagerClazz) {
        final String methodName = "registerSecretManager";
        LOG.logInfo(methodName, "Register SecretManager {0}", pSecretManagerClazz);
        sSecretManagerClazz = pSecretManagerClazz;
    }

    public static IFlexSecretManager getInstance() {
        if (sSecretManagerClazz == null) {
            throw new FlexFrameworkException("IFlexSecretManager not registered.");
        }
        return (IFlexSecretManager) FlexCommonUtils.createInstance(sSecretManagerClazz);
    }
}
