/*
 * Reports that an expected piece of metadata was absent for one object in a file. The
 * four-argument constructor keeps the missing item, the object type and code, and the file name,
 * and getMessage formats all four.
 */
package jaltenix.css.core.metadata.exception;

public class MetadataMissingAttributesException extends MetadataValidationException {
    private String mMissingObjectName;
    private String mObjectType;
    private String mObjectCode;
    private String mMetadataFileName;

    public MetadataMissingAttributesException(String message) {
        super(message);
    }

    public MetadataMissingAttributesException(String pMissingObjectName, String pObjectType, String pObjectCode, String pMetadataFileName) {
        mMissingObjectName = pMissingObjectName;
        mObjectType = pObjectType;
        mObjectCode = pObjectCode;
        mMetadataFileName = pMetadataFileName;
    }

    @Override
    public String getMessage() {
        // For example, ("fields", "Step", "S1", "steps.json") reads "No metadata was found while
        // trying to load fields for Step [S1] from file steps.json".
        return String.format("No metadata was found while trying to load %s for %s [%s] from file %s", mMissingObjectName, mObjectType, mObjectCode, mMetadataFileName);
    }
}
