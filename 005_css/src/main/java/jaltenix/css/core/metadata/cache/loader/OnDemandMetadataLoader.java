package jaltenix.css.core.metadata.cache.loader;

import jaltenix.css.core.metadata.cache.MetadataReader;

import java.io.Serializable;
import java.util.Map;

/**
 * <p>
 * <b>Title:</b> OnDemandMetadataLoader
 * </p>
 *
 * <p>
 * <b>Description:</b> {@link MetadataLoader} implementation that will load metadata files when they are needed, rather than
 * loading upon initialization of the metadata cache.
 * </p>
 */
public abstract class OnDemandMetadataLoader<V extends Serializable>  extends MetadataLoader
{
  //region Constructors
  public OnDemandMetadataLoader(MetadataReader pReader)
  {
    // Declared against the raw MetadataLoader type, so V here is not bound to MetadataLoader's
    // type parameter.
    super(pReader);
  }
  //endregion

  //region Methods
  /**
   * Load a metadata POJO using the provided key that references an object loaded for a given POJO class.
   *
   * @param pKey - the key that will reference a specific POJO.
   * @param pCache - the already populated metadata cache.
   * @return Map of a single metadata POJO whose value matches the provided key.
   */
  public abstract Map<String, V> loadFromKey(String pKey,
                                             Map<Class<?>, Map<String, ? extends Serializable>> pCache);

  //endregion

}
