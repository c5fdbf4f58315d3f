/*
 * Runs a method of an API class on a worker thread through AbstractAsyncAPICall. The API object is
 * created inside invokeMethod, after the caller's user context is in place. Then a Function, a
 * Consumer or a method named by string is applied, checked in that order.
 */
package jaltenix.core.dataaccess.api.internal;

import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Can call any API method asynchronously without making API methods asynchronous.
 *
 */
public class GenericCall< T, C > extends AbstractAsyncAPICall< T > {

	private final Class<C> mAPIClazz;
	private Function<C, T> mFunctionCaller = null;
	private Consumer<C> mConsumerCaller = null;
	private String mMethodName = null;
	private Object[] mArgs = null;

	public GenericCall(Class<C> pAPIClazz, String pMethodName, Object... args) {
		this.mAPIClazz = pAPIClazz;
		this.mMethodName = pMethodName;
		this.mArgs = args;
	}

	public GenericCall(Class<C> pAPIClazz, Function<C, T> pCaller) {
		this.mAPIClazz = pAPIClazz;
		this.mFunctionCaller = pCaller;
	}

	public GenericCall(Class<C> pAPIClazz, Consumer<C> pCaller) {
		this.mAPIClazz = pAPIClazz;
		this.mConsumerCaller = pCaller;
	}

	@SuppressWarnings("unchecked")
	@Override
	public T invokeMethod() throws Exception {
		C api = (C) FlexCommonUtils.createInstance( mAPIClazz );

		// Each constructor sets one caller; a Consumer run returns null, and a named method's
		// result is cast unchecked to T.
		if (mFunctionCaller != null) {
			return mFunctionCaller.apply( api );
		} else if (mConsumerCaller != null) {
			mConsumerCaller.accept( api );
			return null;
		} else {
			Object result = new InvokeMethod().on( api ).method( mMethodName, mArgs ).invokeMethod();
			return (T) result;
		}
	}

}
