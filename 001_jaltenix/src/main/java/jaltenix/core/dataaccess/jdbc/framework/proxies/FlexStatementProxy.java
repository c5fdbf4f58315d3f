/*
 * Wraps a plain JDBC Statement in a dynamic proxy that logs SQL text and times executions.
 * toString is answered by the handler itself, and every other call is passed to the wrapped
 * statement through _invokeMethod.
 */
package jaltenix.core.dataaccess.jdbc.framework.proxies;

import jaltenix.core.dataaccess.jdbc.framework.impl.FlexJdbcTimer;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Statement;

/**
 * This class is a proxy for a database JDBC Statement.
 *
 */
public class FlexStatementProxy implements InvocationHandler {
    private Statement mWrapper;

    public FlexStatementProxy(Statement pStatement) {
        mWrapper = pStatement;
        if (FlexJDBCExtSystemProperties.isJdbcDebug()) {
            _logger().logFinest("init()", "instantiating.. {0} for {1}", new Object[] {this, mWrapper});
        }
    }

    protected FlexLogger _logger() {
        return FlexLogger.getLogger(getClass().getName());
    }

    /**
     * Executions taking SQL text log it and are timed; addBatch logs its SQL.
     */
    @Override
    public Object invoke(Object pProxy, Method pMethod, Object[] pArgs) throws Throwable {
        String name = pMethod.getName();
        if (name.equals("toString")) {
            return this.getClass().getName() + "(" + Integer.toHexString(System.identityHashCode(this)) + ")";
        }
        // The pArgs null check guards pArgs[0], since reflection passes null for calls without
        // arguments.
        if ((name.startsWith("execute") || name.equals("addBatch")) && pArgs != null && pArgs[0] instanceof String) {
            _logger().logFinest("_logSQL", name + " SQL {0}", new Object[] {pArgs[0]});
        }
        // Every method whose name starts with execute is timed, including executeBatch, whether or
        // not its SQL was logged.
        if (name.startsWith("execute")) {
            FlexJdbcTimer timer = new FlexJdbcTimer(_logger(), name);
            timer.start();
            Object result = _invokeMethod(pMethod, pArgs);
            timer.stop();
            return result;
        }
        return _invokeMethod(pMethod, pArgs);
    }

    /**
     * Rethrows the statement's own exception instead of the reflection wrapper.
     */
    private Object _invokeMethod(Method pMethod, Object[] pArgs) throws Throwable {
        try {
            return pMethod.invoke(mWrapper, pArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }
}
