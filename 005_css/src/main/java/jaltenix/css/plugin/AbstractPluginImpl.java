/*
 * Base class for a plugin run: a subclass receives the ExecutionContext, implements validate and
 * execute, and may override cleanup and abort. The worker calls validate, then execute, then
 * cleanup, while the launcher's polling thread calls abort when it sees an abort signal file.
 * Abort state is read from the process-wide SignalCache, so isAbortReceived turns true only after
 * the launcher has checked the signal file. getProcessOrchestratorInput turns the context's
 * PluginProcessInput into a ProcessOrchestratorInput: it orders and maps the data sources, splits
 * the run options into RunOptionEnum keys and output preferences, and picks the output document
 * set from the run type.
 */
package jaltenix.css.plugin;

import jaltenix.css.core.environment.CSSBaselineSource;
import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.output.document.OutputDocumentType;
import jaltenix.css.core.output.document.interfaces.IOutputDocument;
import jaltenix.css.core.output.manager.OutputDocumentSet;
import jaltenix.css.core.process.datafetching.datastore.DefaultDataRecordStoreFactory;
import jaltenix.css.core.util.CoreUtils;
import jaltenix.css.orchestration.CSSRunTypeEnum;
import jaltenix.css.orchestration.ProcessOrchestratorInput;
import jaltenix.css.orchestration.RunOptionEnum;
import jaltenix.css.plugin.input.PluginDataSourceInput;
import jaltenix.css.plugin.input.PluginProcessInput;
import jaltenix.ff.common.core.exceptions.FlexCheckedException;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public abstract class AbstractPluginImpl {
    private static final String CLZ_NAM = AbstractPluginImpl.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    /**
     * Set once in the constructor and never replaced; every path and request value below is read
     * through it.
     */
    private final ExecutionContext mExecutionContext;

    public AbstractPluginImpl(ExecutionContext pExecutionContext) {
        mExecutionContext = pExecutionContext;
    }

    public ExecutionContext getExecutionContext() {
        return mExecutionContext;
    }

    public abstract PluginResult execute() throws FlexCheckedException;

    public abstract void validate() throws FlexCheckedException;

    /**
     * The worker calls this in a finally block after execute, also when execute throws; anything
     * thrown here is logged there and swallowed.
     */
    public void cleanup() {
        //do nothing
    }

    /**
     * The flag is set by PluginLauncher.isAbortSignaled, which polls every two seconds, so a long
     * execute can check this between units of work to stop early.
     */
    protected boolean isAbortReceived() {
        var signalCache = SignalCache.singleton();
        return signalCache.isAbortSignal();
    }

    /**
     * The default does nothing. The launcher calls it on its polling thread, not the worker
     * thread, while execute may still be running, and then throws the abort exception without
     * waiting.
     */
    protected void abort() throws FlexCheckedException {
    }

    /**
     * pDataSourceMapper is applied only to ENVIRONMENT sources; baseline sources are built here
     * from their name and properties.
     */
    protected ProcessOrchestratorInput getProcessOrchestratorInput(Function<PluginDataSourceInput, CSSDataSource> pDataSourceMapper) {
        final String methodName = "getProcessOrchestratorInput";
        LOG.logFinerEntering(methodName, pDataSourceMapper);

        final PluginProcessInput pluginInput = getExecutionContext().getPluginProcessInput();
        final ProcessOrchestratorInput input = new ProcessOrchestratorInput();

        input.setEntities(pluginInput.getEntities());
        input.setModuleSteps(pluginInput.getSteps());
        input.setRequestName(getExecutionContext().getRequestName());
        input.setOutputTitle(getExecutionContext().getOutputTitle());
        input.setRunType(pluginInput.getRunType());

        // Data record store files go under the execution root's temp subdirectory.
        File tempDir = new File(getExecutionContext().getTempDirectory());
        DefaultDataRecordStoreFactory factory = new DefaultDataRecordStoreFactory(tempDir);
        input.setDataRecordStoreFactory(factory);

        // Sources are sorted by sort number before mapping, so the list order is fixed by that
        // number. The switch names both types and has no default, so a new type constant needs a
        // case here.
        input.setDataSources(pluginInput.getDataSources().stream()
                .sorted(Comparator.comparing(PluginDataSourceInput::getSortNumber))
                .map(pds -> switch (pds.getType()) {
                    case ENVIRONMENT -> pDataSourceMapper.apply(pds);
                    case BASELINE_REQUEST -> new CSSBaselineSource(pds.getName(), pds.getProperties());
                }).toList());

        Map<RunOptionEnum, Serializable> runOptions = new HashMap<>();
        Map<String, Serializable> userPrefs = new HashMap<>();

        // A key that exactly matches a RunOptionEnum constant becomes a run option; valueOf is
        // case-sensitive and throws for any other key, and the catch routes that key to the output
        // preferences instead.
        pluginInput.getRunOptions().forEach((key, value) -> {
            try {
                runOptions.put(RunOptionEnum.valueOf(key), value);
            } catch (Exception e) {
                userPrefs.put(key, value);
            }
        });
        input.setRunOptions(runOptions);
        input.setOutputPreferences(userPrefs);
        input.setOutputDocSet(getOutputDocumentSetFromInput(pluginInput));
        LOG.logFinerExiting(methodName, input);
        return input;
    }

    private OutputDocumentSet<? extends IOutputDocument> getOutputDocumentSetFromInput(
            PluginProcessInput pInput) {
        File parentDirectory = new File(getExecutionContext().getOutputDirectory());
        OutputDocumentType outputType;

        // Baseline runs always write XML named "data" and ignore OUTPUT_FORMAT.
        if (pInput.getRunType() == CSSRunTypeEnum.BASELINE) {
            return new OutputDocumentSet<>(OutputDocumentType.XML,
                    "data",
                    parentDirectory);
        } else {
            // Every other run type needs OUTPUT_FORMAT in the raw run options, else it fails here.
            // Its toString must name an OutputDocumentType constant, and the run type then checks
            // that the format is allowed for it.
            Serializable outputFormatRunOption = pInput.getRunOptions().get("OUTPUT_FORMAT");
            if (outputFormatRunOption == null) {
                throw new FlexRuntimeException("Run Option - Output Format");
            }
            outputType = OutputDocumentType.valueOf(outputFormatRunOption.toString());
            pInput.getRunType().verifyAcceptableOutputFormat(outputType);
            String fileNameSuffix = "-report";
            if (CSSRunTypeEnum.COMPARE_ENVIRONMENT == pInput.getRunType()) {
                fileNameSuffix = "-compare";
            } else if (CSSRunTypeEnum.COMPARE_ENTITY == pInput.getRunType()) {
                fileNameSuffix = "-compare entity";
            }
            // The name is capped at 255 minus the suffix length minus 10: "-report" (7) gives 238,
            // "-compare" (8) gives 237, "-compare entity" (15) gives 230.
            String sanitizedRequestName = CoreUtils.sanitizeFilename(mExecutionContext.getRequestName(), 255 - fileNameSuffix.length() - 10);
            return new OutputDocumentSet<>(outputType, sanitizedRequestName + fileNameSuffix, parentDirectory);
        }
    }
}
