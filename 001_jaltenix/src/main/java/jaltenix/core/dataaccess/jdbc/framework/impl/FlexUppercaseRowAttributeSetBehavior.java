package jaltenix.core.dataaccess.jdbc.framework.impl;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;

import java.io.Serializable;

/**
 * Behavior to (set) uppercase a row attribute.
 * <p>
 * This behavior works only to pre-process a String attributes; other values are returned unchanged.
 */
@SuppressWarnings("unused")
public class FlexUppercaseRowAttributeSetBehavior<R extends FlexDBRow<?, R>> extends FlexRowAttributeSetBehavior<R> {

    public FlexUppercaseRowAttributeSetBehavior(FlexDBTable<R> pFlexDBTable, int pAttributeIndex) {
        super(pFlexDBTable, pAttributeIndex);
    }

    @Override
    public Serializable adjustValue(Serializable pValue) {
        // Null and non-String values pass through unchanged.
        if (pValue != null) {
            if (pValue instanceof String) {
                // Uses the default locale for case mapping.
                return ((String) pValue).toUpperCase();
            }
        }
        return pValue;
    }


}
