package jaltenix.css.core.metadata.cache.loader;

import jaltenix.css.core.metadata.cache.MetadataReader;
import jaltenix.css.core.metadata.exception.MetadataValidationException;
import jaltenix.css.core.metadata.pojo.listdata.CSSListData;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * <b>Title:</b> MetadataLoader
 * </p>
 *
 * <p>
 * <b>Description:</b> The metadata loader is an abstraction of the base logic required to load metadata files into their
 * respective POJO and caching the data.
 * </p>
 */
public abstract class MetadataLoader<V extends Serializable>
{
  //region Variables
  /**
   * Metadata file reader.
   */
  protected final MetadataReader mReader;

  /**
   * The code value used to indicate that the JSON element is a sort of origin point for other objects.
   */
  public static final String METADATA_ROOT_CODE = "ROOT";
  //endregion

  //region Constructors
  public MetadataLoader(MetadataReader pReader)
  {
    // Shared by all subclasses to read metadata files; it is stored as given, with no null check
    // here.
    mReader = pReader;
  }
  //endregion

  //region Getters
  /**
   * Return the POJO class that this loader will load.
   *
   * @return Metadata POJO class.
   */
  public abstract Class<? extends Serializable> getType();
  //endregion

  //region Methods
  /**
   * If the list is empty, either through {@code null} checking or the {@link FlexCommonUtils#isEmpty(Collection)} method,
   * then throw a {@link MetadataValidationException}.
   *
   * @param pMetadataList - the metadata list that is perceived to be NULL or empty.
   * @throws MetadataValidationException if the passed-in list is {@code null} or empty.
   */
  protected void validateMetadataIsNotEmpty(List<? extends Serializable> pMetadataList, String pMetadataFileName)
  {
    // Treats both null and an empty list as a missing file content, so an empty JSON array fails
    // the load just like no data.
    if(FlexCommonUtils.isEmpty(pMetadataList))
    {
      throw new MetadataValidationException(String.format("No metadata was found while trying to load file %s", pMetadataFileName));
    }
  }

  /**
   * If the object is {@code null}, then throw a {@link MetadataValidationException}.
   *
   * @param pObject - the object that is perceived to be NULL.
   * @throws MetadataValidationException if the passed-in object is {@code null}.
   */
  protected void validateMetadataObjectIsNotNull(Serializable pObject, String pMetadataFileName)
  {
    // Used for single-object files such as module steps, where a null read means the file produced
    // no object.
    if(pObject == null)
    {
      throw new MetadataValidationException(String.format("No metadata was found while trying to load file %s", pMetadataFileName));
    }
  }

  /**
   * If the {@link CSSListData} doesn't have a {@link ListSourceType} associated with it, or the type is not of an available
   * data source type, an exception will be thrown.
   *
   * @param pListData - the list data to be checked for {@link CSSListData#getSourceType()}.
   * @param pObjectType - the POJO type of the object being validated.
   * @param pObjectCode - the code of the object being validated.
   *
   * @throws MetadataValidationException if the {@link CSSListData#getSourceType()} is null.
   */
  protected void validateListData(CSSListData pListData, String pObjectType, String pObjectCode)
  {
    // List data is optional; a null value passes without error.
    if(pListData == null)
      return;

    // Checked before the next line because that line dereferences the source type to get its
    // validator.
    if(pListData.getSourceType() == null)
    {
      throw new MetadataValidationException(String.format("List data source type cannot be null for [%s]-[%s]", pObjectType, pObjectCode));
    }
    // Further rules depend on the source type; each type supplies its own validator, which may
    // throw.
    pListData.getSourceType().getValidator().validate(pListData, pObjectType, pObjectCode);

  }
  //endregion

}
