/*
 * Turns an exception from an API execution into a thrown runtime exception and never returns
 * normally. An ExecutionException is first unwrapped to its cause; a FlexRuntimeException is then
 * rethrown unchanged, and any other cause is wrapped in FlexFrameworkException.
 */
package jaltenix.core.dataaccess.api.internal;

import jaltenix.core.dataaccess.exceptions.FlexFrameworkException;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;

import java.util.concurrent.ExecutionException;

public abstract class AbstractAPIExecutor  {


    /**
     * Hidden Constructor.
     */
    protected AbstractAPIExecutor() {
    }

    protected Exception handleException(Exception e) {

        Throwable root = e;
        if (e instanceof ExecutionException ee){
            root = ee.getCause();
        }
        if (root instanceof FlexRuntimeException){
            throw (FlexRuntimeException)root;
        } else {
            throw new FlexFrameworkException(root);
        }
    }
}
