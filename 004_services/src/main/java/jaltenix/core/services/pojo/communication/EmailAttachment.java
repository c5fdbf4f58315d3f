/*
 * Holds one email attachment, taken either from an open input stream with a name and MIME type or
 * from a file with a name; setters let either source be changed afterwards.
 */
package jaltenix.core.services.pojo.communication;

import jaltenix.ff.common.core.pojos.BasePOJO;

import java.io.File;
import java.io.InputStream;

public class EmailAttachment extends BasePOJO {

    private static final long serialVersionUID = -2240895086214915195L;

    private String mName;
    private String mMimeType;
    /**
     * Marked transient, so the stream is dropped when the attachment is serialized and reads back
     * as null, while a file-based attachment keeps its File.
     */
    private transient InputStream mInputStream;
    private File mFile;

    public EmailAttachment(InputStream pStream, String pName, String pMimeType) {
        mInputStream = pStream;
        mName = pName;
        mMimeType = pMimeType;
    }

    @Override
    public String toString() {
        // The stream is left out of the text; only the name, MIME type and file are shown.
        return this.getClass().getSimpleName() + "(Name: " + mName + ", MimeType: " + mMimeType + ", File: " + mFile
                + ")";
    }

    /**
     * The file constructor leaves the MIME type and stream null.
     */
    public EmailAttachment(File pFile, String pName) {
        mFile = pFile;
        mName = pName;
    }

    public void setName(String pName) {
        mName = pName;
    }

    public String getName() {
        return mName;
    }

    public void setMimeType(String pMimeType) {
        mMimeType = pMimeType;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public void setInputStream(InputStream pInputStream) {
        mInputStream = pInputStream;
    }

    public InputStream getInputStream() {
        return mInputStream;
    }

    public void setFile(File pFile) {
        mFile = pFile;
    }

    public File getFile() {
        return mFile;
    }

}
