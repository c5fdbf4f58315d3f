/*
 * Holds one process-wide implementation class for outgoing email messages and creates an instance
 * of it for each caller that asks. registerOutgoingEmailMessage must run before newMessage; until
 * then newMessage throws FlexFrameworkException. A later registration replaces the earlier class
 * for all calls that follow.
 */
package jaltenix.core.services.email.outgoing;

import jaltenix.core.dataaccess.exceptions.FlexFrameworkException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

public class FlexOutgoingEmailMessageFactory {
    private static final String CLZ_NAM = FlexOutgoingEmailMessageFactory.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    /**
     * Set only by registerOutgoingEmailMessage and null until then. Registering null puts the
     * factory back into the unregistered state.
     */
    private static Class<? extends IFlexOutgoingEmailMessage> sOutgoingEmailMessageClazz;

    /**
     * Private, so the factory is used only through its static methods.
     */
    private FlexOutgoingEmailMessageFactory() {
        super();
    }

    /**
     * Register the OutgoingEmailMessage class for this execution instance
     */
    public static void registerOutgoingEmailMessage(Class<? extends IFlexOutgoingEmailMessage> pOutgoingEmailMessageClazz) {

        String methodName = "registerOutgoingEmailMessage";

        LOG.logInfo(methodName, "Register OutgoingEmailMessage {0}",
                new Object[]{pOutgoingEmailMessageClazz});

        sOutgoingEmailMessageClazz = pOutgoingEmailMessageClazz;
    }

    /**
     * get an IFlexOutgoingEmailMessage instance of the class registered for this execution instance.
     */
    public static IFlexOutgoingEmailMessage newMessage() {

        if (sOutgoingEmailMessageClazz == null) {
            throw new FlexFrameworkException("IFlexOutgoingEmailMessage not registered.");
        }
        return FlexCommonUtils.createInstance(sOutgoingEmailMessageClazz);
    }

}
