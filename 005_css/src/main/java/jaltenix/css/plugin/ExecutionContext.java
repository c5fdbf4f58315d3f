/*
 * Serializable settings for one plugin execution. They are written to internal/context.ser and
 * read back by the worker, which resets the root directories and separator for the machine it runs
 * on. The directory getters join the current root, the separator and a fixed subdirectory name at
 * call time. Because of that they follow any later setter call and hold no cached path.
 */
package jaltenix.css.plugin;

import jaltenix.css.plugin.input.PluginProcessInput;

import java.io.File;
import java.io.Serial;
import java.io.Serializable;

public class ExecutionContext implements Serializable, Cloneable {
    @Serial
    private static final long serialVersionUID = 6875636600496993201L;
    private Long mRequestId;
    private String mRequestName;
    private String mOutputTitle;
    private Long mExecutionId;
    private String mRequestedBy;
    private Long mPluginVersionId;
    private PluginProcessInput mPluginProcessInput;
    private String mApplicationRootDirectory;
    private String mExecutionRootDirectory;
    /**
     * Defaults to the separator of the JVM that built the object; since the field is serialized,
     * the worker sets it again to its own.
     */
    private String mPathSeparator = File.separator;
    private String mCssVersion;
    private String mPluginVersion;
    private String mExecInternalKey;

    public Long getExecutionId() {
        return mExecutionId;
    }

    public void setExecutionId(Long pExecutionId) {
        mExecutionId = pExecutionId;
    }

    public Long getRequestId() {
        return mRequestId;
    }

    public void setRequestId(Long pRequestId) {
        mRequestId = pRequestId;
    }

    public String getRequestedBy() {
        return mRequestedBy;
    }

    public void setRequestedBy(String pRequestedBy) {
        mRequestedBy = pRequestedBy;
    }

    public String getApplicationRootDirectory() {
        return mApplicationRootDirectory;
    }

    public void setApplicationRootDirectory(String pApplicationRootDirectory) {
        mApplicationRootDirectory = pApplicationRootDirectory;
    }

    public String getExecutionRootDirectory() {
        return mExecutionRootDirectory;
    }

    public void setExecutionRootDirectory(String pExecutionRootDirectory) {
        mExecutionRootDirectory = pExecutionRootDirectory;
    }

    public String getPathSeparator() {
        return mPathSeparator;
    }

    public void setPathSeparator(String pPathSeparator) {
        mPathSeparator = pPathSeparator;
    }

    /**
     * With root "/x/run" and "/" this gives "/x/run/internal". The launcher and the worker find
     * context.ser, result.ser, exception.ser and signals/abort under this directory.
     */
    public String getInternalDirectory() {
        return getExecutionRootDirectory() +
                getPathSeparator() +
                ExecutionConstants.INTERNAL_SUBDIRECTORY;
    }

    public String getTempDirectory() {
        return getExecutionRootDirectory() +
                getPathSeparator() +
                ExecutionConstants.TEMP_SUBDIRECTORY;
    }

    public String getInputDirectory() {
        return getExecutionRootDirectory() +
                getPathSeparator() +
                ExecutionConstants.INPUT_SUBDIRECTORY;
    }

    public String getOutputDirectory() {
        return getExecutionRootDirectory() +
                getPathSeparator() +
                ExecutionConstants.OUTPUT_SUBDIRECTORY;
    }

    /**
     * With app root "/app", code "P" and version "1" this gives "/app/plugins/P/1".
     */
    public String getPluginVersionDirectory(String pPluginCode, String pPluginVersion) {
        return getApplicationRootDirectory() +
                getPathSeparator() +
                ExecutionConstants.PLUGINS_DIRECTORY +
                getPathSeparator() +
                pPluginCode +
                getPathSeparator() +
                pPluginVersion;
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares the same PluginProcessInput instance
     * with the original.
     */
    @Override
    public ExecutionContext clone() {
        try {
            return (ExecutionContext)super.clone();
        } catch (CloneNotSupportedException e) {
            //this should never happen...fail fast
            throw new AssertionError();
        }
    }

    public PluginProcessInput getPluginProcessInput() {
        return mPluginProcessInput;
    }

    public void setPluginProcessInput(PluginProcessInput pPluginProcessInput) {
        mPluginProcessInput = pPluginProcessInput;
    }

    public Long getPluginVersionId() {
        return mPluginVersionId;
    }

    public void setPluginVersionId(Long pPluginVersionId) {
        mPluginVersionId = pPluginVersionId;
    }

    /**
     * The request name, output title, versions and internal key are not included.
     */
    @Override
    public String toString() {
        return "ExecutionContext{" +
                "mApplicationRootDirectory='" + mApplicationRootDirectory + '\'' +
                ", mRequestId=" + mRequestId +
                ", mExecutionId=" + mExecutionId +
                ", mRequestedBy='" + mRequestedBy + '\'' +
                ", mPluginVersionId=" + mPluginVersionId +
                ", mPluginProcessInput=" + mPluginProcessInput +
                ", mExecutionRootDirectory='" + mExecutionRootDirectory + '\'' +
                ", mPathSeparator='" + mPathSeparator + '\'' +
                '}';
    }

    public String getCssVersion() {
        return mCssVersion;
    }

    public void setCssVersion(String pCssVersion) {
        mCssVersion = pCssVersion;
    }

    public String getPluginVersion() {
        return mPluginVersion;
    }

    public void setPluginVersion(String pPluginVersion) {
        mPluginVersion = pPluginVersion;
    }

    public String getRequestName() {
        return mRequestName;
    }

    public void setRequestName(String pRequestName) {
        mRequestName = pRequestName;
    }

    public String getExecInternalKey() {
        return mExecInternalKey;
    }

    public void setExecInternalKey(String pExecInternalKey) {
        mExecInternalKey = pExecInternalKey;
    }

    public String getOutputTitle() {
        return mOutputTitle;
    }

    public void setOutputTitle(String pOutputTitle) {
        mOutputTitle = pOutputTitle;
    }
}
