/*
 * Subclass of FlexStatementProxy whose invoke hands each call unchanged to the parent handler, so
 * it behaves exactly like that proxy; the parent already serves as an InvocationHandler.
 */
package jaltenix.core.dataaccess.jdbc.framework.proxies;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.sql.Statement;

/**
 * This class is a proxy for an Oracle JDBC Statement.
 * 
 */
public class FlexOracleStatementProxy extends FlexStatementProxy implements InvocationHandler {

	public FlexOracleStatementProxy(Statement pStatement) {
		super(pStatement);
	}

	@Override
	public Object invoke(Object pProxy, Method pMethod, Object[] pArgs) throws Throwable {
		return super.invoke(pProxy, pMethod, pArgs);

	}

}
