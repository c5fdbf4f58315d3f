/*
 * Runs UserTokenAPI.clearExpiredTokens as a periodic background task. It is a single shared
 * PeriodicTaskRunner whose interval is 30 minutes in milliseconds.
 * FlexCoreSecurityServicesAPIExecutor submits this singleton at startup and stops it at shutdown.
 */
package jaltenix.core.security.api.internal;

import jaltenix.core.dataaccess.api.internal.PeriodicTaskRunner;
import jaltenix.core.security.api.UserTokenAPI;
import jaltenix.core.services.settings.FlexSettingsProviderFactory;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.time.Duration;

public class ExpiredTokenPurgeBot extends PeriodicTaskRunner {
    /**
     * The Constant CLZ_NAM.
     */
    private static final String CLZ_NAM = ExpiredTokenPurgeBot.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger( CLZ_NAM );
	
    private static final ExpiredTokenPurgeBot    sSingleton    = new ExpiredTokenPurgeBot();

	/**
	 * Duration.ofMinutes(30).toMillis() is 1,800,000 ms. The constructor is private, so sSingleton
	 * is the only instance.
	 */
	private ExpiredTokenPurgeBot() {
		super( Duration.ofMinutes( 30L ).toMillis() );
	}
	
    public static ExpiredTokenPurgeBot singleton() {
    	return sSingleton;
	}	

    @Override
    protected String getDefaultUserName() {
        return "ExpiredTokenPurgeBot";
    }
    
	protected void startupDelay() {
		final String methodName = "startupDelay";
		LOG.logInfoEntering( methodName );	
		
		FlexCommonUtils.sleep( Duration.ofSeconds( 30L ).toMillis() );
		
		// After the 30-second sleep the settings provider is checked once. If it is not there yet,
		// the method logs, pauses one more second and carries on, rather than looping the way
		// HeartBeatBot does.
		try {
			FlexSettingsProviderFactory.getInstance();
		} catch  (Exception pE) {
		        LOG.logInfo(methodName, "**** Waiting for Settings Provider to register. ****");
		        FlexCommonUtils.sleep( Duration.ofSeconds( 1L ).toMillis() );
		}
		
		LOG.logInfoExiting(methodName);
	}
	
	@Override
	protected void periodicTaskInvoke0() {
		// A new UserTokenAPI is made for each run; it keeps no state, so nothing carries over
		// between runs.
		new UserTokenAPI().clearExpiredTokens();
	}
}
