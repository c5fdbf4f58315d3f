/*
 * Rejects a string longer than a configured maximum and names the field by its display name in the
 * raised error. The limit is set through the chainable setLengthPrecision before validate is
 * called.
 */
package jaltenix.core.dataaccess.jdbc.framework.impl;

import jaltenix.core.dataaccess.exceptions.FlexAPIException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

public class StringValueLengthValidator {
    private static final String CLZ_NAM = StringValueLengthValidator.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    private final String mDisplayName;
    private Long mLengthPrecision;

    public StringValueLengthValidator(String pDisplayName) {
        mDisplayName = pDisplayName;
    }

    public StringValueLengthValidator setLengthPrecision(Long pLengthPrecision) {
        mLengthPrecision = pLengthPrecision;
        return this;
    }

    public void validate(final String pValue) {
        final String methodName = "validate";
        LOG.logFinerEntering(methodName, new Object[] {pValue});
        // Empty values pass unchecked, as does any value when the limit is null or not positive.
        // With a limit of 10, a 10-character value passes and an 11-character one throws
        // FCDA-00522.
        if (FlexCommonUtils.isNotEmpty(pValue) && mLengthPrecision != null && mLengthPrecision > 0) {
            int valueLength = pValue.length();
            if (valueLength > mLengthPrecision.intValue()) {
                throw new FlexAPIException("FCDA-00522", mDisplayName, mLengthPrecision);
            }
        }
        LOG.logFinerExiting(methodName);
    }
}
