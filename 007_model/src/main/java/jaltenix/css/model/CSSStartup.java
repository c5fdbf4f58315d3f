/*
 * Starts the core framework modules in a fixed order and then CSSModule, at most once per JVM. A
 * synchronized method and a volatile flag make later or concurrent calls only log that startup
 * already happened.
 */
package jaltenix.css.model;

import jaltenix.core.credential.FlexCoreCredentialModule;
import jaltenix.core.dataaccess.FlexDataAccessModule;
import jaltenix.core.security.FlexCoreSecurityServicesModule;
import jaltenix.core.services.FlexCoreServicesModule;
import jaltenix.ff.common.core.logging.FlexLogger;

public class CSSStartup {

    private static final String CLZ_NAM = CSSStartup.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    private static final CSSStartup sSingleton = new CSSStartup();

    /**
     * Set after the first attempt whether or not it succeeded, so a failed startup is never
     * retried.
     */
    private volatile boolean mStarted = false;

    /**
     * Constructor.
     */
    private CSSStartup() {
    }

    public static CSSStartup singleton() {
        return sSingleton;
    }

    public synchronized void startup() {
        final String METHOD_NAM = "startup";

        LOG.logInfoEntering(METHOD_NAM);

        if (!mStarted) {
            try {
                // Data access starts first and CSSModule last, because CSSModule registers
                // trackers, providers and schema builders with these modules.
                FlexDataAccessModule.singleton().startup();
                FlexCoreServicesModule.singleton().startup();
                FlexCoreSecurityServicesModule.singleton().startup();
                FlexCoreCredentialModule.singleton().startup();
                CSSModule.singleton().startup();
            }
            catch (final Exception pException) {
                // Any exception is logged as a warning and not rethrown; the modules after the
                // failing one are skipped, and the flag below is still set.
                LOG.logWarning(METHOD_NAM, "Failed to start FlexDeployAPIExecutor threads.", pException);
            }

            mStarted = true;
        }
        else {
            LOG.logInfo(METHOD_NAM, "Startup was already completed.");
        }

        LOG.logInfoExiting(METHOD_NAM);
    }
}
