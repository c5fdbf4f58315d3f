package jaltenix.core.dataaccess;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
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
    final Properties db = new Properties();
    try (Reader r = new FileReader(System.getProperty("db.properties", "../db.properties")))
    {
      db.load(r);
    }
    final Properties p = new Properties();
    p.setProperty("url", "jdbc:postgresql://" + db.getProperty("DB_HOST") + ":" + db.getProperty("DB_PORT") + "/" + db.getProperty("DB_NAME"));
    p.setProperty("username", db.getProperty("DB_USER"));
    p.setProperty("password", db.getProperty("DB_PASSWORD"));
    final File file = new File("c:/temp/fdconnection.properties");
    file.getParentFile().mkdirs();
    try (Writer w = new FileWriter(file))
    {
      p.store(w, null);
    }
  }
}
