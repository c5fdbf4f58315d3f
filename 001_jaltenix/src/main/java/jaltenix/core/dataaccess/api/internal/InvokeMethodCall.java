/*
 * Runs an API method on a worker thread via AbstractAsyncAPICall. The API instance is created only
 * inside invokeMethod, so it is built under the caller's copied user context. Then a Function, a
 * Consumer or a string-named method with arguments is applied, checked in that order.
 */
package jaltenix.core.dataaccess.api.internal;

import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Can call any API method asynchronously without making API methods asynchronous.
 *
 */
public class InvokeMethodCall< T, C > extends AbstractAsyncAPICall< T > {

    private final Class< C > mAPIClazz;
    private Function< C, T > mFunctionCaller = null;
    private Consumer< C > mConsumerCaller = null;
    private String mMethodName = null;
    private Object[] mArgs = null;

    public InvokeMethodCall(Class< C > pAPIClazz, String pMethodName, Object... args) {
        this.mAPIClazz = pAPIClazz;
        this.mMethodName = pMethodName;
        this.mArgs = args;
    }

    public InvokeMethodCall(Class< C > pAPIClazz, Function< C, T > pCaller) {
        this.mAPIClazz = pAPIClazz;
        this.mFunctionCaller = pCaller;
    }

    public InvokeMethodCall(Class< C > pAPIClazz, Consumer< C > pCaller) {
        this.mAPIClazz = pAPIClazz;
        this.mConsumerCaller = pCaller;
    }

    @Override
    public T invokeMethod() throws Exception {
        C api = (C) FlexCommonUtils.createInstance( mAPIClazz );

        // Exactly one caller is set per constructor; the Consumer path yields null, and the
        // named-method result is cast to T without a check, so a wrong T fails only where the
        // result is used.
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
