/*
 * Wraps a JDBC PreparedStatement in a dynamic proxy that logs each execution with its SQL and
 * bound values and times it. invoke sorts calls by method name: index-based setters record into
 * mBindParameters, clearParameters resets that map, and the execute methods and executeBatch run
 * through _invokeWithTimer. Every other call goes straight to the wrapped statement through
 * _invokeMethod.
 */
package jaltenix.core.dataaccess.jdbc.framework.proxies;

import jaltenix.core.dataaccess.jdbc.framework.impl.FlexJdbcTimer;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is a proxy for a database JDBC PreparedStatement.
 *
 */
public class FlexPreparedStatementProxy implements InvocationHandler {
    private PreparedStatement mWrapper;
    private String mSQL;
    /**
     * Bound values by parameter index, kept across executions until overwritten or until
     * clearParameters replaces the map.
     */
    private Map<Integer, String> mBindParameters = new HashMap<>();

    public FlexPreparedStatementProxy(PreparedStatement pWrapper, String pSQL) {
        mWrapper = pWrapper;
        mSQL = pSQL;
        if (FlexJDBCExtSystemProperties.isJdbcDebug()) {
            _logger().logFinest("init()", "instantiating.. {0} for {1}", new Object[] {this, mWrapper});
        }
    }

    protected FlexLogger _logger() {
        return FlexLogger.getLogger(getClass().getName());
    }

    /**
     * Same dispatch as FlexCallableStatementProxy: executions are logged with the bound values and timed.
     */
    @Override
    public Object invoke(Object pProxy, Method pMethod, Object[] pArgs) throws Throwable {
        Object result = null;
        String name = pMethod.getName();
        if (name.equals("toString")) {
            result = this.getClass().getName() + "(" + Integer.toHexString(System.identityHashCode(this)) + ")";
        } else if ((name.equals("executeQuery") || name.equals("executeUpdate") || name.equals("execute")) && pArgs == null) {
            _logger().logFinest("logSQL", name + " SQL {0}, Bind Parameters {1}", new Object[] {mSQL, mBindParameters});
            result = _invokeWithTimer(pMethod, pArgs);
        } else if ((name.equals("executeQuery") || name.equals("executeUpdate") || name.equals("execute") || name.equals("addBatch"))
                && pArgs != null && pArgs[0] instanceof String) {
            _logger().logFinest("_logSQL", name + " SQL {0}", new Object[] {pArgs[0]});
            result = name.equals("addBatch") ? _invokeMethod(pMethod, pArgs) : _invokeWithTimer(pMethod, pArgs);
        } else if (name.startsWith("set") && pArgs != null && pArgs.length >= 2 && pMethod.getParameterTypes()[0].equals(int.class)) {
            mBindParameters.put((Integer) pArgs[0], name.substring(3) + ":" + pArgs[1]);
            result = _invokeMethod(pMethod, pArgs);
        } else if (name.equals("addBatch")) {
            _logger().logFinest("logSQL", name + " SQL {0}, Bind Parameters {1}", new Object[] {mSQL, mBindParameters});
            result = _invokeMethod(pMethod, pArgs);
        } else if (name.equals("executeBatch")) {
            _logger().logFinest("executeBatch", "executing batch.");
            result = _invokeWithTimer(pMethod, pArgs);
        } else if (name.equals("clearParameters")) {
            // After this, the map holds only parameters set later, so logs no longer show values
            // that were cleared.
            mBindParameters = new HashMap<>();
            result = _invokeMethod(pMethod, pArgs);
        } else {
            result = _invokeMethod(pMethod, pArgs);
        }
        return result;
    }

    protected Object _invokeWithTimer(Method pMethod, Object[] pArgs) throws Throwable {
        FlexJdbcTimer timer = new FlexJdbcTimer(_logger(), pMethod.getName());
        timer.start();
        Object result = _invokeMethod(pMethod, pArgs);
        timer.stop();
        return result;
    }

    /**
     * Unwraps InvocationTargetException so callers see the statement's own exception, such as an
     * SQLException, not the reflection wrapper.
     */
    private Object _invokeMethod(Method pMethod, Object[] pArgs) throws Throwable {
        try {
            return pMethod.invoke(mWrapper, pArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }
}
