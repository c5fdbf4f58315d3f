/*
 * Wraps a CallableStatement behind a dynamic proxy so that statement calls can be logged and timed
 * before they reach the driver. invoke sorts each call by method name and parameter types. Execute
 * calls are logged with their SQL and timed through FlexJdbcTimer. Parameter setters store a text
 * form of their value in an index-keyed or name-keyed map, and clearParameters empties both maps.
 * The maps feed only the log line written at the next argument-less execute or addBatch, so they
 * show the setters called since the last clearParameters.
 */
package jaltenix.core.dataaccess.jdbc.framework.proxies;

import jaltenix.core.dataaccess.jdbc.framework.impl.FlexJdbcTimer;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.CallableStatement;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is a proxy for a database JDBC CallableStatement.
 *
 */
public class FlexCallableStatementProxy implements InvocationHandler {
    private CallableStatement mWrapper;
    private String mSQL;
    /**
     * Keyed by parameter index; the values look like "Int:5", as built by _toStringBindParameters.
     */
    private Map<Integer, String> mBindParameters = new HashMap<>();
    private Map<String, String> mNamedBindParameters = new HashMap<>();
    private boolean mClosed = false;

    public FlexCallableStatementProxy(CallableStatement pWrapper, String pSQL) {
        mWrapper = pWrapper;
        mSQL = pSQL;
        if (FlexJDBCExtSystemProperties.isJdbcDebug()) {
            _logger().logFinest("init()", "instantiating.. {0} for {1}", new Object[] {this, mWrapper});
        }
    }

    protected FlexLogger _logger() {
        // The logger is looked up on each call under the runtime class name, so subclasses log
        // under their own name.
        return FlexLogger.getLogger(getClass().getName());
    }

    @Override
    public Object invoke(Object pProxy, Method pMethod, Object[] pArgs) throws Throwable {
        Object result = null;
        // This is answered locally, without touching the wrapped statement: the package-qualified
        // class name plus the identity hash in hex, for example
        // FlexCallableStatementProxy(1b6d3586).
        if (pMethod.getName().equals("toString")) {
            result = this.getClass().getName() + "(" + Integer.toHexString(System.identityHashCode(this)) + ")";
        } else if ((pMethod.getName().equals("executeQuery") || pMethod.getName().equals("executeUpdate") || pMethod.getName().equals("execute"))
                && _emptyParameters(pMethod)) {
            // An argument-less execute runs the SQL given at construction, so that SQL is logged
            // together with the recorded bind values.
            _logSQL(pMethod.getName());
            result = _invokeWithTimer(pMethod, pArgs);
        } else if ((pMethod.getName().equals("executeQuery") || pMethod.getName().equals("executeUpdate") || pMethod.getName().equals("execute"))
                && _firstParameterIsString(pMethod)) {
            // A String first argument is the SQL actually run, so it is logged instead of the
            // prepared SQL.
            String sql = (String) pArgs[0];
            _logSQL(pMethod.getName(), sql);
            result = _invokeWithTimer(pMethod, pArgs);
        } else if (_isIndexBasedParameterSetterMethod(pMethod)) {
            // Index setters need an int first parameter and at least one more.
            // setQueryTimeout(int) has only one parameter, so it passes straight through
            // unrecorded.
            String bindValue = _toStringBindParameters(pMethod, pArgs);
            _setLocalBindParameter((int) pArgs[0], bindValue);
            result = _invokeMethod(pMethod, pArgs);
        } else if (_isNameBasedParameterSetterMethod(pMethod)) {
            String bindValue = _toStringBindParameters(pMethod, pArgs);
            // Only setters whose names end in AtName are recorded by name. Name-keyed setters such
            // as setString(String, String) reach the final branch and are delegated without being
            // recorded.
            _setLocalNamedBindParameter((String) pArgs[0], bindValue);
            result = _invokeMethod(pMethod, pArgs);
        } else if (pMethod.getName().equals("addBatch") && _emptyParameters(pMethod)) {
            _logSQL(pMethod.getName());
            result = _invokeMethod(pMethod, pArgs);
        } else if (pMethod.getName().equals("addBatch") && _firstParameterIsString(pMethod)) {
            String sql = (String) pArgs[0];
            _logSQL(pMethod.getName(), sql);
            result = _invokeMethod(pMethod, pArgs);
        } else if (pMethod.getName().equals("executeBatch")) {
            _logger().logFinest("executeBatch", "executing batch.");
            result = _invokeWithTimer(pMethod, pArgs);
        } else if (pMethod.getName().equals("close")) {
            mClosed = true;
            result = _invokeMethod(pMethod, pArgs);
        } else if (pMethod.getName().equals("clearParameters")) {
            // The local maps are reset so later log lines don't show values bound before the
            // clear.
            _clearLocalBindParameters();
            result = _invokeMethod(pMethod, pArgs);
        } else {
            result = _invokeMethod(pMethod, pArgs);
        }
        return result;
    }

    private boolean _isIndexBasedParameterSetterMethod(Method pMethod) {
        return pMethod.getName().startsWith("set") && _firstParameterIsPrimitiveInt(pMethod) && _hasAtLeastTwoParameters(pMethod);
    }

    private boolean _isNameBasedParameterSetterMethod(Method pMethod) {
        // setFormOfUse is never counted as a name-based setter, whatever its parameters.
        if (pMethod.getName().equals("setFormOfUse")) {
            return false;
        }
        
        return pMethod.getName().startsWith("set") && pMethod.getName().endsWith("AtName") && _firstParameterIsString(pMethod)
                && _hasAtLeastTwoParameters(pMethod);
    }

    protected boolean _emptyParameters(Method pMethod) {
        Class[] paramTypes = pMethod.getParameterTypes();
        if (paramTypes != null && paramTypes.length != 0) {
            return false;
        }
        return true;
    }

    protected boolean _hasAtLeastTwoParameters(Method pMethod) {
        Class[] paramTypes = pMethod.getParameterTypes();
        if (paramTypes == null || paramTypes.length < 2) {
            return false;
        }
        return true;
    }

    protected boolean _firstParameterIsPrimitiveInt(Method pMethod) {
        Class[] paramTypes = pMethod.getParameterTypes();
        if (paramTypes == null || paramTypes.length == 0) {
            return false;
        } else {
            Class firstParam = paramTypes[0];
            if (firstParam.equals(int.class)) {
                return true;
            } else {
                return false;
            }
        }
    }

    protected boolean _firstParameterIsString(Method pMethod) {
        Class[] paramTypes = pMethod.getParameterTypes();
        if (paramTypes == null || paramTypes.length == 0) {
            return false;
        } else {
            Class firstParam = paramTypes[0];
            if (firstParam.equals(String.class)) {
                return true;
            } else {
                return false;
            }
        }
    }

    protected Object _invokeWithTimer(Method pMethod, Object[] pArgs) throws Throwable {
        // The timer is named after the method, for example executeQuery, and brackets only the
        // delegated call.
        FlexJdbcTimer timer = new FlexJdbcTimer(_logger(), pMethod.getName());
        timer.start();
        Object result = _invokeMethod(pMethod, pArgs);
        timer.stop();
        return result;
    }

    /**
     * Reflection wraps the driver's exception in InvocationTargetException; rethrowing the target
     * gives callers the driver's own exception, such as an SQLException.
     */
    private Object _invokeMethod(Method pMethod, Object[] pArgs) throws Throwable {
        Object result = null;
        try {
            result = pMethod.invoke(mWrapper, pArgs);
            return result;
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    /**
     * Builds the text from the setter name minus "set", followed by the remaining arguments joined
     * with "##". setString(1, "abc") gives "String:abc", setTimestamp(1, ts, cal) gives
     * "Timestamp:<ts>##<cal>", and setObject(1, 7L) gives "Object(java.lang.Long):7".
     */
    protected String _toStringBindParameters(Method pMethod, Object[] pArgs) {
        StringBuilder sb = new StringBuilder("");
        if (pMethod.getName().equals("setObject")) {
            Object suppliedValue = pArgs[1];
            String type = suppliedValue != null ? suppliedValue.getClass().getName() : "null";
            sb.append("Object(");
            sb.append(type);
            sb.append(")");
            sb.append(":");
        } else {
            sb.append(pMethod.getName().substring(3));
            sb.append(":");
        }
        boolean first = true;
        // we skip the first argument (the parameter index or name)
        for (int i = 1; i < pArgs.length; i++) {
            if (!first) {
                sb.append("##");
            }
            first = false;
            sb.append(_toString(pArgs[i]));
        }
        return sb.toString();
    }

    /**
     * This method will transform the object from the args into a string.
     * @param pObject The object to transform.
     * @return The string.
     */
    protected String _toString(Object pObject) {
        // String.valueOf turns a null argument into the text "null" rather than throwing.
        return String.valueOf(pObject);
    }

    protected void _setLocalBindParameter(int index, String value) {
        mBindParameters.put(index, value);
    }

    protected void _setLocalNamedBindParameter(String name, String value) {
        mNamedBindParameters.put(name, value);
    }

    protected void _clearLocalBindParameters() {
        mBindParameters = new HashMap<>();
        mNamedBindParameters = new HashMap<>();
    }

    protected void _logSQL(String pAdditionalMessage) {
        // When both maps hold entries, only the index-keyed map is logged; the named map appears
        // only when no index binds are recorded.
        if ((mBindParameters == null || mBindParameters.isEmpty())) {
            _logger().logFinest("logSQL", pAdditionalMessage + " SQL {0}, Bind Parameters {1}", new Object[] {mSQL, mNamedBindParameters});
        } else {
            _logger().logFinest("logSQL", pAdditionalMessage + " SQL {0}, Bind Parameters {1}", new Object[] {mSQL, mBindParameters});
        }
    }

    protected void _logSQL(String pAdditionalMessage, String pSQL) {
        // Used for calls that carry their own SQL, so no bind parameters are logged.
        _logger().logFinest("_logSQL", pAdditionalMessage + " SQL {0}", new Object[] {pSQL});
    }
}
