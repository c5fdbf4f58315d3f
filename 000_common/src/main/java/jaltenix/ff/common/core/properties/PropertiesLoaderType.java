package jaltenix.ff.common.core.properties;

/**
 * Where a FlexProperties set comes from: a properties file, or a named set in the database.
 */
public enum PropertiesLoaderType
{
  FILE,
  /**
   * valueOf matches these names exactly, case included.
   */
  DATABASE
}
