/*
 * Runs API work inside a transaction opened for each call and closed when the call ends, sending
 * every failure through one exception handler.
 */
package jaltenix.css.model.api;

import jaltenix.core.dataaccess.api.FlexAPI;
import jaltenix.core.security.exceptions.FlexUserLockedException;

class AbstractCSSAPI extends FlexAPI {
	@Override protected RuntimeException handleException(Exception pCause) {
		// A locked-user exception is thrown as it is, skipping whatever conversion the parent
		// handler would apply.
		if (pCause instanceof FlexUserLockedException)
			throw (FlexUserLockedException) pCause;
		return super.handleException(pCause);
	}

	protected <T> T useTransaction(final String pMethodName, final TransactionRunner<T> pRunner) {
		// Try-with-resources closes the transaction whether the runner returns or throws.
		try (CSSAPITransaction transaction = initiateTransaction(pMethodName)) {
			return pRunner.run(transaction);
		}
		catch (final Exception e) {
			// The handler either throws itself or returns the exception thrown here, so this call
			// never returns normally after a failure.
			throw handleException(e);
		}
	}

	protected void consumeTransaction(final String pMethodName, final TransactionConsumer pRunner) {
		try (CSSAPITransaction transaction = initiateTransaction(pMethodName)) {
			pRunner.run(transaction);
		}
		catch (final Exception e) {
			throw handleException(e);
		}
	}

	@Override protected CSSAPITransaction initiateTransaction(final String pMethodName) {
		// Tags the transaction with the concrete subclass name, not this base class, plus the
		// method name and inherited identity.
		return new CSSAPITransaction(getClass().getName(), pMethodName, mIdentity);
	}
}
