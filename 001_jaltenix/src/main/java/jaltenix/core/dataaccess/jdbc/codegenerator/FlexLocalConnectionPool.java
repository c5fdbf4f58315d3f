/*
 * Hands out JDBC connections from one shared instance, reusing returned connections before opening
 * new ones. getConnection opens a connection only when no idle one is held, and returnConnection
 * puts a connection back. Both are synchronized on the singleton, so the idle list is never
 * changed by two threads at once.
 */
package jaltenix.core.dataaccess.jdbc.codegenerator;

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

class FlexLocalConnectionPool
{
  private final static String CLZ_NAM = FlexLocalConnectionPool.class.getName();
  private final static FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

  private final static FlexLocalConnectionPool sSingleton = new FlexLocalConnectionPool();

  private final File mConfig;
  /**
   * Holds idle connections only; a connection in use is absent until it is returned.
   */
  private final List<Connection> mPool;

  private FlexLocalConnectionPool()
  {
    mConfig = new File("c:/temp/fdconnection.properties");
    mPool = new ArrayList<>();
  }

  static FlexLocalConnectionPool singleton()
  {
    return sSingleton;
  }

  synchronized Connection getConnection()
  {
    if (mPool.isEmpty())
    {
      return establishConnection();
    }
    else
    {
      // Removing index 0 hands out the connection that has waited longest.
      return mPool.remove(0);
    }
  }

  synchronized void returnConnection(final Connection pConnection)
  {
    // Appending puts this connection behind those returned earlier.
    mPool.add(pConnection);
  }

  private Connection establishConnection()
  {
    final String methodName = "establishConnection";
    LOG.logFinerEntering(methodName);

    // defaults, overridden by the properties file when it exists
    String url = "jdbc:oracle:thin:@localhost:1521:xe";
    String user = "fd_admin";
    String password = "PASSWORD_PLACEHOLDER";

    // When the file exists, all three values are read from it and every default is replaced,
    // whether or not the file sets that key.
    if (mConfig.exists())
    {
      final FlexProperties p = new FlexProperties(mConfig.getAbsolutePath(), PropertiesLoaderType.FILE);
      url = p.getString("url");
      user = p.getString("username");
      password = p.getString("password");
    }

    Connection connection = null;
    try
    {
      LOG.logInfo(methodName, "Connecting to {0}", new Object[]{url});
      final Properties connectionProps = new Properties();
      connectionProps.put("user", user);
      connectionProps.put("password", password);
      connection = DriverManager.getConnection(url, connectionProps);
      // With auto-commit off, callers must commit or roll back themselves.
      connection.setAutoCommit(false);
    }
    catch (final Exception e)
    {
      // Any failure, from the driver lookup to setAutoCommit, is wrapped with the code FCDA-99002.
      throw new FlexAPIException(e, "FCDA-99002");
    }

    LOG.logFinerExiting(methodName);
    return connection;
  }
}
