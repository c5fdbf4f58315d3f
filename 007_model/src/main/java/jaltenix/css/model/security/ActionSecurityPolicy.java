/*
 * Immutable description of one action that can be granted on an object type. It holds the action
 * code, the label shown for it, a description, and whether the action can also be set for
 * individual objects. Both constructors are package-private, so instances are built only inside
 * this package, as CSSSecurityPolicy does.
 */
package jaltenix.css.model.security;

public class ActionSecurityPolicy {
    private final String mActionType;

    private final String mActionDisplayName;

    private final String mDescription;

    /**
     * When true, this action can be overridden per object instead of only globally.
     */
    private final boolean mObjectLevelPermissionSupported;

    /**
     * The three-argument form always leaves object-level permission off.
     */
    ActionSecurityPolicy(String pActionType, String pActionDisplayName, String pDescription) {
        this(pActionType, pActionDisplayName, pDescription, false);
    }

    ActionSecurityPolicy(String pAction, String pDisplayName, String pDescription, boolean pObjectLevelPermissionSupported) {
        mActionType = pAction;
        mActionDisplayName = pDisplayName;
        mDescription = pDescription;
        mObjectLevelPermissionSupported = pObjectLevelPermissionSupported;
    }

    /**
     * @return the mActionType
     */
    public String getActionType() {
        return mActionType;
    }

    /**
     * @return the mActionDisplayName
     */
    public String getActionDisplayName() {
        return mActionDisplayName;
    }

    /**
     * @return the mDescription
     */
    public String getDescription() {
        return mDescription;
    }

    /**
     * @return the mObjectLevelPermissionSupported
     */
    public boolean isObjectLevelPermissionSupported() {
        return mObjectLevelPermissionSupported;
    }
}
