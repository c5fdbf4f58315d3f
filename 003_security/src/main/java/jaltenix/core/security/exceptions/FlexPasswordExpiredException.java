package jaltenix.core.security.exceptions;

import org.apache.shiro.authc.AuthenticationException;

/**
 * Shiro authentication failure raised when a user's password has expired, so login handling can
 * tell it apart from other credential errors.
 */
public class FlexPasswordExpiredException extends AuthenticationException {

	private static final long serialVersionUID = -1975726724128799116L;

	/**
	 * Creates an errors with a summary message.
	 * 
	 * @param pInputName the input name field
	 */
	public FlexPasswordExpiredException(Object pInputName) {
		
		// The input name is concatenated as is, so a null argument appears as the text "null".
		super("User password is expired for " + pInputName);
		
	} // End of FlexPasswordExpiredException()
	
} // End of class FlexPasswordExpiredException
