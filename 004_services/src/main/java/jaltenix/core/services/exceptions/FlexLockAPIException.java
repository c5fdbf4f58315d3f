/*
 * A lock-related API exception that passes a code and its parameters to FlexAPIException and
 * answers false to the base class's logOnInit hook.
 */
package jaltenix.core.services.exceptions;

import jaltenix.core.dataaccess.exceptions.FlexAPIException;

public class FlexLockAPIException extends FlexAPIException {

    /**
     * Serial Version UID
     */
    private static final long serialVersionUID = 6186849782584374779L;

    public FlexLockAPIException(String pCode, Object... pParams) {
        super(pCode, pParams);
    }

    @Override
    protected boolean logOnInit() {
        return false;
    }
}
