package jaltenix.css.core.metadata.cache.loader;

import jaltenix.css.core.metadata.cache.MetadataCache;

/**
 * <p>
 * <b>Title:</b> IMetadataPopulator
 * </p>
 *
 * <p>
 * <b>Description:</b> A populator is an object that contains business logic to populate an object that requires logic or
 * more than one file to invoke.
 * </p>
 */
public interface IMetadataPopulator<T>
{
  /**
   * Utilize business logic in tandem with one or more files to populate referenced objects.
   *
   * @param pCache - the cache containing all metadata objects of a certain type.
   * @param pObject - the object to populate.
   */
  void populate(MetadataCache pCache, T pObject);
}
