package jaltenix.css.core.metadata.cache.loader;

import jaltenix.css.core.metadata.cache.MetadataReader;
import jaltenix.css.core.metadata.pojo.BasePropertyDefinition;
import jaltenix.css.core.metadata.pojo.propertydefinition.CSSPropertyDefinition;
import jaltenix.css.core.metadata.pojo.propertydefinition.CSSPropertyDefinitionSet;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.io.Serializable;
import java.util.Map;

/**
 * <p>
 * <b>Title:</b> EnvironmentPropertyLoader
 * </p>
 *
 * <p>
 * <b>Description:</b> Metadata loader for {@link CSSPropertyDefinition} objects that are used to retrieve environment specific
 * properties.
 * </p>
 */
public class EnvironmentPropertyLoader extends OnInitializationMetadataLoader<CSSPropertyDefinitionSet>
{
  //region Static Variables
  private static final FlexLogger LOG = FlexLogger.getLogger(EnvironmentPropertyLoader.class.getName());

  /**
   * The key used to store the {@link CSSPropertyDefinitionSet} object in the metadata cache.
   */
  public static final String ENVIRONMENT_PROPERTY_KEY = "CSS_ENVIRONMENT_PROPERTY";
  //endregion

  //region Constructors
  public EnvironmentPropertyLoader(MetadataReader pReader)
  {
    super(pReader);
  }
  //endregion

  //region Methods
  @Override
  public Map<String, CSSPropertyDefinitionSet> load(Map<Class<? extends Serializable>, Map<String, ? extends Serializable>> pCache)
  {
    String methodName = "load";
    LOG.logFinestEntering(methodName);
    // The file holds single property definitions keyed by code; no per-object logic is applied.
    Map<String, CSSPropertyDefinition> environmentDefMap 
      = loadObjectMapForFile(BasePropertyDefinition::getCode, null);
    // All definitions are wrapped in one set so the cache stores a single entry for this loader.
    CSSPropertyDefinitionSet set = new CSSPropertyDefinitionSet();
    set.setPropertyDefinitionMap(environmentDefMap);
    LOG.logFinestExiting(methodName, set);
    // The returned map always has exactly one entry under ENVIRONMENT_PROPERTY_KEY, and Map.of
    // makes it unmodifiable.
    return Map.of(ENVIRONMENT_PROPERTY_KEY, set);
  }

  @Override
  public String getFileName()
  {
    return "propertyset/EnvironmentPropertySet.json";
  }


  /**
   * Default type for the {@link MetadataLoader} is set to {@link CSSPropertyDefinition}.
   *
   * @return {@link CSSPropertyDefinition} class.
   */
  @Override
  public Class<? extends Serializable> getType()
  {
    // This reports the element type read from the file, not the CSSPropertyDefinitionSet type that
    // load returns; loadObjectMapForFile reads the file with this class.
    return CSSPropertyDefinition.class;
  }
  //endregion
}
