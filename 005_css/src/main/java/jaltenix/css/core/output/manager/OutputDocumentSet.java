/*
 * Holds every output document created for one document type, base filename and parent directory,
 * creating each one by reflection. Each new document's file name comes from how many documents the
 * set already holds, so the list keeps creation order and names do not repeat within one set.
 */
package jaltenix.css.core.output.manager;

import jaltenix.css.core.output.document.OutputDocumentType;
import jaltenix.css.core.output.document.interfaces.IOutputDocument;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OutputDocumentSet<T extends IOutputDocument> {
	private final OutputDocumentType mOutputDocumentType;
	private final String mFilename;
	private final File mParentDirectory;

	private final List<T> mDocuments;

	public OutputDocumentSet(OutputDocumentType pOutputDocumentType, String pFilename, File pParentDirectory) {
		mDocuments = new ArrayList<>();
		mOutputDocumentType = pOutputDocumentType;
		mFilename = pFilename;
		mParentDirectory = pParentDirectory;
	}

	public OutputDocumentType getOutputDocumentType() {
		return mOutputDocumentType;
	}

	public String getFilename() {
		return mFilename;
	}

	public File getParentDirectory() {
		return mParentDirectory;
	}

	public List<T> getDocuments() {
		return mDocuments;
	}

    @SuppressWarnings("unchecked")
    public T getNewDocument() {
        final File newFile = getNextFile();
        T doc = null;
        try {
            // The document class needs a public constructor that takes a File. A failure here is
            // rethrown unchecked and nothing is added.
            doc = (T) mOutputDocumentType.getDocClass().getConstructor(File.class).newInstance(newFile);
            mDocuments.add(doc);
        } catch (Exception pE) {
            throw new RuntimeException(pE);
        }
        return doc;
    }

	private File getNextFile() {
		// The first file has no suffix and later ones use the current count. For example, base
		// "report" with extension "xlsx" gives report.xlsx, then report_1.xlsx, then
		// report_2.xlsx.
		final String suffix = mDocuments.size() != 0 ? "_" + mDocuments.size() : "";
		return new File(mParentDirectory, String.format("%s%s.%s", mFilename, suffix, mOutputDocumentType.getFileExtension()));
	}

	@Override
	public String toString() {
		return String.format("%s - %s", mOutputDocumentType, mFilename);
	}
}
