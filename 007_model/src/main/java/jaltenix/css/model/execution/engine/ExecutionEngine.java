/*
 * Runs one server-side execution from start to end on the shared ExecutionContext. execute first
 * fills in the application and execution root paths, then creates the working directories, then
 * pulls input artifacts into the input directory. Next it asks ExecutionAPI for a plugin execution
 * plan built from the same context and runs the lifecycle that the factory picks for that plan.
 * The output directory is saved to the default artifact repository in a finally block, so outputs
 * are stored whether the earlier steps succeed or fail. The private steps depend on this order,
 * since each reads paths that an earlier step wrote into the context.
 */
package jaltenix.css.model.execution.engine;

import jaltenix.css.model.CSSServer;
import jaltenix.css.model.api.ExecutionAPI;
import jaltenix.css.model.execution.plugin.PluginExecutionPlan;
import jaltenix.css.model.execution.plugin.lifecycle.PluginExecutionLifecycle;
import jaltenix.css.model.execution.plugin.lifecycle.PluginExecutionLifecycleFactory;
import jaltenix.css.model.integration.artifactrepository.ArtifactRepositoryIntegrationFactory;
import jaltenix.css.plugin.ExecutionContext;
import jaltenix.css.plugin.input.PluginDataSourceInput;
import jaltenix.ff.common.core.exceptions.FlexCheckedException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexFileUtils;

import java.io.File;

public class ExecutionEngine {

    private static final String CLZ_NAM = ExecutionEngine.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
    private final ExecutionContext mServerExecutionContext;

    public ExecutionEngine(ExecutionContext pServerExecutionContext) {
        mServerExecutionContext = pServerExecutionContext;
    }

    public void execute() throws FlexCheckedException {
        final String methodName = "execute";
        LOG.logInfoEntering(methodName);

        try {
            initializeServerContext();
            initializeServerWorkingDirectory();
            extractInputFilesFromRepository();

            PluginExecutionPlan plan = new ExecutionAPI().getPluginExecutionPlan(mServerExecutionContext);

            PluginExecutionLifecycle pluginLifecycle = PluginExecutionLifecycleFactory.getInstance(plan);
            pluginLifecycle.execute();
        } finally {
            // Runs on success and on failure; if saving throws while an earlier exception is
            // already propagating, the save exception replaces the original one for the caller.
            saveOutputFiles();
        }

        LOG.logInfoExiting(methodName);
    }

    private void initializeServerContext() {
        final String methodName = "initializeServerContext";
        LOG.logInfoEntering(methodName);

        mServerExecutionContext.setApplicationRootDirectory(
                CSSServer.singleton().getApplicationRootDirectory().getAbsolutePath());

        // The execution root is the application root plus "work" plus the execution id, joined
        // with File.separator; for example, root /opt/app and id 42 give /opt/app/work/42 on Unix.
        mServerExecutionContext.setExecutionRootDirectory(
                mServerExecutionContext.getApplicationRootDirectory() +
                        File.separator + "work" +
                        File.separator + mServerExecutionContext.getExecutionId());

        LOG.logInfoExiting(methodName);
    }

    private void initializeServerWorkingDirectory() {
        final String methodName = "initializeServerWorkingDirectory";
        LOG.logInfoEntering(methodName);

        // ensure the directories exist
        FlexFileUtils.ensureDirectory(new File(mServerExecutionContext.getApplicationRootDirectory()));
        // The application root is ensured first, so the parent exists before the execution root
        // beneath it is created.
        FlexFileUtils.ensureDirectory(new File(mServerExecutionContext.getExecutionRootDirectory()));
        FlexFileUtils.ensureDirectory(new File(mServerExecutionContext.getInputDirectory()));
        FlexFileUtils.ensureDirectory(new File(mServerExecutionContext.getInternalDirectory()));
        FlexFileUtils.ensureDirectory(new File(mServerExecutionContext.getOutputDirectory()));
        FlexFileUtils.ensureDirectory(new File(mServerExecutionContext.getTempDirectory()));

        LOG.logInfoExiting(methodName);
    }

    private void extractInputFilesFromRepository() throws FlexCheckedException {
        final String methodName = "extractInputFilesFromRepository";
        LOG.logInfoEntering(methodName);

        for (PluginDataSourceInput source : mServerExecutionContext.getPluginProcessInput().getDataSources()) {
            // Only sources whose type uses artifacts are fetched; all other data sources are
            // skipped here.
            if (source.getType().usesArtifacts()) {
                // The "__FILE_LOCATION" property must hold a Long, because the cast fails for any
                // other type. That failure ends execute, but saveOutputFiles still runs. Each
                // source's files land in a subdirectory of the input directory named after this
                // id; for example, id 7 gives <input directory>/7.
                Long executionId = (Long) source.getProperties().get("__FILE_LOCATION");
                LOG.logInfo(methodName, "Extract input files for request {0} with execution {1}.", new Object[]{source.getSourceId(), executionId});
                ArtifactRepositoryIntegrationFactory.singleton()
                        .getDefault()
                        .retrieve(
                                executionId,
                                new File(mServerExecutionContext.getInputDirectory(), "" + executionId));
            }
        }

        LOG.logInfoExiting(methodName);
    }

    private void saveOutputFiles() throws FlexCheckedException {
        final String methodName = "saveOutputFiles";
        LOG.logInfoEntering(methodName);

        // The whole output directory is stored under this execution's own id.
        ArtifactRepositoryIntegrationFactory.singleton()
                .getDefault()
                .save(mServerExecutionContext.getExecutionId(),
                        new File(mServerExecutionContext.getOutputDirectory()));

        LOG.logInfoExiting(methodName);
    }
}
