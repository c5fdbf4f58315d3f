/*
 * Unchecked exception that keeps the name of the file being read beside the usual message and
 * optional cause, so getMessage can report both.
 */
package jaltenix.css.core.metadata.exception;

/**
 * Something occurred while attempting to read and parse some sort of
 * module metadata.
 */
public class MetadataReadException extends RuntimeException {

    private String mFilename;

    public MetadataReadException(String pFilename, String message) {
        super(message);
        mFilename = pFilename;
    }

    public MetadataReadException(String pFilename, String message, Throwable cause) {
        super(message, cause);
        mFilename = pFilename;
    }

    @Override
    public String getMessage() {
        // Appends the file to the base message, so "bad token" with "a.json" becomes "bad token |
        // File: a.json". A null file name prints as null.
        return String.format("%s | File: %s", super.getMessage(), mFilename);
    }

    public String getFilename() {
        return mFilename;
    }
}
