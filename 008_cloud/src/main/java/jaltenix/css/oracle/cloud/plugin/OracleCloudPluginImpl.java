/*
 * Runs an Oracle Cloud process for the execution context handed in by the plugin framework.
 * validate rejects a context without process input or with no steps. execute builds a metadata
 * cache over OracleCloudMetadataSource and turns each data source into an OracleCloudEnvironment
 * that is set up before use. It then runs the ProcessOrchestrator with the Oracle Cloud run option
 * resolver. cleanup cleans up the data sources remembered by execute, so calling it before
 * execute, or after validate fails, cleans nothing.
 */
package jaltenix.css.oracle.cloud.plugin;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.metadata.cache.MetadataCache;
import jaltenix.css.oracle.cloud.environment.OracleCloudEnvironment;
import jaltenix.css.oracle.cloud.metadata.OracleCloudMetadataSource;
import jaltenix.css.oracle.cloud.runoption.OracleCloudRunOptionResolver;
import jaltenix.css.orchestration.ProcessOrchestrator;
import jaltenix.css.orchestration.ProcessOrchestratorInput;
import jaltenix.css.plugin.AbstractPluginImpl;
import jaltenix.css.plugin.ExecutionContext;
import jaltenix.css.plugin.PluginResult;
import jaltenix.ff.common.core.exceptions.FlexCheckedException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The Oracle Cloud plugin (the pluginImpl of plugin.json): PluginLauncher builds it with the
 * execution context, and it runs the orchestrator over the Oracle Cloud metadata, with every
 * environment data source read through OracleCloudEnvironment.
 */
public class OracleCloudPluginImpl extends AbstractPluginImpl
{
    private static final FlexLogger LOG = FlexLogger.getLogger(OracleCloudPluginImpl.class.getName());

    /**
     * Filled only by execute and read by cleanup; it is the only state shared between the two.
     */
    private final List<CSSDataSource> mDataSources = new ArrayList<>();

    public OracleCloudPluginImpl(ExecutionContext pExecutionContext)
    {
        super(pExecutionContext);
    }

    @Override
    public void validate() throws FlexCheckedException
    {
        // A null process input and an empty step list both fail with the same message.
        if (getExecutionContext().getPluginProcessInput() == null
                || FlexCommonUtils.isEmpty(getExecutionContext().getPluginProcessInput().getSteps()))
        {
            throw new FlexCheckedException("No steps to run.");
        }
    }

    @Override
    public PluginResult execute() throws FlexCheckedException
    {
        final String methodName = "execute";
        LOG.logInfoEntering(methodName, getExecutionContext());

        // The cache is keyed by the execution's internal key.
        MetadataCache metadataCache = new MetadataCache(new OracleCloudMetadataSource(), getExecutionContext().getExecInternalKey());
        // The factory runs once per data source, and setup is called before the environment is
        // handed to the orchestrator input.
        ProcessOrchestratorInput input = getProcessOrchestratorInput(pds -> {
            OracleCloudEnvironment environment = new OracleCloudEnvironment(pds.getName(), pds.getProperties());
            environment.setup();
            return environment;
        });
        // The data sources are recorded before the orchestrator runs, so cleanup still reaches
        // them if run throws.
        mDataSources.addAll(input.getDataSources());
        new ProcessOrchestrator(metadataCache, input)
                .withRunOptionResolver(new OracleCloudRunOptionResolver())
                .run();

        LOG.logInfoExiting(methodName);
        // The result carries no data; a failure surfaces as an exception from run instead.
        return new PluginResult();
    }

    @Override
    public void cleanup()
    {
        mDataSources.forEach(CSSDataSource::cleanup);
    }
}
