/*
 * Wraps a JDBC Connection behind a dynamic proxy so that every statement it creates is itself
 * wrapped in a logging proxy. Plain statements go to FlexStatementProxy, prepareCall results to
 * FlexCallableStatementProxy and prepareStatement results to FlexPreparedStatementProxy. The last
 * two are handed the SQL from the first argument so they can log it at execution. All other calls
 * go to the real connection unchanged.
 */
package jaltenix.core.dataaccess.jdbc.framework.proxies;

import jaltenix.ff.common.core.logging.FlexLogger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;

/**
 * This class is a proxy for an database JDBC Connection.
 * 
 */
public class FlexConnectionProxy implements InvocationHandler {
	private static final String CLZ_NAM = FlexConnectionProxy.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
	private Connection mConnection;

	public FlexConnectionProxy(Connection pConn) {
		mConnection = pConn;
		if (FlexJDBCExtSystemProperties.isJdbcDebug()) {
			LOG.logFinest("init()", "instantiating.. {0} for {1}", new Object[] { this, mConnection });
		}
	}

	/**
	 * Unwrapping InvocationTargetException lets callers see the driver's own exception rather than
	 * the reflection wrapper.
	 */
	private Object _invokeMethod(Method pMethod, Object[] pArgs) throws Throwable {
		Object result = null;
		try {
			result = pMethod.invoke(mConnection, pArgs);
			return result;
		} catch (InvocationTargetException e) {
			throw e.getTargetException();
		}
	}

	@Override
	public Object invoke(Object pProxy, Method pMethod, Object[] pArgs) throws Throwable {
		Object result = null;
		if (pMethod.getName().equals("toString")) {
			result = this.getClass().getName() + "(" + Integer.toHexString(System.identityHashCode(this)) + ")";
		} else if (pMethod.getName().equals("createStatement")) {
			Statement stmt = (Statement) _invokeMethod(pMethod, pArgs);
			FlexStatementProxy handler = new FlexStatementProxy(stmt);
			// The returned proxy implements only Statement, so callers cannot cast it to the
			// driver's own statement class.
			result = Proxy.newProxyInstance(handler.getClass().getClassLoader(), new Class[] { Statement.class }, handler);
		} else if (pMethod.getName().equals("prepareCall") || pMethod.getName().equals("prepareCallWithKey")) {
			CallableStatement callableStatement = (CallableStatement) _invokeMethod(pMethod, pArgs);
			// Both prepare variants take the SQL as their first argument; it is cast to String and
			// kept by the handler for its log lines.
			String sql = (String) pArgs[0];
			FlexCallableStatementProxy handler = new FlexCallableStatementProxy(callableStatement, sql);
			result = Proxy.newProxyInstance(handler.getClass().getClassLoader(), new Class[] { CallableStatement.class }, handler);
		} else if (pMethod.getName().equals("prepareStatement") || pMethod.getName().equals("prepareStatementWithKey")) {
			PreparedStatement ps = (PreparedStatement) _invokeMethod(pMethod, pArgs);
			String sql = (String) pArgs[0];
			FlexPreparedStatementProxy handler = new FlexPreparedStatementProxy(ps, sql);
			result = Proxy.newProxyInstance(handler.getClass().getClassLoader(), new Class[] { PreparedStatement.class }, handler);
		} else {
			result = _invokeMethod(pMethod, pArgs);
		}
		return result;
	}
}
