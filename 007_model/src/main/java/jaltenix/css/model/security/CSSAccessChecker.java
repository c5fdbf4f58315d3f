package jaltenix.css.model.security;

import jaltenix.core.dataaccess.exceptions.FlexSecurityViolationException;
import jaltenix.core.services.security.FlexAccessChecker;
import jaltenix.core.services.security.FlexSecurityManagerFactory;
import jaltenix.core.services.security.FlexSecurityObjectType;

/**
 * Adds the report check, whose action type lives in CSSSecurityConstants rather than in the base
 * checker.
 */
public class CSSAccessChecker extends FlexAccessChecker {
    /**
     * Checks that the report action is permitted on the specified object and
     * throws a security violation otherwise.
     *
     * @param pObjectType
     * @param pObjectId
     */
    public static void checkReportAccess(FlexSecurityObjectType pObjectType, Long pObjectId) {
        // The object id is passed through, so the answer can differ between objects of the same
        // type.
        if (!FlexSecurityManagerFactory.getInstance().isActionPermitted(pObjectType.getCode(),
                CSSSecurityConstants.REPORT_ACTION_TYPE.getCode(), pObjectId)) {
            throw new FlexSecurityViolationException("CSSML-98600",
                    new Object[] { pObjectType.getName(), pObjectId });
        }
    }
}
