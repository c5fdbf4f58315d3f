/*
 * Wraps a plugin zip file on disk. The constructor reads plugin.json from the zip root and fills
 * code, name, application type, version and description, and it throws FlexAPIException if the
 * file can't be read, plugin.json is absent, or any of those attributes is missing or empty. From
 * code and version it derives the install directory, root/code/version, and checks that each name
 * is a single directory level. extractToPluginDirectoryOnServer unpacks the zip there and moves
 * the one ConfigSnapshotCore*.jar from lib to core, so that jar is not among the lib URLs
 * ActivePluginDetails later loads. ActivePluginDetails also reads plugin.json from this directory.
 */
package jaltenix.css.model.plugin;

import jaltenix.core.dataaccess.exceptions.FlexAPIException;
import jaltenix.css.model.CSSServer;
import jaltenix.ff.common.core.exceptions.FlexCheckedException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.pojos.BasePOJO;
import jaltenix.ff.common.core.utils.FlexCommonUtils;
import jaltenix.ff.common.core.utils.FlexFileUtils;
import jaltenix.ff.common.core.utils.FlexJsonUtils;
import jaltenix.ff.common.core.utils.FlexTimeWatch;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a zip file on the file system with contents of a plugin. An instance of this class is not a
 * guarantee that the zip file exists.
 */
public class PluginZIP extends BasePOJO
{
    private final static String CLZ_NAM = PluginZIP.class.getName();
    private final static FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    private static final long serialVersionUID = 4826168899863616940L;

    /**
     * The zip file itself; the other fields are set only while the constructor reads plugin.json.
     */
    private final File mPluginZipFile;

    private String mPluginCode;
    private String mPluginName;
    private String mDescription;
    private String mPluginVersion;
    private String mApplicationType;

    public PluginZIP(File pPluginZipFile)
    {
        mPluginZipFile = pPluginZipFile;
        LOG.logInfo("init()", "Read plugin zip {0}", pPluginZipFile);
        // Only opening and closing the file raise the IOException wrapped here; read and parse
        // failures arrive already as FlexAPIException from readPluginJSONFromZip.
        try (FileInputStream fis = new FileInputStream(pPluginZipFile))
        {
            readPluginJSONFromZip(fis);
        }
        catch (IOException pE)
        {
            throw new FlexAPIException(pE, "CSSML-01003");
        }
    }

    /**
     * Example: code "abc" and version "1.2" give root/abc/1.2. A code of "../x" normalizes outside
     * root, and "a/b" has root/a as its parent, so both are rejected before the path is built.
     */
    public static String getPluginVersionDirectoryOnServer(String pPluginCode, String pPluginVersion)
    {
        File rootDir = CSSServer.singleton().getPluginsInstallRootDirectory();
        File codeDir = resolveDirectChild(rootDir, pPluginCode, "code");
        // The returned File is discarded; this call only checks that the version is a direct child
        // of the code directory.
        resolveDirectChild(codeDir, pPluginVersion, "version");
        return rootDir.getAbsolutePath()
                + File.separator
                + pPluginCode
                + File.separator
                + pPluginVersion;
    }

    /**
     * Normalizes the joined path and accepts it only when its parent equals the normalized parent.
     * For example, "" resolves to the parent itself, whose parent differs, so it is rejected. A
     * name that isn't a valid path raises InvalidPathException, which is reported with the same
     * error.
     */
    private static File resolveDirectChild(File pParent, String pName, String pAttribute)
    {
        try
        {
            Path parent = pParent.getAbsoluteFile().toPath().normalize();
            Path child = parent.resolve(String.valueOf(pName)).normalize();
            if (!parent.equals(child.getParent()))
            {
                throw new FlexAPIException("CSSML-01011", pAttribute);
            }
            return child.toFile();
        }
        catch (InvalidPathException pE)
        {
            throw new FlexAPIException(pE, "CSSML-01011", pAttribute);
        }
    }

    public String getPluginCode()
    {
        return mPluginCode;
    }

    public String getPluginName()
    {
        return mPluginName;
    }

    public String getPluginVersion()
    {
        return mPluginVersion;
    }

    public String getPluginDirectoryOnServer()
    {
        return getPluginVersionDirectoryOnServer(getPluginCode(), getPluginVersion());
    }

    public boolean pluginExistsOnFileSystem()
    {
        File file = new File(getPluginDirectoryOnServer());
        // Exists and is non-empty; if the path exists but can't be listed, such as a plain file,
        // list returns null and requireNonNull throws NullPointerException.
        return file.exists() &&
            Objects.requireNonNull(file.list(), "Unable to list directory " + file).length > 0;
    }

    private void readPluginJSONFromZip(InputStream pInputStream)
    {
        final String methodName = "readPluginJSONFromZip";
        LOG.logInfoEntering(methodName, pInputStream);
        FlexTimeWatch watch = new FlexTimeWatch(LOG, "readPluginJSONFromZip");

        try (ZipInputStream pZipInputStream = new ZipInputStream(pInputStream))
        {
            boolean pluginJsonFileFound = false;

            // Walks every entry until getNextEntry returns null; if several entries match, the
            // last one's values win.
            while (true)
            {
                try
                {
                    ZipEntry ze = pZipInputStream.getNextEntry();
                    if (ze == null)
                    {
                        break;
                    }
                    // else have an entry to process
                    
                    String currentEntryName = ze.getName();
                    // The comparison ignores case but needs the name to be exactly plugin.json, so
                    // "PLUGIN.JSON" matches while "lib/plugin.json" does not.
                    String ceLowerCase = currentEntryName.toLowerCase(); // for comparison
                    if (ceLowerCase.equals("plugin.json"))
                    {
                        pluginJsonFileFound = true;
                        
                        LOG.logInfo(methodName, "Found plugin.json in zip file");

                        // read contents into byte array, up to the end of the entry (its size may be unknown)
                        byte[] data = pZipInputStream.readAllBytes();
                        
                        // got file content as array of bytes - get a String from it
                        JSONObject json = FlexJsonUtils.getJSON(new String(data, StandardCharsets.UTF_8));
                        // Each of the five attributes is required and must be a non-empty string,
                        // or the constructor fails.
                        mPluginCode = readPluginJSONAttribute(json, "code");
                        mPluginName = readPluginJSONAttribute(json, "name");
                        mApplicationType = readPluginJSONAttribute(json, "applicationType");                         
                        mPluginVersion = readPluginJSONAttribute(json, "version");
                        mDescription = readPluginJSONAttribute(json, "description");

                        LOG.logInfo(methodName, "Parsed plugin.json file {0}", this);
                    }
                }
                finally
                {
                    // closeEntry runs even for entries that were skipped, which moves the stream
                    // to the next entry.
                    pZipInputStream.closeEntry();
                }
            }
            
            // This is the same error code ActivePluginDetails raises when plugin.json is missing
            // from the installed directory.
            if (pluginJsonFileFound == false)
            {
                throw new FlexAPIException("CSSML-01007");
            }
        }
        catch (FlexAPIException fapie)
        {
            // Rethrown unchanged so attribute and missing-file errors keep their own codes instead
            // of being rewrapped by the generic catch below.
            throw fapie;
        }
        catch (Exception e)
        {
            // Catches anything else, such as a corrupt zip or JSON that can't be parsed.
            throw new FlexAPIException(e, "CSSML-01002");
        }

        // Reached only on success; on failure the watch is left running.
        watch.stop();
        LOG.logInfoExiting(methodName);
    }
    
    /**
     * A missing key gives CSSML-01010. A key that getString can't return as a string, or whose
     * value is empty, gives CSSML-01011.
     */
    private String readPluginJSONAttribute(JSONObject pJson, String pAttribute)
    {
        final String methodName = "readPluginJSONAttribute";
        LOG.logInfoEntering(methodName, pAttribute);
        
        String value = null;
        if (pJson.has(pAttribute))
        {
            try
            {
                value = pJson.getString(pAttribute);
                if (FlexCommonUtils.isEmpty(value))
                {
                    throw new FlexAPIException("CSSML-01011", pAttribute);
                }
            }
            catch(JSONException je)
            {
                LOG.logFine(methodName, "Failure reading attribute {0} - {1}", pAttribute, je.getMessage());
                throw new FlexAPIException("CSSML-01011", pAttribute);
            }
            
            LOG.logInfoExiting(methodName, value);
            return value;
        }
        else
        {
            throw new FlexAPIException("CSSML-01010", pAttribute);
        }
    }

    public String getPluginZipFileName()
    {
        return mPluginZipFile.getName();
    }

    public File getPluginZipFile()
    {
        return mPluginZipFile;
    }

    public String getApplicationType()
    {
        return mApplicationType;
    }

    public String getDescription()
    {
        return mDescription;
    }

    /**
     * Expand the plugin zip file to the appropriate location on the server and move the
     * plugins core jar from the lib folder to the core folder.
     * 
     * @throws FlexCheckedException
     * 
     */
    public void extractToPluginDirectoryOnServer() throws FlexCheckedException
    {
        final String methodName = "extractToPluginDirectoryOnServer";

        // The directory comes from the zip's own code and version, checked by
        // getPluginVersionDirectoryOnServer.
        String pluginVersionDir = getPluginDirectoryOnServer();
        File path = new File(pluginVersionDir);
        FlexFileUtils.ensureDirectory(path);

        LOG.logInfo(methodName, "Extracting plugin zip {0} to {1}",
                    mPluginZipFile, path);
        // The lib folder that is searched next comes from the zip's contents.
        FlexFileUtils.unZip(mPluginZipFile, path);

        // move the plugins core jar to a 'core' folder
        File coreDir = new File(pluginVersionDir, "core");
        FlexFileUtils.ensureDirectory(coreDir);

        File matchingFile = findConfigSnapshotPluginsCoreJarInLib(pluginVersionDir);
        LOG.logInfo(methodName, "Move {0} to {1}", matchingFile, coreDir);
        try
        {
            // Files.move without options throws FileAlreadyExistsException when core already holds
            // a file of that name, and that is wrapped here like any other IOException.
            Files.move(matchingFile.toPath(), new File(coreDir, matchingFile.getName()).toPath());
        }
        catch(IOException pE)
        {
            throw new FlexAPIException(pE, "CSSML-01009");
        }
    }

    private File findConfigSnapshotPluginsCoreJarInLib(String pluginVersionDir)
    {
                // This finds the jar file that contains all the core plugins classes. It does this by looking
                // for a jar file with a name starting with "ConfigSnapshotCore" and ending with ".jar".
                // Exactly one such jar is expected in the lib folder.
                FilenameFilter filter = (dir, name) -> name.startsWith("ConfigSnapshotCore")
                        && name.endsWith(".jar");

                // The prefix match is case-sensitive; listFiles returns null if lib is missing
                // after extraction.
                File[] matchingFiles = new File(pluginVersionDir, "lib").listFiles(filter);
                if (matchingFiles == null)
                {
                    // throw error if can't list files in folder - probably folder doesn't exist
                    String msg = "Unable to list folder [" + new File(pluginVersionDir, "lib") + "].";
                    throw new FlexAPIException("CSSML-01009", msg);
                }
                // Exactly one match is required; for example, ConfigSnapshotCore-a.jar together
                // with ConfigSnapshotCore-b.jar is reported as more than one.
                if (matchingFiles.length != 1)
                {
                    String msg;
                    if (matchingFiles.length == 0)
                    {
                        msg = "ConfigSnapshotPluginsCore jar not found in plugin lib folder";
                    }
                    else
                    {
                        msg = "More than one ConfigSnapshotPluginsCore jar found in plugin lib folder";
                    }
                    throw new FlexAPIException("CSSML-01009", msg);
                }
        return matchingFiles[0];
    }

    /**
     * Delete the temporary plugin zip file.
     */
    public void deletePluginZipFile()
    {
        final String methodName = "deletePluginZipFile";

        LOG.logInfo(methodName, "Delete temporary plugin zip file {0}",
                    mPluginZipFile);

        FlexFileUtils.deleteFileSafely(mPluginZipFile);
    }

}
