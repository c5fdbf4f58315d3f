package jaltenix.core.security.exceptions;

import org.apache.shiro.authc.AuthenticationException;

/**
 * Shiro authentication failure raised when a user account is locked; it shares its
 * serialVersionUID value with the password-expired exception.
 */
public class FlexUserLockedException extends AuthenticationException {

	private static final long serialVersionUID = -1975726724128799116L;

	/**
	 * Creates an FlexUserLockedException unable to continue exception with a summary message.
	 * 
	 * @param pInputName the input name field
	 */
	public FlexUserLockedException(String pInputName) {
		
		super("User account is locked for " + pInputName);
		
	} // End of FlexUserLockedException()
	
} // End of class FlexUserLockedException
