/*
 * Holds a process-wide flag that records whether registration has completed, written by
 * setRegistrationDone and read by isRegistrationDone, both synchronized on the singleton.
 */
package jaltenix.css.model.cache;

import jaltenix.ff.common.core.logging.FlexLogger;

public class RegistrationStatus {
    private static final String CLZ_NAM = RegistrationStatus.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
    private static final RegistrationStatus sSingleton = new RegistrationStatus();

    /**
     * Null means the flag was never set.
     */
    private Boolean mRegistrationDone = null;

    private RegistrationStatus() {
    }

    public static RegistrationStatus singleton() {
        return sSingleton;
    }

    public synchronized void setRegistrationDone(boolean isDone) {
        final String methodName = "setRegistrationDone";
        LOG.logInfo(methodName, "Registration Status {0}", isDone);
        mRegistrationDone = isDone;
    }

    public synchronized boolean isRegistrationDone() {
        // Until setRegistrationDone is first called, registration counts as not done.
        if (mRegistrationDone == null) {
            return false;
        }
        return mRegistrationDone;
    }

}
