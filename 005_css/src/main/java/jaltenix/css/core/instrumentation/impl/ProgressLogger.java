/*
 * Logs progress messages at the PROGRESS level when a run starts and ends, when each step starts
 * and ends, and around each fetch of step data from a data source. The before-fetch callback
 * records a start time for the pair of step code and data source name. The after-fetch callback
 * looks that pair up again to report the record count and the elapsed milliseconds.
 */
package jaltenix.css.core.instrumentation.impl;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.instrumentation.IProcessInstrumentation;
import jaltenix.css.core.process.datafetching.ModuleStepData;
import jaltenix.css.core.process.datafetching.ModuleStepFetchContext;
import jaltenix.css.core.process.input.ModuleStepProcessorInput;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.css.plugin.ExecutionConstants;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;

public class ProgressLogger implements IProcessInstrumentation {
    private static final FlexLogger LOG = FlexLogger.getLogger(ProgressLogger.class.getName());

    /**
     * Start times in milliseconds, keyed by (base module step code, data source name); a plain
     * HashMap with no locking of its own.
     */
    private final Map<Pair<String, String>, Long> mStepEnvTimingData = new HashMap<>();

    @Override
    public void onProcessStart(final ModuleStepProcessorInput pInput) {
        LOG.log(ExecutionConstants.PROGRESS, "onProcessStart", "Run Started");
    }

    @Override
    public void onProcessEnd() {
        LOG.log(ExecutionConstants.PROGRESS, "onProcessEnd", "Run Completed");
    }

    @Override
    public void onProcessGroupStepStart(final ProcessGroupStep pProcessGroupStep) {
        LOG.log(ExecutionConstants.PROGRESS, "onProcessGroupStepStart", "Started Step: {0}", new Object[]{pProcessGroupStep.getModuleStep().getName()});
    }

    @Override
    public void onProcessGroupStepEnd(final ProcessGroupStep pProcessGroupStep, final List<ModuleStepData> pStepData) {
        LOG.log(ExecutionConstants.PROGRESS, "onProcessGroupStepEnd", "Completed Step: {0}", new Object[]{pProcessGroupStep.getModuleStep().getName()});
    }

    @Override
    public void beforeStepDataSourceFetch(final ProcessGroupStep pProcessGroupStep, final ModuleStepFetchContext pFetchContext, final CSSDataSource pEnvironment) {
        LOG.log(ExecutionConstants.PROGRESS, "beforeStepDataSourceFetch", "Fetching Step Data: {0} - {1}", new Object[]{pFetchContext.getBaseModuleStep().getCode(), pEnvironment.getName()});
        // A second fetch for the same step code and data source name overwrites the earlier start
        // time.
        mStepEnvTimingData.put(Pair.of(pFetchContext.getBaseModuleStep().getCode(), pEnvironment.getName()), System.currentTimeMillis());
    }

    @Override
    public void afterStepDataSourceFetch(final ProcessGroupStep pProcessGroupStep, final ModuleStepFetchContext pFetchContext, final CSSDataSource pEnvironment, final int pRecordCount) {
        final Long startTime = mStepEnvTimingData.get(Pair.of(pFetchContext.getBaseModuleStep().getCode(), pEnvironment.getName()));
        // Holds a duration, not a timestamp: a start at 1000 and an end at 1250 gives 250; it is
        // null when no start was recorded for this pair, and the message then shows null.
        final Long endTime  = startTime != null ? System.currentTimeMillis() - startTime : null;

        LOG.log(ExecutionConstants.PROGRESS, "afterStepDataSourceFetch", "Fetched Step Data: {0} - {1}. {2} records in {3}ms", new Object[]{pFetchContext.getBaseModuleStep().getCode(), pEnvironment.getName(), pRecordCount, endTime});
    }
}
