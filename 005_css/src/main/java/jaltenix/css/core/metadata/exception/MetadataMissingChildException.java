/*
 * Reports a child object that a parent names through a relation but that the given file does not
 * define. The six-argument constructor stores both sides of the relation plus the file, and
 * getMessage joins them into one sentence.
 */
package jaltenix.css.core.metadata.exception;

public class MetadataMissingChildException extends MetadataValidationException {
    private String mChildObjectType;
    private String mChildObjectName;
    private String mParentChildRelationName;
    private String mParentObjectType;
    private String mParentObjectName;
    private String mMissingFromFileName;

    public MetadataMissingChildException(String message) {
        super(message);
    }

    public MetadataMissingChildException(String pChildObjectType, String pChildObjectName,
                                         String pParentChildRelationName, String pParentObjectType,
                                         String pParentObjectName, String pMissingFromFileName) {
        mChildObjectType = pChildObjectType;
        mChildObjectName = pChildObjectName;
        mParentChildRelationName = pParentChildRelationName;
        mParentObjectType = pParentObjectType;
        mParentObjectName = pParentObjectName;
        mMissingFromFileName = pMissingFromFileName;
    }

    @Override
    public String getMessage() {
        // Arguments fill the placeholders in constructor order, so ("Step", "S1", "child",
        // "Module", "M1", "steps.json") yields "Step [S1] is a child of Module [M1] but is not
        // defined in steps.json".
        return String.format("%s [%s] is a %s of %s [%s] but is not defined in %s",
                mChildObjectType, mChildObjectName, mParentChildRelationName,
                mParentObjectType, mParentObjectName, mMissingFromFileName);
    }
}
