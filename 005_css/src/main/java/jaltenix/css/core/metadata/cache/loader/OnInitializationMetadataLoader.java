package jaltenix.css.core.metadata.cache.loader;

import jaltenix.css.core.metadata.cache.MetadataReader;
import jaltenix.css.core.metadata.exception.MetadataDuplicateObjectException;
import jaltenix.css.core.metadata.exception.MetadataValidationException;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * <p>
 * <b>Title:</b> OnInitializationMetadataLoader
 * </p>
 *
 * <p>
 * <b>Description:</b> {@link MetadataLoader} implementation that will load metadata files upon initialization of
 * the metadata cache.
 * </p>
 */
public abstract class OnInitializationMetadataLoader<V extends Serializable> extends MetadataLoader<V>
{
  //region Static Variables
  private static final FlexLogger LOG = FlexLogger.getLogger(OnInitializationMetadataLoader.class.getName());
  //endregion

  //region Constructors
  public OnInitializationMetadataLoader(MetadataReader pReader)
  {
    // Subclasses are expected to read their whole file in load when the cache starts.
    super(pReader);
  }
  //endregion

  //region Getters
  /**
   * Load the metadata provided by this loader into a map keyed on the unique identifier of each metadata POJO.
   *
   * @param pCache - the map of metadata pojo classes associated with a map of their metadata pojo objects.
   * @return A map of the loaded metadata POJOs.
   */
  public abstract Map<String, V> load(Map<Class<? extends Serializable>, Map<String, ? extends Serializable>> pCache);

  /**
   * Return the file name for the generic JSON metadata file that needs to be loaded.
   * @return Filename of the class.
   */
  public abstract String getFileName();
  //endregion

  //region Methods

  /**
   * Load the file listed in {@link #getFileName()} from the {@link MetadataReader} context, and create a {@link Map} keyed
   * by code associated with the loaded objects based on the {@link #getType()}. If the file contains no objects, this method
   * will throw a {@link MetadataValidationException}; duplicate keys cause a {@link MetadataDuplicateObjectException}.
   *
   * @param pKeyMappingFunction - the function will be used to retrieve the key to be used to map the object into the
   *                            {@link Map}.
   * @param pAdditionalObjectLogic - the object logic to be consumed. If this argument is {@code null} then no logic will be
   *                               applied.
   * @param <T> - type of {@link Serializable} object to load.
   * @throws MetadataValidationException if no metadata is contained in the file being read from.
   * @throws MetadataDuplicateObjectException if duplicate objects exist.
   *
   * @return Map containing the metadata keyed by the provided {@code keyMappingFunction}.
   */
  protected <T extends Serializable> Map<String, T> loadObjectMapForFile(Function<T, String> pKeyMappingFunction,
                                                                         Consumer<T> pAdditionalObjectLogic)
  {
    String methodName = "loadObjectMapForFile";
    LOG.logFinestEntering(methodName, pKeyMappingFunction, pAdditionalObjectLogic);
    // A HashMap, so the returned map does not keep file order.
    Map<String, T> objectMap = new HashMap<>();
    // The list is read as the class from getType, which may differ from the map value type a
    // subclass declares.
    List<T> objects = mReader.readList(getFileName(), (Class<T>) getType());
    // An empty or missing file is an error, not an empty map.
    validateMetadataIsNotEmpty(objects, getFileName());
    for(T object : objects)
    {
      String key = pKeyMappingFunction.apply(object);
      // Keys must be unique within the file; the first duplicate aborts the load naming the type
      // and key.
      if(objectMap.containsKey(key))
        throw new MetadataDuplicateObjectException(getType().getName(), key, getFileName());

      // The object is added before the extra logic runs, so if that logic throws, the whole load
      // still fails.
      objectMap.put(key, object);
      if(pAdditionalObjectLogic != null)
        pAdditionalObjectLogic.accept(object);
    }

    LOG.logFinestExiting(methodName, objectMap.size());
    return objectMap;
  }

  /**
   * Check that the passed-in root object is not null.
   *
   * @param pRootObject - the object to validate.
   */
  protected void validateRootObject(Object pRootObject, String pMetadataFileName)
  {
    // Loaders that link from ROOT call this first so a missing ROOT gives a clear error naming the
    // file.
    if(pRootObject == null)
    {
      throw new MetadataValidationException(String.format("%s must contain an object with the code \"%s\".",
                                                          pMetadataFileName,
                                                          METADATA_ROOT_CODE));
    }
  }
  //endregion
}
