/*
 * Signals a failed connection to another application and keeps which application it was, so
 * callers can read it back through getApp. Both constructors share one error code and differ only
 * in the message; the host-resolution one adds the cause's message.
 */
package jaltenix.core.security.exceptions;

import jaltenix.core.services.settings.enums.ApplicationOwnerEnum;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;

import java.net.ConnectException;
import java.net.UnknownHostException;

public class FlexAppConnectException extends FlexRuntimeException {

	private final ApplicationOwnerEnum mApp;

	public FlexAppConnectException(ApplicationOwnerEnum app, ConnectException cause) {
		super("FSEC-41201", String.format("Unable to connect to app %s. Is the server running?", app), cause);
		mApp = app;
	}
	
	public FlexAppConnectException(ApplicationOwnerEnum app, UnknownHostException cause) {
		super("FSEC-41201", String.format("Unable to connect to app %s. Unable to resolve host: %s. Is the Server Base URL configured properly?", app, cause.getMessage()), cause);
		mApp = app;
	}

	public ApplicationOwnerEnum getApp() { return mApp; }
}
