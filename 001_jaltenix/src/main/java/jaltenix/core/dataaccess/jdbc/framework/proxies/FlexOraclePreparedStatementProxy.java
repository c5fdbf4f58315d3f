package jaltenix.core.dataaccess.jdbc.framework.proxies;

import java.lang.reflect.Method;
import java.sql.PreparedStatement;

/**
 * This class is a proxy for an Oracle JDBC PreparedStatement.
 * 
 */
public class FlexOraclePreparedStatementProxy extends FlexPreparedStatementProxy {

	/**
	 * Only delegates to the generic prepared proxy; Oracle-specific handling would go in invoke.
	 */
	public FlexOraclePreparedStatementProxy(PreparedStatement pWrapper, String pSQL) {
		super(pWrapper, pSQL);
	}

	@Override
	public Object invoke(Object pProxy, Method pMethod, Object[] pArgs) throws Throwable {
		return super.invoke(pProxy, pMethod, pArgs);

	}
}
