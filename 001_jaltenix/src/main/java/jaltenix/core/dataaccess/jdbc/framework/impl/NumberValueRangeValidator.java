package jaltenix.core.dataaccess.jdbc.framework.impl;

import jaltenix.core.dataaccess.exceptions.FlexAPIException;
import jaltenix.ff.common.core.enums.DataTypeEnum;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

/**
 * Range validation for Integer and Long values.
 *
 */
public class NumberValueRangeValidator {
    private static final String CLZ_NAM = NumberValueRangeValidator.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    private final String mDisplayName;
    private Long mMin;
    private Long mMax;
    private String mDataType;

    public NumberValueRangeValidator(String pDisplayName) {
        mDisplayName = pDisplayName;
    }

    /**
     * Provide the min and max; a null bound is unbounded.
     */
    public NumberValueRangeValidator setRange(Long min, Long max) {
        mMin = min;
        mMax = max;
        return this;
    }

    /**
     * Provide the datatype
     * Details: The range is only checked when the datatype is Integer or Long
     */
    public NumberValueRangeValidator setDataType(String dataType) {
        mDataType = dataType;
        return this;
    }

    /**
     * Input: pValue = (string) value to set.
     * Details: This algorithm validates the Input before setting a value for an attribute.
     * Results: value is accepted or rejected.
     * Attributes: FCDA-00519
     */
    public void validate(String pValue) {
        String methodName = "validate";
        LOG.logFinerEntering(methodName, pValue);

        // Empty input, no bounds, or a type other than Integer or Long skips validation.
        if (FlexCommonUtils.isNotEmpty(pValue)) {
            if (mMin != null || mMax != null) {
                if (DataTypeEnum.Integer.name().equals(mDataType) || DataTypeEnum.Long.name().equals(mDataType)) {
                    // A value that is not a whole number is not rejected here; only the range is
                    // checked.
                    if (FlexCommonUtils.isLong(pValue) || FlexCommonUtils.isInteger(pValue)) {
                        long longValue = Long.parseLong(pValue);
                        // Both bounds are inclusive, e.g. for 1..10 both 1 and 10 pass and 11
                        // fails.
                        if ((mMin != null && longValue < mMin) ||
                                (mMax != null && longValue > mMax)) {
                            // A missing bound appears as "unbounded" in the error message.
                            throw new FlexAPIException("FCDA-00519",
                                    mDisplayName,
                                    (mMin != null ? mMin : "unbounded"),
                                    (mMax != null ? mMax : "unbounded"));
                        }
                    }
                }
            }
        }

        LOG.logFinerExiting(methodName);
    }
}
