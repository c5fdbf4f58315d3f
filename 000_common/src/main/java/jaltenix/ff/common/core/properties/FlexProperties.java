package jaltenix.ff.common.core.properties;

import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A set of properties read from a file (FILE, by absolute path) or from the database (DATABASE, a
 * named set loaded by the services module's DBPropertiesLoader). Database sets are kept per name
 * for the whole program, so forceReload() on any instance refreshes what every instance of that
 * name reads.
 */
public class FlexProperties
{
  private static final String CLZ_NAM = FlexProperties.class.getName();
  private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

  /** The loader of DATABASE sets, in the services module, which this library cannot see at build time. */
  private static final String DB_PROPERTIES_LOADER_CLASS = "jaltenix.core.services.services.DBPropertiesLoader";

  /**
   * Shared per name across instances, so each DATABASE set loads once and forceReload on one
   * instance reaches all of them.
   */
  private static final Map<String, FlexPropertiesLoader> DB_LOADERS = new ConcurrentHashMap<>();

  private final FlexPropertiesLoader mLoader;

  public FlexProperties(String pNameOrPath, PropertiesLoaderType pType)
  {
    if (pType == PropertiesLoaderType.DATABASE)
    {
      // computeIfAbsent creates at most one loader per name, even when instances are built
      // concurrently.
      mLoader = DB_LOADERS.computeIfAbsent(pNameOrPath, FlexProperties::createDBLoader);
    }
    else
    {
      // FILE loaders belong to one instance; every FlexProperties on a file reads it again on
      // first use.
      mLoader = new FilePropertiesLoader();
      mLoader.setName(pNameOrPath);
    }
  }

  private static FlexPropertiesLoader createDBLoader(String pName)
  {
    try
    {
      // Reflection, because the class lives in the services module; it needs an accessible
      // no-argument constructor.
      FlexPropertiesLoader loader = (FlexPropertiesLoader) Class.forName(DB_PROPERTIES_LOADER_CLASS)
                                                                .getDeclaredConstructor().newInstance();
      loader.setName(pName);
      return loader;
    }
    catch (ReflectiveOperationException e)
    {
      // After a failure no entry is stored for the name, so the next construction tries again.
      throw new FlexRuntimeException("Unable to create " + DB_PROPERTIES_LOADER_CLASS, e);
    }
  }

  public String getName()
  {
    return mLoader.getName();
  }

  public String getString(String pKey)
  {
    // The first read loads the set; later reads see the holder from the latest reload.
    Map<String, String> data = mLoader.getLoaded().getData();
    return data == null ? null : data.get(pKey);
  }

  public String getString(String pKey, String pDefault)
  {
    String value = getString(pKey);
    return value == null ? pDefault : value;
  }

  /**
   * The value as an Integer; the default when it is missing or not a number.
   */
  public Integer getInteger(String pKey, int pDefault)
  {
    final String methodName = "getInteger";
    String value = getString(pKey);
    // Blank counts as missing.
    if (value == null || value.trim().isEmpty())
      return pDefault;
    try
    {
      return Integer.valueOf(value.trim());
    }
    catch (NumberFormatException e)
    {
      LOG.logWarning(methodName, "Property {0} of {1} is not a number: {2}", pKey, getName(), value);
      return pDefault;
    }
  }

  public void forceReload()
  {
    mLoader.reload();
  }
}
