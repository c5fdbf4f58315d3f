package jaltenix.css.core.metadata.cache.loader;

import jaltenix.css.core.metadata.cache.MetadataReader;
import jaltenix.css.core.metadata.exception.MetadataDuplicateObjectException;
import jaltenix.css.core.metadata.exception.MetadataMissingChildException;
import jaltenix.css.core.metadata.pojo.CheckExistsCondition;
import jaltenix.css.core.metadata.pojo.FilterLOV;
import jaltenix.css.core.metadata.pojo.FilterLOVSql;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * <p>
 * <b>Title:</b> FilterSqlLoader
 * </p>
 *
 * <p>
 * <b>Description:</b> Metadata loader for {@link FilterLOV} objects.
 * </p>
 */
public class FilterSqlLoader extends OnInitializationMetadataLoader<FilterLOV>
{
  //region Static Variables
  private static final FlexLogger LOG = FlexLogger.getLogger(EntityTypeLoader.class.getName());
  //endregion

  //region Constructors
  public FilterSqlLoader(MetadataReader pReader)
  {
    super(pReader);
  }
  //endregion

  //region Getters
  @Override
  public Class<? extends Serializable> getType()
  {
    return FilterLOV.class;
  }

  @Override
  public String getFileName()
  {
    return "FilterSqls.json";
  }
  //endregion

  //region Methods
  @Override
  public Map<String, FilterLOV> load(Map<Class<? extends Serializable>, Map<String, ? extends Serializable>> pCache)
  {
    String methodName = "load";
    LOG.logFinestEntering(methodName);
    // Keyed on the filter code, so duplicate codes in the file fail the load; conditions are
    // resolved for each filter as it is added.
    Map<String, FilterLOV> filterLOVMap = loadObjectMapForFile(FilterLOV::getCode, this::setFilterLovSqlConditions);
    LOG.logFinestExiting(methodName, filterLOVMap);
    return filterLOVMap;
  }



  /**
   * Validate each {@link FilterLOVSql} object referenced by the provided {@link FilterLOV}. If an LOV SQL references a
   * {@link jaltenix.css.core.metadata.pojo.CheckExistsCondition} then we will populate the object with the actual data
   * contained in the file.
   * <br/>
   * If the FilterLOV references a condition code, and the condition is missing or is invalid from the designated metadata
   * file, an exception is thrown.
   *
   * @param pFilter - the FilterLOV to populate conditions for.
   * @throws MetadataMissingChildException if a condition code is specified but the code is not a valid condition code.
   * @throws MetadataDuplicateObjectException if the file contains a condition that has the same code as another condition.
   */
  private void setFilterLovSqlConditions(FilterLOV pFilter)
  {
    // Filters without LOV SQLs skip condition checks entirely, including duplicate condition
    // codes.
    if(FlexCommonUtils.isEmpty(pFilter.getLovSqls()))
      return;

    // Conditions are looked up only among those declared on this filter, not across filters.
    Map<String, CheckExistsCondition<?>> checkExistsConditionMap = new HashMap<>();
    if(FlexCommonUtils.isNotEmpty(pFilter.getCheckExistsConditions()))
    {
      // Duplicate condition codes within one filter throw instead of one replacing the other.
      checkExistsConditionMap.putAll(pFilter.getCheckExistsConditions().stream()
        .collect(Collectors.toMap(CheckExistsCondition::getCode, Function.identity(), (existing, replacing) -> {throw new MetadataDuplicateObjectException("Check Exists Condition", existing.getCode(), getFileName());})));
    }

    for(FilterLOVSql lovSql : pFilter.getLovSqls())
    {
      // LOV SQLs without a condition code are skipped and not validated.
      if(FlexCommonUtils.isEmpty(lovSql.getCheckExistsCondition()))
        continue;

      // The mapping function always throws, so this never inserts; a code absent from the filter's
      // conditions raises a missing child error naming the filter.
      CheckExistsCondition<?> condition = checkExistsConditionMap
                                            .computeIfAbsent(lovSql.getCheckExistsCondition(),
                                                             //If the condition is not loaded, then throw an error
                                                             k -> {throw new MetadataMissingChildException("Check Exists Condition",
                                                                                                           lovSql.getCheckExistsCondition(),
                                                                                                           "Check Exists Condition",
                                                                                                           "Filter LOV",
                                                                                                           pFilter.getCode(),
                                                                                                           getFileName());});
      lovSql.setCheckExistsConditionObject(condition);
    }
  }
  //endregion

}
