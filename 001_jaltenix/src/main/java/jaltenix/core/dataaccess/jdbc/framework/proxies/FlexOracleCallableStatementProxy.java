/*
 * Subclass of FlexCallableStatementProxy whose invoke forwards every call unchanged to the parent
 * handler, so logging, timing and bind-value recording work exactly as they do there.
 */
package jaltenix.core.dataaccess.jdbc.framework.proxies;

import java.lang.reflect.Method;
import java.sql.CallableStatement;

/**
 * This class is a proxy for an Oracle JDBC CallableStatement.
 *
 */
public class FlexOracleCallableStatementProxy extends FlexCallableStatementProxy {

    public FlexOracleCallableStatementProxy(CallableStatement pWrapper, String pSQL) {
        super(pWrapper, pSQL);
    }

    @Override
    public Object invoke(Object pProxy, Method pMethod, Object[] pArgs) throws Throwable {
        return super.invoke(pProxy, pMethod, pArgs);

    }
}
