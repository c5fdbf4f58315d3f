/*
 * Decides account lockout from a failed-login count alone.
 */
package jaltenix.core.security.pojo;

import jaltenix.core.security.FlexCoreSecurityServicesConstants;
import jaltenix.ff.common.core.pojos.BasePOJO;

public class UserAccountStatus
    extends BasePOJO
{
    private static final long serialVersionUID = -5359922295344583234L;

    private final Integer mLoginFailedAttempts;

    public UserAccountStatus(Integer pLoginFailedAttempts)
    {
        mLoginFailedAttempts = pLoginFailedAttempts;
    }

    /**
     * Locked once the count reaches MAX_LOGIN_FAIL_ATTEMPTS, so a count equal to the limit already
     * locks. A null count never locks.
     */
    public boolean isLocked()
    {
        return (mLoginFailedAttempts != null && mLoginFailedAttempts >= FlexCoreSecurityServicesConstants.MAX_LOGIN_FAIL_ATTEMPTS);
    }
}
