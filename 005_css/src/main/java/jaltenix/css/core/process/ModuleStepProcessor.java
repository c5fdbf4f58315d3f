package jaltenix.css.core.process;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.instrumentation.IProcessInstrumentation;
import jaltenix.css.core.instrumentation.InstrumentationHandler;
import jaltenix.css.core.process.datafetching.ModuleStepData;
import jaltenix.css.core.process.datafetching.ModuleStepDataFetcher;
import jaltenix.css.core.process.datafetching.datastore.DataRecordStoreFactory;
import jaltenix.css.core.process.input.ModuleEntity;
import jaltenix.css.core.process.input.ModuleStepProcessorInput;
import jaltenix.css.core.process.input.ModuleStepProcessorInputSanitizer;
import jaltenix.css.core.process.input.ProcessGroup;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.css.core.util.AsyncUtils;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.Nullable;

/**
 * Processes a module step input by running its process groups across all data sources
 */
@SuppressWarnings({"unchecked", "unused"})
public class ModuleStepProcessor {
    // Shared across all processor instances; every log line from step, data source and entity
    // threads goes through it.
    private final static FlexLogger LOG = FlexLogger.getLogger(ModuleStepProcessor.class.getName());
    
    protected final ModuleStepProcessorInput mInput;
    protected final InstrumentationHandler<IProcessInstrumentation> mInstrumentationHandler;
    protected final ExecutorService mStepExecutor;
    private final ClassLoader mClassLoader;
    
    private static ExecutorService getStepExecutor(ModuleStepProcessorInput pInput) {
        // The pool size caps how many steps of one process group run at once; steps beyond that
        // limit queue until a thread frees up.
        return Executors.newFixedThreadPool(pInput.getMaxParallelSteps(), r -> {
           Thread t = new Thread(r);
           t.setName("module-step-processor-" + t.getId());
           t.setDaemon(true); // mark as daemon thread so it doesn't prevent JVM from exiting
           return t;
        });
    }

    /**
     * Constructor
     * @param pInput Process input used to run the data fetching discovery job
     */
    public ModuleStepProcessor(ModuleStepProcessorInput pInput) {
        mInput = pInput;
        mInstrumentationHandler = new InstrumentationHandler<>();
        mStepExecutor = getStepExecutor(pInput);
        // The constructing thread's context class loader is captured here so pooled threads can be
        // given it later; the worker threads do not inherit it on their own.
        mClassLoader = Thread.currentThread().getContextClassLoader();
    }

    /**
     * Constructor
     * @param pInput Process input used to run the data fetching discovery job
     * @param pInstrumentation Instrumentation components to apply to this process run
     */
    public ModuleStepProcessor(ModuleStepProcessorInput pInput, List<IProcessInstrumentation> pInstrumentation) {
        mInput = pInput;
        mInstrumentationHandler = new InstrumentationHandler<>(pInstrumentation);
        mStepExecutor = getStepExecutor(pInput);
        mClassLoader = Thread.currentThread().getContextClassLoader();
    }

    /**
     * Adds given instrumentation to the current instrumentation list
     * @param pInstrumentation Instrumentation to add
     * @param <T> Instrumentation component type
     */
    public <T extends IProcessInstrumentation> void addInstrumentation(T pInstrumentation) {
        mInstrumentationHandler.addInstrumentation(pInstrumentation);
    }

    /**
     * Runs the module step processor for a given input
     */
    public void run() {
        String methodName = "run";
        LOG.logFineEntering(methodName);

        try {
            // Sanitize the input to ensure that it's correct
            sanitizeInput();

            // Instrumentation is told the process has started only after the input has been
            // sanitized once, so listeners see the sanitized input.
            mInstrumentationHandler.notify(inst -> inst.onProcessStart(mInput));

            // Sanitize the input to ensure that it's correct
            sanitizeInput();

            // Run each process group in order
            for (ProcessGroup processGroup : mInput.getProcessGroups()) {
                // Groups run one after another; a group starts only when every step of the
                // previous group has finished, because runProcessGroup blocks on its futures.
                runProcessGroup(processGroup);
            }

            // If a group throws, this end notification is skipped, but cleanup in the finally
            // block still runs.
            mInstrumentationHandler.notify(IProcessInstrumentation::onProcessEnd);
        } finally {
            // Always clean up resources
            cleanup();
        }

        LOG.logFineExiting(methodName);
    }

    /**
     * Shuts down the step thread pool and cleans up all available environments
     */
    private void cleanup() {
        String methodName = "cleanup";
        // The pool is shut down after every run, so run can only be called once per processor; a
        // second call would have its step tasks rejected by the executor.
        if(!mStepExecutor.isShutdown()) {
            LOG.logInfo(methodName, "Shutting down step thread pool");
            mStepExecutor.shutdown();
        }
        
        LOG.logInfo(methodName, "Cleaning up environments {0}", mInput.getDataSources().stream().map(CSSDataSource::getName).toList());
        // Every data source is cleaned up even when the run failed partway through.
        mInput.getDataSources().forEach(CSSDataSource::cleanup);
    }

    /**
     * Runs a given process group and captures data records from all given steps and data sources
     * @param pProcessGroup Process group to run
     */
    protected void runProcessGroup(ProcessGroup pProcessGroup) {
        String methodName = "runProcessGroup";
        LOG.logFineEntering(methodName, pProcessGroup);

        mInstrumentationHandler.notify(inst -> inst.onProcessGroupStart(pProcessGroup));

        // Each step of the group is submitted to the bounded step pool, so steps within one group
        // may run concurrently and in any order. Their returned data is discarded here and is seen
        // only through instrumentation.
        List<CompletableFuture<Void>> pgFutures = pProcessGroup.getProcessGroupSteps().stream()
                .map(groupStep -> CompletableFuture.runAsync(() -> runProcessGroupStep(groupStep), mStepExecutor))
                .toList();
        // This blocks until all steps of the group are done, which keeps the group start and end
        // notifications paired around the work.
        AsyncUtils.awaitFutures(pgFutures);

        mInstrumentationHandler.notify(inst -> inst.onProcessGroupEnd(pProcessGroup));
        LOG.logFineExiting(methodName);
    }

    /**
     * Runs a given process group step and captures data records from all given data sources
     * @param pStep Step to run across all environments
     * @return Step data from all data sources, in the order of the input data sources
     */
    protected List<ModuleStepData> runProcessGroupStep(ProcessGroupStep pStep) {
        String methodName = "runProcessGroupStep";
        LOG.logFineEntering(methodName, pStep);

        mInstrumentationHandler.notify(inst -> inst.onProcessGroupStepStart(pStep));

        // The first data source in the input list is treated as the primary one. An empty data
        // source list fails here with an index error.
        CSSDataSource primarySource = mInput.getDataSources().get(0);
        List<CompletableFuture<List<ModuleStepData>>> envFutures = mInput.getDataSources().stream()
                .map(env -> CompletableFuture.supplyAsync(() -> {
                    Thread.currentThread().setContextClassLoader(mClassLoader);
                    // Primary status is decided by name, so a second data source with the same
                    // name as the first would also be treated as primary.
                    return runProcessGroupStepEnvironment(pStep, env, FlexCommonUtils.areEqual(env.getName(), primarySource.getName()));
                }))
                .toList();

        // Sort the results by the original order based on the inputted list
        Map<String, Integer> inputSourceIndexMap = new HashMap<>();
        for(int srcIndex = 0; srcIndex < mInput.getDataSources().size(); srcIndex++) {
            // With duplicate names the later index wins, so results from those sources sort
            // together at that position.
            inputSourceIndexMap.put(mInput.getDataSources().get(srcIndex).getName(), srcIndex);
        }

        // Await and flatten the results
        List<ModuleStepData> results = AsyncUtils.awaitFutures(envFutures).stream()
                .flatMap(Collection::stream)
                .sorted(Comparator.comparing(stepData -> inputSourceIndexMap.get(stepData.getDataSource().getName())))
                .toList();
        mInstrumentationHandler.notify(inst -> inst.onProcessGroupStepEnd(pStep, results));

        LOG.logFineExiting(methodName);
        return results;
    }
    
    /**
     * Runs a single step for all entities in a given data source
     * @param pStep Step to run
     * @param pDataSource Environment instance to run step in
     * @param pIsPrimarySource True if the given environment is the primary environment being processed in this run, false if it's any other environment
     * @return List of process data nodes for each entity in the given environment
     */
    protected List<ModuleStepData> runProcessGroupStepEnvironment(ProcessGroupStep pStep, CSSDataSource pDataSource, boolean pIsPrimarySource) {
        String methodName = "runProcessGroupStepEnvironment";
        LOG.logFineEntering(methodName, pStep, pDataSource, pIsPrimarySource);

        mInstrumentationHandler.notify(inst -> inst.onStepDataSourceStart(pStep, pDataSource));

        List<ModuleStepData> entityNodes = new ArrayList<>();
        List<ModuleEntity> entities = pStep.getProcessGroup().getEntities();
        if(FlexCommonUtils.isEmpty(entities)) {
            // A group with no entities still runs once per data source, with a null entity, so
            // steps that do not depend on entities still produce data.
            entityNodes.add(runProcessGroupStepEnvironmentEntity(pStep, pDataSource, null, pIsPrimarySource));
        }
        else {
            // Run each entity in parallel
            List<CompletableFuture<ModuleStepData>> entityFutures = entities.stream()
                    .map(entity -> CompletableFuture.supplyAsync(() -> {
                        Thread.currentThread().setContextClassLoader(mClassLoader);
                        return runProcessGroupStepEnvironmentEntity(pStep, pDataSource, entity, pIsPrimarySource);
                    }))
                    .toList();
            // Entity results keep the order of the group's entity list, whatever order they
            // complete in.
            entityNodes.addAll(AsyncUtils.awaitFutures(entityFutures));
        }

        mInstrumentationHandler.notify(inst -> inst.onStepDataSourceEnd(pStep, pDataSource, entityNodes));
        LOG.logFineExiting(methodName);
        return entityNodes;
    }

    /**
     * Processes a single entity for a given step and data source
     * @param pStep Step to run
     * @param pEnvironment Data source instance to run step in
     * @param pEntity Module entity to get data for
     * @param pIsPrimarySource True if the given environment is the primary environment being processed in this run, false if it's any other environment
     * @return Data record node containing all found data for the given entity
     */
    protected ModuleStepData runProcessGroupStepEnvironmentEntity(ProcessGroupStep pStep, CSSDataSource pEnvironment, @Nullable ModuleEntity pEntity,
                                                                  boolean pIsPrimarySource) {
        String methodName = "runProcessGroupStepEnvironmentEntity";
        LOG.logFineEntering(methodName, pStep, pEnvironment, pEntity);

        // A fresh fetcher is made for each step, data source and entity combination; the store
        // factory is read per call so subclasses can override it.
        ModuleStepDataFetcher dataFetcher = new ModuleStepDataFetcher(pStep, pEnvironment, pIsPrimarySource, getDataStoreFactory(), pEntity, mInstrumentationHandler);

        ModuleStepData stepEnvData = dataFetcher.fetch();
        
        LOG.logFineExiting(methodName);
        return stepEnvData;
    }

    /**
     * @return Get a data record store factory to use for data storage during the data fetching process
     */
    protected DataRecordStoreFactory getDataStoreFactory() {
        return mInput.getDataRecordStoreFactory();
    }

    /**
     * Ensures that the process input is correct
     */
    private void sanitizeInput() {
        new ModuleStepProcessorInputSanitizer().sanitize(mInput);
    }
}
