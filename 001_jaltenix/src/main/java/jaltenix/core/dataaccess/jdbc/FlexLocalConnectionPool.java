/*
 * Hands out JDBC connections that have auto-commit turned off, reusing connections given back
 * through returnConnection before opening new ones through DriverManager. The single shared
 * instance keeps the idle connections in a list, and both public methods are synchronized on it so
 * callers on different threads see one consistent list. A connection is reused only if the caller
 * hands it back.
 */
package jaltenix.core.dataaccess.jdbc;

import jaltenix.core.dataaccess.exceptions.FlexAPIException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.properties.FlexProperties;
import jaltenix.ff.common.core.properties.PropertiesLoaderType;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * class FlexLocalConnectionPool: simple local pool of database connections obtained through DriverManager.
 */
class FlexLocalConnectionPool {

    private static final String CLZ_NAM = FlexLocalConnectionPool.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    private static final FlexLocalConnectionPool sSingleton = new FlexLocalConnectionPool();

    private final File mConfig;

    private final List<Connection> mPool;

    private FlexLocalConnectionPool() {
        mConfig = new File("c:/temp/fdconnection.properties");
        mPool = new ArrayList<Connection>();
    }

    static FlexLocalConnectionPool singleton() {
        return sSingleton;
    }

    /**
     * An empty pool opens a fresh connection; otherwise the oldest returned connection, at index
     * 0, is reused first.
     */
    synchronized Connection getConnection() {
        if (mPool.isEmpty()) {
            return establishConnection();
        } else {
            return mPool.remove(0);
        }
    }

    synchronized void returnConnection(Connection pConnection) {
        mPool.add(pConnection);
    }

    private Connection establishConnection() {
        String methodName = "establishConnection";
        LOG.logFinestEntering(methodName);
        // defaults, replaced by url/username/password from the config file when it exists
        String url = "jdbc:oracle:thin:@localhost:1521:xe";
        String user = "fd_admin";
        String password = "<password>";
        // The config file is checked on each new connection, and when it exists all three values
        // come from it, replacing the defaults.
        if (mConfig.exists()) {
            FlexProperties p = new FlexProperties(
                    mConfig.getAbsolutePath(),
                    PropertiesLoaderType.FILE
            );
            url = p.getString("url");
            user = p.getString("username");
            password = p.getString("password");
        }

        Connection connection = null;
        try {
            Properties connectionProps = new Properties();
            connectionProps.put("user", user);
            connectionProps.put("password", password);
            connection = DriverManager.getConnection(url, connectionProps);
            // With auto-commit off, callers must commit or roll back work themselves.
            connection.setAutoCommit(false);
        } catch (Exception e) {
            // Any failure, such as a missing driver or a rejected login, is rethrown as an
            // unchecked FlexAPIException.
            throw new FlexAPIException(e, "FCDA-99002");
        }
        LOG.logFinestExiting(methodName);
        return connection;
    }
}
