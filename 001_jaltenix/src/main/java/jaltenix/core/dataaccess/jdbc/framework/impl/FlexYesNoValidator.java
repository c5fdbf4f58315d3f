package jaltenix.core.dataaccess.jdbc.framework.impl;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;

/**
 * Static List Of Values validator to validate that the attributes can only have 'Y' or 'N'.
 */
@SuppressWarnings("unused")
public class FlexYesNoValidator<R extends FlexDBRow<?, R>> extends FlexStaticLOVValidator<R> {

    public FlexYesNoValidator(FlexDBTable<R> pDef, int pAttributeIndex) {
        // The allowed values are passed as one comma-separated string.
        super(pDef, pAttributeIndex, "Y,N");
    }

}
