/*
 * Records a heartbeat through FlexServerRegistryAPI as a periodic background task, using one
 * shared PeriodicTaskRunner with a 30,000 ms interval. Its startupDelay blocks until the settings
 * provider is available and a server base URL is configured. FlexCoreSecurityServicesAPIExecutor
 * submits it at startup and stops it at shutdown.
 */
package jaltenix.core.security.api.internal;

import jaltenix.core.dataaccess.api.internal.PeriodicTaskRunner;
import jaltenix.core.security.api.FlexServerRegistryAPI;
import jaltenix.core.services.settings.FlexSettingsProviderFactory;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.time.Duration;

public class HeartBeatBot extends PeriodicTaskRunner {
    /**
     * The Constant CLZ_NAM.
     */
    private static final String CLZ_NAM = HeartBeatBot.class.getName();
    /**
     * The logger.
     */
    private static final FlexLogger LOG = FlexLogger.getLogger( CLZ_NAM );
    
    private static final HeartBeatBot    sSingleton    = new HeartBeatBot();
    
	private HeartBeatBot() {
		// 30L * 1000L is 30,000 ms (30 seconds), computed in long arithmetic.
		super( 30L * 1000L );
	}
	
    public static HeartBeatBot singleton() {
    	return sSingleton;
	}	

    @Override
    protected String getDefaultUserName() {
        return "HeartBeatBot";
    }
    
	protected void startupDelay() {
		final String methodName = "startupDelay";
		LOG.logInfoEntering( methodName );	
		
		FlexCommonUtils.sleep( Duration.ofSeconds( 30L ).toMillis() );
		
        boolean settingsAvailable = false;
        
        // Retries once a minute until getInstance stops throwing, with no upper limit, unlike
        // ExpiredTokenPurgeBot's single check.
        while (!settingsAvailable) {
            try {
                FlexSettingsProviderFactory.getInstance();
                settingsAvailable = true;
            } catch  (Exception pE) {
                    LOG.logInfo(methodName, "**** Waiting for Settings Provider to register. ****");
                    FlexCommonUtils.sleep( Duration.ofMinutes( 1L ).toMillis() );
            }
        }
        
        // Rechecks every 10 minutes, logging a warning each time, until a base URL is configured.
        while (!FlexSettingsProviderFactory.getInstance().isServerBaseURLConfigured()) {
            LOG.logWarning(methodName, "**** Server Base URL is not configured. ****");
            FlexCommonUtils.sleep( Duration.ofMinutes( 10L ).toMillis() );
        }
	}
	
	@Override
	protected void periodicTaskInvoke0() {
		// A new FlexServerRegistryAPI is created for each run.
		new FlexServerRegistryAPI().registerHeartBeat();
	}
}
