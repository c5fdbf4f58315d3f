package jaltenix.core.dataaccess;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Points the code's local connection pool at the test database of db.properties. Outside a container
 * the code reads c:/temp/fdconnection.properties, which on this machine is relative to the working folder.
 */
public final class TestDatabase
{
  private TestDatabase()
  {
  }

  public static synchronized void use()
    throws IOException
  {
    // Each call rereads db.properties and rewrites the connection file. The method is synchronized
    // so two callers never interleave writes to it.
    final Properties db = settings();
    final Properties p = new Properties();
    p.setProperty("url", url(db));
    // Properties rejects null values, so a missing DB_USER or DB_PASSWORD throws
    // NullPointerException here.
    p.setProperty("username", db.getProperty("DB_USER"));
    p.setProperty("password", db.getProperty("DB_PASSWORD"));
    final File file = new File("c:/temp/fdconnection.properties");
    file.getParentFile().mkdirs();
    try (Writer w = new FileWriter(file))
    {
      p.store(w, null);
    }
  }

  /**
   * A plain connection to the test database, for the few rows a test writes around the code.
   */
  public static Connection connect()
    throws IOException, SQLException
  {
    final Properties db = settings();
    return DriverManager.getConnection(url(db), db.getProperty("DB_USER"), db.getProperty("DB_PASSWORD"));
  }

  private static Properties settings()
    throws IOException
  {
    final Properties db = new Properties();
    // The path comes from the db.properties system property and defaults to one folder above the
    // working folder.
    try (Reader r = new FileReader(System.getProperty("db.properties", "../db.properties")))
    {
      db.load(r);
    }
    return db;
  }

  private static String url(Properties pDb)
  {
    return "jdbc:postgresql://" + pDb.getProperty("DB_HOST") + ":" + pDb.getProperty("DB_PORT") + "/" + pDb.getProperty("DB_NAME");
  }
}
