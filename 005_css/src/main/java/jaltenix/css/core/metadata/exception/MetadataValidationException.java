package jaltenix.css.core.metadata.exception;

/**
 * Parent for all metadata validation exceptions
 */
public class MetadataValidationException extends RuntimeException {
    public MetadataValidationException(String message) {
        super(message);
    }

    /**
     * The no-argument form lets subclasses build their message lazily in getMessage instead.
     */
    public MetadataValidationException() {
    }
}
