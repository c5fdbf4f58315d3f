/*
 * Builds and sends an HTML email that lets a user reset their password through a link carrying the
 * reset token in encrypted, Base64-encoded and URL-encoded form. The constructor only stores the
 * user, token and application URL. send validates them and the server settings, then composes the
 * message through getEmailBody, getPasswordResetLink and getResetTokenHash, and returns the string
 * reported by the outgoing-mail message.
 */
package jaltenix.core.security.api;

import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.security.pojo.FlxUserDataObject;
import jaltenix.core.security.pojo.FlxUserPasswordResetTokenDataObject;
import jaltenix.core.services.email.outgoing.FlexOutgoingEmailMessageFactory;
import jaltenix.core.services.email.outgoing.IFlexOutgoingEmailMessage;
import jaltenix.core.services.secret.FlexSecretManagerFactory;
import jaltenix.core.services.settings.FlexSettingsProviderFactory;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

public class PasswordResetEmail {
	private static final FlexLogger LOG = FlexLogger.getLogger(PasswordResetEmail.class.getName());

	private final FlxUserDataObject mUser;
	private final FlxUserPasswordResetTokenDataObject mResetToken;
	private final String mAppUrl;

	/**
	 * Nothing is validated here; a null user or token is rejected only when send is called.
	 */
	public PasswordResetEmail(FlxUserDataObject pUser, FlxUserPasswordResetTokenDataObject pResetToken, String pAppUrl) {
		mUser = pUser;
		mResetToken = pResetToken;
		mAppUrl = pAppUrl;
	}

	/**
	 * Sends the password reset email
	 *
	 * @return email send error string 
	 */
	public String send() {
		String methodName = "send";
		LOG.logFineEntering(methodName);

		// Checks run in this order, so a null user or token fails before any settings are read;
		// each of the two settings checks throws a validation error identified by its code.
		if (mUser == null || mResetToken == null) {
			throw new FlexRuntimeException("Invalid user and/or reset token in password reset email");
		}

		if (!FlexSettingsProviderFactory.getInstance().isServerBaseURLConfigured()) {
			throw new FlexValidationException("FSEC-41104", new Object[0]);
		}

		if (!FlexSettingsProviderFactory.getInstance().isOutgoingEmailConfigurationValid()) {
			throw new FlexValidationException("FSEC-41101", new Object[0]);
		}

		IFlexOutgoingEmailMessage emailComm = FlexOutgoingEmailMessageFactory.newMessage();
		// List.of rejects null elements, so a user with no email address fails here with
		// NullPointerException.
		emailComm.setToAddresses(List.of(mUser.getEmail()));
		emailComm.setSubject("Password Reset Request");
		// The body is built at this point, so an empty token hash throws after the recipient and
		// subject are set but before anything is sent.
		emailComm.setMessage(getEmailBody());
		// The returned string is handed back to the caller unchanged.
		String errorResponse = emailComm.send();
		
		LOG.logFineExiting(methodName, errorResponse);
		
		return errorResponse;
	}

	private String getEmailBody() {
		return "<!DOCTYPE html PUBLIC \"-W3CDTD XHTML 1.0 TransitionalEN\" \"http:www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">\n"
				+ "  <html>\n"
				+ "    <head>\n"
				+ "      <meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">\n"
				+ "      <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n"
				+ "      <meta name=\"x-apple-disable-message-reformatting\">\n"
				+ "      <link rel=\"preconnect\" href=\"https://fonts.googleapis.com\"/>\n"
				+ "      <link rel=\"preconnect\" href=\"https://fonts.gstatic.com\" crossorigin=\"crossorigin\"/>\n"
				+ "      <link href=\"https://fonts.googleapis.com/css2?family=Roboto:wght@400;700&amp;display=swap\" rel=\"stylesheet\"/>\n"
				+ "      <title>\n"
				+ "        Password Reset Request\n"
				+ "      </title>\n"
				+ "      \n"
				+ "    </head>\n"
				+ "    <body leftmargin=\"0\" marginwidth=\"0\" topmargin=\"0\" marginheight=\"0\" offset=\"0\">\n"
				+ "     A Password Reset was requested for your account. If you did not request this, please contact your application administrator immediately.\n"
				+ "\n"
				+ "<br><br><a href=\"" + getPasswordResetLink() + "\">Reset Password</a>     \n"
				+ "\n"
				+ " <br> This link will expire at " + mResetToken.getResetTokenExpiry() + ".\n"
				+ "    </body>\n"
				+ "  </html>";
	}

	/**
	 * The link uses mAppUrl exactly as given to the constructor, not the server base URL whose
	 * presence send checks.
	 */
	private String getPasswordResetLink() {
		// e.g. <app url>/next/#/reset-password?token=<encoded token>
		return String.format("%s/next/#/reset-password?token=%s", mAppUrl, getResetTokenHash());
	}
	
	private String getResetTokenHash() {
		String dbToken = mResetToken.getResetTokenHash();
		// An empty stored hash throws instead of producing a link with no token.
		if (FlexCommonUtils.isEmpty(dbToken)) {
			throw new FlexRuntimeException("Invalid token provided to password reset email");
		}
		
		// The stored hash is encrypted with the secret manager before it is placed in the link.
		String encryptedToken = FlexSecretManagerFactory.getInstance().encrypt(dbToken);
		// Base64 output can contain +, / and =, which URLEncoder turns into %2B, %2F and %3D, so
		// the token arrives intact as a query parameter.
		String base64Encoded = Base64.getEncoder().encodeToString(encryptedToken.getBytes(StandardCharsets.UTF_8));
		return URLEncoder.encode(base64Encoded, StandardCharsets.UTF_8);
	}
}
