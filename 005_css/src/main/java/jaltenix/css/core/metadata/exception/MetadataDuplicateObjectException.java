/*
 * Reports a metadata object whose code appears twice while a file loads. The three-argument
 * constructor stores the type, code and file name, and getMessage builds the text from them on
 * every call.
 */
package jaltenix.css.core.metadata.exception;

public class MetadataDuplicateObjectException extends MetadataValidationException {

    private String mObjectType;
    private String mObjectCode;
    private String mMetadataFileName;

    public MetadataDuplicateObjectException(String message) {
        super(message);
    }

    public MetadataDuplicateObjectException(String pObjectType, String pObjectCode, String pMetadataFileName) {
        mObjectType = pObjectType;
        mObjectCode = pObjectCode;
        mMetadataFileName = pMetadataFileName;
    }

    @Override
    public String getMessage() {
        // For example, ("Module", "M1", "modules.json") reads "Duplicate Module [M1] was found
        // when loading modules.json".
        return String.format("Duplicate %s [%s] was found when loading %s", mObjectType, mObjectCode, mMetadataFileName);
    }
}
