package jaltenix.css.core.metadata.cache.loader;

import jaltenix.css.core.metadata.cache.MetadataReader;
import jaltenix.css.core.metadata.exception.MetadataDuplicateObjectException;
import jaltenix.css.core.metadata.exception.MetadataMissingChildException;
import jaltenix.css.core.metadata.pojo.CheckExistsCondition;
import jaltenix.css.core.metadata.pojo.EntityType;
import jaltenix.css.core.metadata.pojo.EntityTypeLOVSql;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * <p>
 * <b>Title:</b> EntityTypeLoader
 * </p>
 *
 * <p>
 * <b>Description:</b> Metadata loader for {@link EntityType} objects.
 * </p>
 */
public class EntityTypeLoader extends OnInitializationMetadataLoader<EntityType>
{
  //region Static Variables
  private static final FlexLogger LOG = FlexLogger.getLogger(EntityTypeLoader.class.getName());
  //endregion

  //region Constructors
  public EntityTypeLoader(MetadataReader pReader)
  {
    super(pReader);
  }
  //endregion

  //region Getters
  @Override
  public Class<? extends Serializable> getType()
  {
    return EntityType.class;
  }

  @Override
  public String getFileName()
  {
    return "EntityTypes.json";
  }
  //endregion

  //region Methods
  /**
   * Load the metadata provided by this loader and transform it into a map of string keys related to metadata pojo values.
   * <p>
   * NOTE: The key used to store the metadata object in the return map is dependent on the implementing loader.
   *
   * @param pCache - the map of metadata pojo classes associated with a map of their metadata pojo objects keyed by their
   *               unique identifier.
   * @return A map keyed on the unique identifier of the metadata pojo with the actual metadata pojo as its value.
   */
  @Override
  public Map<String, EntityType> load(Map<Class<? extends Serializable>, Map<String, ? extends Serializable>> pCache)
  {
    String methodName = "load";
    LOG.logFinestEntering(methodName);
    // The key is the entity type code, so two entries with the same code in the file stop the load
    // with a duplicate error; LOV conditions are resolved per object right after it is put in the
    // map.
    Map<String, EntityType> entityTypeMap = loadObjectMapForFile(EntityType::getCode, this::setEntityTypeLovConditions);
    LOG.logFinestExiting(methodName, entityTypeMap);
    return entityTypeMap;
  }

  /**
   * Validate each {@link EntityTypeLOVSql} object referenced by the provided {@link EntityType}. If an LOV SQL references a
   * {@link jaltenix.css.core.metadata.pojo.CheckExistsCondition} then we will populate the object with the actual data
   * contained in the file.
   * <br/>
   * If the EntityType references a condition code, and the condition is missing or is invalid from the designated metadata
   * file, an exception is thrown.
   *
   * @param pEntityType - the entity type to populate conditions for.
   * @throws MetadataMissingChildException if a condition code is specified but the code is not a valid condition code.
   * @throws MetadataDuplicateObjectException if the file contains a condition that has the same code as another condition.
   */
  private void setEntityTypeLovConditions(EntityType pEntityType)
  {
    // With no LOV SQLs there is nothing to link, so a missing or empty condition list on such an
    // entity type is never checked.
    if(FlexCommonUtils.isEmpty(pEntityType.getLovSqls()))
      return;

    // The map is built per entity type, so a condition code only resolves against conditions
    // declared on this same entity type.
    Map<String, CheckExistsCondition<?>> checkExistsConditionMap = new HashMap<>();
    if(FlexCommonUtils.isNotEmpty(pEntityType.getCheckExistsConditions()))
    {
      // The merge function throws rather than picking one, so two conditions with the same code on
      // one entity type fail the load instead of silently keeping either.
      checkExistsConditionMap.putAll(pEntityType.getCheckExistsConditions().stream()
        .collect(Collectors.toMap(CheckExistsCondition::getCode, Function.identity(), (existing, replacing) -> {throw new MetadataDuplicateObjectException("Check Exists Condition", existing.getCode(), getFileName());})));
    }

    for(EntityTypeLOVSql lovSql : pEntityType.getLovSqls())
    {
      // An LOV SQL with no condition code is left untouched and keeps whatever condition object it
      // already had.
      if(FlexCommonUtils.isEmpty(lovSql.getCheckExistsCondition()))
        continue;

      // computeIfAbsent is used only as a lookup: the mapping function always throws, so nothing
      // is ever added and an unknown code fails with the entity type code in the message.
      CheckExistsCondition<?> condition = checkExistsConditionMap
                              .computeIfAbsent(lovSql.getCheckExistsCondition(),
                                               //If the condition is not loaded, then throw an error
                                               k -> {throw new MetadataMissingChildException("Check Exists Condition",
                                                                                             lovSql.getCheckExistsCondition(),
                                                                                             "Check Exists Condition",
                                                                                             "Entity Type",
                                                                                             pEntityType.getCode(),
                                                                                             getFileName());});
      // Several LOV SQLs naming the same code all receive the same condition instance.
      lovSql.setCheckExistsConditionObject(condition);
    }
  }
  //endregion

}
