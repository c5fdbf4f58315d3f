/*
 * Performs one-time initial registration without a security check. Once the shared
 * RegistrationStatus reports that registration is done, the call is refused with validation error
 * CSSML-10015. After the database write commits, the registration flag is set and
 * AutoUploadPluginsBot is woken, all within the transaction callback.
 */
package jaltenix.css.model.api;

import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.css.model.api.internal.AutoUploadPluginsBot;
import jaltenix.css.model.cache.RegistrationStatus;
import jaltenix.css.model.jdbc.InitialRegistrationDBAccess;
import jaltenix.css.model.pojo.InitialRegistrationDataObject;
import jaltenix.ff.common.core.logging.FlexLogger;

public class InitialRegistrationAPI extends AbstractCSSAPI {

	private static final String CLZ_NAM = InitialRegistrationAPI.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	public void initialRegistration(InitialRegistrationDataObject pPojo) {
		String methodName = "initialRegistration";
		LOG.logInfoEntering(methodName, pPojo);
		// Non-secured operation during registration
		if (RegistrationStatus.singleton().isRegistrationDone()) {
			throw new FlexValidationException("CSSML-10015");
		}
		consumeTransaction(methodName, transaction -> {
			InitialRegistrationDBAccess dbAccess = new InitialRegistrationDBAccess(transaction);
			dbAccess.initialRegistration(pPojo);
			transaction.commit();
			LOG.logInfo(methodName, "Registration completed.");
			// The flag is set only after a successful commit, so a failed write leaves
			// registration open for another attempt.
			RegistrationStatus.singleton().setRegistrationDone(true);
			AutoUploadPluginsBot.singleton().wakeup();
		});
		LOG.logInfoExiting(methodName);
	}
}
