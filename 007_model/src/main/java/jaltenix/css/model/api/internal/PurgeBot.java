/*
 * Runs the plugin-version purge on a schedule, but at most about once a day. startupDelay holds
 * the task until the server reports that all migrations are complete. After that, each
 * periodicTaskInvoke0 call checks mLastRun and purges only on the first call or once 24 hours have
 * passed. mLastRun is the only state kept between calls.
 */
package jaltenix.css.model.api.internal;

import jaltenix.core.dataaccess.api.internal.PeriodicTaskRunner;
import jaltenix.css.model.CSSServer;
import jaltenix.css.model.api.PluginVersionAPI;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;
import jaltenix.ff.common.core.utils.FlexDateTimeUtils;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class PurgeBot extends PeriodicTaskRunner {
    private static final String CLZ_NAM = PurgeBot.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    private static final PurgeBot sSingleton = new PurgeBot();
    /**
     * Stays null until the first purge, so the first invocation purges immediately.
     */
    private Date mLastRun = null;

    private PurgeBot() {
        // 300,000 ms is five minutes.
        super(300_000L);
    }

    public static PurgeBot singleton() {
        return sSingleton;
    }

    @Override
    protected String getDefaultUserName() {
        return "purge";
    }

    @Override
    protected void startupDelay() {
        final String methodName = "startupDelay";
        LOG.logInfoEntering(methodName);

        // There is no timeout: the loop rechecks every 600,000 ms (ten minutes) and logs a warning
        // each time, for as long as migrations stay incomplete.
        while (!CSSServer.singleton().isAllMigrationsCompleted()) {
            LOG.logWarning(methodName, "**** Waiting for migrations to complete. ****");
            FlexCommonUtils.sleep(600_000L);
        }
    }

    @Override
    protected void periodicTaskInvoke0() {
        boolean execNow = (mLastRun == null);
        if (!execNow) {
            Date now = new Date();
            int minuteSinceLastRun = (int)FlexDateTimeUtils.diff(mLastRun, now, TimeUnit.MINUTES);

            // 1,440 minutes is 24 hours. If the last run was at 08:00, a call at 07:55 the next
            // day measures 1,435 minutes and is skipped, and the first call at or after 08:00
            // purges.
            if (minuteSinceLastRun >= 1_440) {
                execNow = true;
            }
        }
        if (execNow) {
            // The timestamp is set before the purge runs, so a purge that throws still waits a
            // full day before the next attempt.
            mLastRun = new Date();
            PluginVersionAPI pluginVersionAPI = new PluginVersionAPI();
            pluginVersionAPI.purgeOldPluginVersions();
        }
    }
}
