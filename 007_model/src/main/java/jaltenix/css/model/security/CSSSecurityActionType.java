/*
 * Maps each action that CSS knows about to the shared FlexSecurityActionType object that backs it.
 * Six constants come from CSSAccessChecker's inherited action types, and REPORT comes from
 * CSSSecurityConstants.
 */
package jaltenix.css.model.security;

import jaltenix.core.services.security.FlexSecurityActionType;

public enum CSSSecurityActionType {
    READ(CSSAccessChecker.READ_ACTION_TYPE),
    CREATE(CSSAccessChecker.CREATE_ACTION_TYPE),
    /**
     * UPDATE wraps the constant named CREATEUPDATE_ACTION_TYPE, not a plain update type.
     */
    UPDATE(CSSAccessChecker.CREATEUPDATE_ACTION_TYPE),
    DELETE(CSSAccessChecker.DELETE_ACTION_TYPE),
    EXECUTE(CSSAccessChecker.EXECUTE_ACTION_TYPE),
    GRANTPERMISSIONS(CSSAccessChecker.GRANTPERMISSIONS_ACTION_TYPE),
    REPORT(CSSSecurityConstants.REPORT_ACTION_TYPE);

    private final FlexSecurityActionType mFlexSecurityActionType;

    CSSSecurityActionType(FlexSecurityActionType pFlexSecurityActionType) {
        mFlexSecurityActionType = pFlexSecurityActionType;
    }

    public FlexSecurityActionType getFlexSecurityActionType() {
        return mFlexSecurityActionType;
    }

    /**
     * Reads the label from the wrapped action type, so it changes only when that shared object
     * changes.
     */
    public String getDisplayName() {
        return mFlexSecurityActionType.getName();
    }
}
