/*
 * Runs one plugin on the launcher's background thread. call reads and deletes
 * internal/context.ser, derives the root directories again from the execution root it was given,
 * and copies the CSS and plugin version strings into CoreConstants. It then builds the named
 * AbstractPluginImpl subclass by reflection and runs it. executePlugin unpacks artifact inputs,
 * validates, and executes. After execute, whether it succeeds or throws, it zips the outputs and
 * calls cleanup. The result goes to internal/result.ser and 0 is returned, while exceptions
 * propagate to the launcher.
 */
package jaltenix.css.plugin;

import jaltenix.css.core.CoreConstants;
import jaltenix.css.plugin.input.PluginDataSourceInput;
import jaltenix.ff.common.core.exceptions.FlexCheckedException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;
import jaltenix.ff.common.core.utils.FlexFileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

public class PluginWorker implements Callable<Integer> {

    private static final String CLZ_NAM = PluginWorker.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    private final String mPluginImplClazz;
    private final String mExecutionRootDirectory;
    /**
     * Set only after the context is read and the class is built; the launcher reads it from its
     * polling thread and sees null before then.
     */
    private AbstractPluginImpl mPluginInstance;

    public PluginWorker(String pPluginImplClazz, String pExecutionRootDirectory) {
        mPluginImplClazz = pPluginImplClazz;
        mExecutionRootDirectory = pExecutionRootDirectory;
    }

    @Override
    public Integer call() throws Exception {
        SerializationUtil serializer;
        File contextFile;
        ExecutionContext context;

        serializer = SerializationUtil.getInstance();
        File internalDir = new File(mExecutionRootDirectory, ExecutionConstants.INTERNAL_SUBDIRECTORY);
        contextFile = new File(internalDir,
                ExecutionConstants.EXECUTION_CONTEXT + "." + ExecutionConstants.SERIALIZATION_FILE_EXTENSION);

        try {
            context = (ExecutionContext) serializer.deserialize(contextFile);

            //reconstitute paths - they might have changed
            String canonicalPath = new File(mExecutionRootDirectory).getCanonicalPath();
            context.setExecutionRootDirectory(canonicalPath);
            // The app root is two levels above the canonical execution root, so "/app/work/123"
            // gives "/app", which getPluginVersionDirectory later builds on.
            String appHomeDirectory = new File(canonicalPath)
                    .getParentFile()
                    .getParentFile()
                    .getAbsolutePath();
            context.setApplicationRootDirectory(appHomeDirectory);
            context.setPathSeparator(File.separator);
        } finally {
            // The context file is deleted whether or not reading it succeeded.
            serializer.deleteFile(contextFile);
        }

        // These are process-wide static fields; an empty value keeps the existing one.
        if (FlexCommonUtils.isNotEmpty(context.getCssVersion())) {
            CoreConstants.VERSION = context.getCssVersion();
        }

        if (FlexCommonUtils.isNotEmpty(context.getPluginVersion())) {
            CoreConstants.PLUGIN_VERSION = context.getPluginVersion();
        }

        // getConstructor finds only a public constructor taking ExecutionContext. The class must
        // subclass AbstractPluginImpl, or the cast throws ClassCastException.
        mPluginInstance = (AbstractPluginImpl) Class.forName(mPluginImplClazz)
                .getConstructor(ExecutionContext.class)
                .newInstance(context);
        PluginResult result = executePlugin();
        serializer.serialize(result, new File(internalDir,
                ExecutionConstants.PLUGIN_RESULT + "." + ExecutionConstants.SERIALIZATION_FILE_EXTENSION));

        return 0;
    }

    public AbstractPluginImpl getPluginInstance() {
        return mPluginInstance;
    }

    private PluginResult executePlugin() throws FlexCheckedException {
        final String methodName = "executePlugin";

        PluginResult result = null;

        unzipInputFiles();
        // validate runs outside the try, so if it throws, no output zipping or cleanup takes
        // place.
        mPluginInstance.validate();
        try {
            result = mPluginInstance.execute();
        } catch (FlexCheckedException e) {
            throw e;
        } catch (Throwable t) {
            throw new FlexCheckedException(t);
        } finally {
            // If saveOutputFiles throws, cleanup is skipped and its exception replaces any thrown
            // by execute.
            saveOutputFiles();
            try {
                if (mPluginInstance != null) {
                    mPluginInstance.cleanup();
                }
            } catch (Throwable t) {
                LOG.logWarning(methodName, t, "Plugin cleanup failed.");
            }
        }
        return result;
    }

    /**
     * For each source that uses artifacts, __FILE_LOCATION holds a Long id on entry and is
     * replaced by the folder File input/<id>. A second pass would fail the Long cast, so this runs
     * once per execution.
     */
    private void unzipInputFiles() throws FlexCheckedException {
        ExecutionContext executionContext = mPluginInstance.getExecutionContext();
        for (PluginDataSourceInput source : executionContext.getPluginProcessInput().getDataSources()) {
            if (source.getType().usesArtifacts()) {
                Long id = (Long) source.getProperties().get("__FILE_LOCATION");
                File inputFolder = new File(executionContext.getInputDirectory(), id + "");
                FlexFileUtils.ensureDirectory(inputFolder);
                source.getProperties().put("__FILE_LOCATION", inputFolder);
                File zipFile = findZipFile(inputFolder);
                // The folder is unpacked only when exactly one zip is found, and that zip is
                // deleted after extraction.
                if (zipFile != null) {
                    //decompress files
                    FlexFileUtils.unZip(zipFile, inputFolder);
                    FlexFileUtils.deleteFileSafely(zipFile);
                }
            }
        }
    }

    private File findZipFile(File pInputFolder) {
        File zipFile = null;
        File[] zipFiles = FlexFileUtils.getListOfFilesMatchingExt(pInputFolder, "zip");
        // With zero or several zip files the result is null and the folder is left as it is.
        if (zipFiles != null && zipFiles.length == 1) {
            zipFile = zipFiles[0];
        }
        return zipFile;
    }

    /**
     * A non-empty output directory is zipped into <root>/result.zip, which lies outside that
     * directory so the zip does not include itself. The directory is then deleted and recreated,
     * and the zip is moved in, leaving output/result.zip as its only entry.
     */
    private void saveOutputFiles() throws FlexCheckedException {
        ExecutionContext context = mPluginInstance.getExecutionContext();
        File outputDir = new File(context.getOutputDirectory());
        if (outputDir.exists()) {
            File[] files = outputDir.listFiles();
            if (files != null && files.length > 0) {
                File zipFile = new File(context.getExecutionRootDirectory(), "result.zip");
                FlexFileUtils.zip(outputDir, zipFile.getAbsolutePath());
                FlexFileUtils.deleteDirectorySafely(outputDir);
                FlexFileUtils.ensureDirectory(outputDir);
                try {
                    Files.move(zipFile.toPath(), new File(outputDir, zipFile.getName()).toPath(),
                            StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException pE) {
                    // The IOException is wrapped unchecked, and from executePlugin's finally it
                    // propagates out of call.
                    throw new RuntimeException(pE);
                }
            }
        }
    }
}
