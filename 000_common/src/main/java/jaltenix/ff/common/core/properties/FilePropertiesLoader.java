/*
 * Reads a Java properties file, found at the path given as the loader's name, into a new
 * PropertiesDataHolder whose data is a plain string map; each reload reads the file again.
 */
package jaltenix.ff.common.core.properties;

import jaltenix.ff.common.core.logging.FlexLogger;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Loads a properties file whose path is the loader's name; a file that cannot be read gives no
 * data (logged).
 */
class FilePropertiesLoader
  extends FlexPropertiesLoader
{
  private static final String CLZ_NAM = FilePropertiesLoader.class.getName();
  private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

  @Override
  protected PropertiesDataHolder checkAndLoad()
  {
    final String methodName = "checkAndLoad";
    PropertiesDataHolder holder = new PropertiesDataHolder();
    holder.setName(getName());
    Properties props = new Properties();
    // When the file is missing or unreadable, the holder is returned with its name set but without
    // data, and FlexProperties.getString then treats every key as missing.
    try (InputStream in = new FileInputStream(getName()))
    {
      props.load(in);
      Map<String, String> data = new HashMap<>();
      for (String key : props.stringPropertyNames())
        data.put(key, props.getProperty(key));
      holder.setData(data);
    }
    catch (IOException e)
    {
      LOG.logWarning(methodName, "Unable to read properties file {0}", getName(), e);
    }
    return holder;
  }
}
