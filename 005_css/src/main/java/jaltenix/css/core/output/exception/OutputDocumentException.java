/*
 * Unchecked exception for output document failures, carrying a message and, optionally, the cause.
 */
package jaltenix.css.core.output.exception;

public class OutputDocumentException extends RuntimeException {

    public OutputDocumentException(String message) {
        super(message);
    }

    public OutputDocumentException(String message, Throwable e) {
        super(message, e);
    }
}
