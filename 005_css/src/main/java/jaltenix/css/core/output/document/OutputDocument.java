/*
 * Base for output documents that are backed by a file. The constructor stores the target file and
 * passes its parent directory to FlexFileUtils.ensureDirectory. initializeDocument copies the
 * configured byte cap, and subclasses read it through getMaxFileBytes.
 */
package jaltenix.css.core.output.document;

import jaltenix.css.core.output.OutputConfiguration;
import jaltenix.css.core.output.document.interfaces.IOutputDocument;
import jaltenix.css.core.output.exception.OutputDocumentException;
import jaltenix.ff.common.core.utils.FlexFileUtils;

import java.io.File;

public abstract class OutputDocument implements IOutputDocument {
    /**
     * Stays 0 until initializeDocument is called.
     */
    private long mMaxFileBytes;
    private final File mFile;

    public OutputDocument(File pFile) {
        mFile = pFile;
        FlexFileUtils.ensureDirectory(mFile.getParentFile());
    }

    @Override
    public String getName() { return mFile.getName(); }

    @Override
    public File getFile() { return mFile; }

    @Override
    public String toString() { return mFile.toString(); }

    @Override
    public void initializeDocument(OutputConfiguration pOutputConfig) throws OutputDocumentException {
        mMaxFileBytes = pOutputConfig.getMaxFileSize();
    }

    public long getMaxFileBytes() { return mMaxFileBytes; }
}
