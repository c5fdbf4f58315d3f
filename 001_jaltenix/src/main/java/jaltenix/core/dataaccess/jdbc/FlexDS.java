package jaltenix.core.dataaccess.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * class FlexDS: encapsulates access to the data source that is available to the application,
 * looked up through JNDI.
 */
class FlexDS {

    private static final FlexDS sSingleton = new FlexDS();

    private DataSource mDataSource = null;

    private FlexDS() {
    }

    static FlexDS singleton() {
        return sSingleton;
    }

    /**
     * Get new Connection from getDataSource().
     *
     * @return new Connection
     * @throws NamingException name exception
     * @throws SQLException sql exception
     */
    Connection getConnection() throws NamingException, SQLException {
        return getDataSource().getConnection();
    }

    /**
     * Synchronized so the JNDI lookup runs once and the cached DataSource is safely published to
     * all threads.
     */
    private synchronized DataSource getDataSource() throws NamingException {
        if (mDataSource == null) {
            Context ctx = new InitialContext();
            // The resource name is fixed; a failing lookup leaves the cache null, so the next call
            // tries again.
            mDataSource = (DataSource) ctx.lookup("java:comp/env/jdbc/flexdbDS");
        }
        return mDataSource;
    }

}
