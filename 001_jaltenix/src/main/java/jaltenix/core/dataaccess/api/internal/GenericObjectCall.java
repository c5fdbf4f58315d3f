/*
 * Calls the named public method with the given arguments on an object built beforehand, via
 * InvokeMethod, on the worker thread prepared by AbstractAsyncAPICall; exceptions the method
 * throws propagate as is.
 */
package jaltenix.core.dataaccess.api.internal;

/**
 * Can call any API method asynchronously without making API methods asynchronous.
 *
 */
public class GenericObjectCall extends AbstractAsyncAPICall< Object > {

	private final Object mAPIObject;
	private final String mMethodName;
	private final Object[] mArgs;


	public GenericObjectCall(Object pAPIObject, String pMethodName, Object... args) {
		this.mAPIObject = pAPIObject;
		this.mMethodName = pMethodName;
		this.mArgs = args;
	}


	@Override
	public Object invokeMethod() throws Exception {
		return new InvokeMethod().on( mAPIObject ).method( mMethodName, mArgs ).invokeMethod();
	}

}
