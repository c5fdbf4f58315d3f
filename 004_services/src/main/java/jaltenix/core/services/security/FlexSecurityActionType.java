package jaltenix.core.services.security;

import java.io.Serializable;

/**
 * A kind of action that permissions are checked for: its code (as stored in permissions), the name shown
 * in messages, and a description.
 */
public class FlexSecurityActionType implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String mCode;
    private final String mName;
    private final String mDescription;

    public FlexSecurityActionType(String pCode, String pName, String pDescription) {
        mCode = pCode;
        mName = pName;
        mDescription = pDescription;
    }

    public String getCode() {
        return mCode;
    }

    public String getName() {
        return mName;
    }

    public String getDescription() {
        return mDescription;
    }

    /**
     * Only the code is returned, so logging or string concatenation shows the stored code, not the
     * display name or the description.
     */
    @Override
    public String toString() {
        return mCode;
    }
}
