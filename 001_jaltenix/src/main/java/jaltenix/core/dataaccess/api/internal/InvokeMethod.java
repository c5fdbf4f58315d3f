/*
 * Calls a public method by name through reflection, set up with on() and method() before
 * invokeMethod(). The method is looked up from the runtime classes of the arguments. The lookup
 * tries an exact getMethod match, then the first public method whose parameters accept the
 * arguments, then the first public method with that name. An exception thrown by the invoked
 * method is rethrown unwrapped.
 */
package jaltenix.core.dataaccess.api.internal;

import jaltenix.core.dataaccess.FlexDataAccessMessages;
import jaltenix.core.dataaccess.exceptions.FlexAPIException;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class InvokeMethod {

    private Object mObject = null;
    private String mMethodName;
    private Object[] mArgs;

    public InvokeMethod on(Object pObject) {
        this.mObject = pObject;
        return this;
    }

    public InvokeMethod method(String pMethodName, Object... args) {
        this.mMethodName = pMethodName;
        this.mArgs = args;
        return this;
    }

    public Object invokeMethod() throws Exception {
        Object result = null;
        Method method = null;

        method = deriveMethod();
        try {
            if (method != null) {
                result = method.invoke(mObject, mArgs);
            } else {
                throw new FlexRuntimeException("Unable to find method: " + mMethodName);
            }
        } catch (InvocationTargetException ite) {
            //method must have originated an exception. projecting exception on.
            Throwable t = ite.getTargetException();
            // Checked and runtime exceptions from the target reach the caller as thrown; only an
            // Error is wrapped as an internal failure.
            if (t instanceof Exception) {
                throw (Exception) t;
            } else {
                throw new FlexAPIException(ite, FlexDataAccessMessages.EXC_FW_INTERNAL_FAILURE);
            }
        }

        return result;
    }

    Method deriveMethod() {

        Method method = null;
        boolean paramTypeUndetermined = false;
        Class[] paramTypes = null;

        // With a null argument array paramTypes stays null, which getMethod treats as no
        // parameters.
        if (mArgs != null) {

            paramTypes = new Class[mArgs.length];

            for (int i = 0; i < mArgs.length; i++) {

                if (mArgs[i] != null) {

                    // Example: an anonymous subclass of ArrayList is looked up as ArrayList, but
                    // an anonymous Runnable maps to Object, which then usually fails the exact
                    // match and goes to the fallbacks.
                    String className = mArgs[i].getClass().getSimpleName();

                    // anonymous classes have no simple name; use their superclass instead
                    if (className.equals("")) {
                        paramTypes[i] = mArgs[i].getClass().getSuperclass();
                    }
                    else {
                        paramTypes[i] = mArgs[i].getClass();
                    }
                } else {
                    // A null argument has no type, so its slot stays null and the exact match is
                    // skipped in favour of the compatibility search.
                    paramTypeUndetermined = true;
                }
            }
        }

        if (paramTypeUndetermined) {
            method = _findClosestMethod(mObject.getClass(), mMethodName, paramTypes);
        }
        else {
            method = _findMethod(mObject.getClass(), mMethodName, paramTypes);
        }

        return method;
    }

    private <T> Method _findMethod(Class<T> clazz, String pMethodName, Class<?>[] pParamTypes) {

        Method method = null;
        try {
            // getMethod finds only public methods, inherited ones included, with exactly these
            // parameter types; a boxed Integer argument does not match an int parameter here.
            method = clazz.getMethod(pMethodName, pParamTypes);
        } catch (Exception e) {

            // On a miss the compatibility search and then the name-only search are tried; only if
            // both fail is the lookup error wrapped.
            method = _findClosestMethod(mObject.getClass(), mMethodName, pParamTypes);

            if (method == null) {
                throw new FlexAPIException(e, FlexDataAccessMessages.EXC_FW_INTERNAL_FAILURE);
            }
        }
        return method;
    }

    private <T> Method _findClosestMethod(Class<T> clazz, String pMethodName, Class<?>[] pParamTypes) {

        Method method = null;

        Method[] publicMethods = clazz.getMethods();

        for (Method m : publicMethods) {

            Class<?>[] paramDefinitionTypes = m.getParameterTypes();

            if (m.getName().equals(pMethodName) && areParamsCompatible(pParamTypes, paramDefinitionTypes)) {
                method = m;
                break;
            }
        }

        if (method == null) {
            method = _findMethodUsingJustMethodName(mObject.getClass(), mMethodName);
        }

        return method;

    }

    private boolean areParamsCompatible(Class<?>[] pSentParams, Class<?>[] pMethodParams){

        if (pSentParams.length != pMethodParams.length) return false;

        for (int i = 0; i < pSentParams.length; i++){

            Class<?> sentParam = pSentParams[i];
            Class<?> methodParam = pMethodParams[i];

            // A null argument fits any parameter type, primitives included.
            if (sentParam != null){
                if (!methodParam.isAssignableFrom(sentParam) && !isWrapperOf(sentParam, methodParam)) return false;
            }
        }

        return true;
    }

    private static boolean isWrapperOf(Class<?> pWrapper, Class<?> pPrimitive) {
        if (!pPrimitive.isPrimitive()) return false;
        try {
            // Each wrapper class has a static TYPE field holding its primitive, so Integer.TYPE ==
            // int.class makes an Integer argument fit an int parameter; a class without TYPE gives
            // false.
            return pWrapper.getField("TYPE").get(null) == pPrimitive;
        } catch (Exception e) {
            return false;
        }
    }

    private <T> Method _findMethodUsingJustMethodName(Class<T> clazz, String pMethodName) {

        Method method = null;
        try {

            Method[] publicMethods = clazz.getMethods();
            if (publicMethods != null) {
                for (Method m : publicMethods) {
                    // Ignores parameters entirely: the first public method with the name is
                    // returned, or null if there is none.
                    if (m.getName().equals(pMethodName)) {
                        method = m;
                        break;
                    }
                }
            }

        } catch (Exception e) {
            throw new FlexAPIException(e, FlexDataAccessMessages.EXC_FW_INTERNAL_FAILURE);
        }
        return method;
    }
}
