package jaltenix.css.core.process.input.filter;

import jaltenix.css.core.metadata.pojo.ModuleStepField;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serial;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Filters of one step: the standard filters and the user filters. {@link #getStepFilters()}
 * returns both, standard first.
 */
public class StepFiltersInput implements Serializable
{
  @Serial
  private static final long serialVersionUID = -3215468101230977262L;

  private List<StepFieldFilterValue> mStandardFilters;
  private List<StepFieldFilterValue> mUserFilters;

  public StepFiltersInput()
  {
    // Either list may stay null; every reader below treats null as empty.
    this(null, null);
  }

  public StepFiltersInput(List<StepFieldFilterValue> pStandardFilters, List<StepFieldFilterValue> pUserFilters)
  {
    mStandardFilters = pStandardFilters;
    mUserFilters = pUserFilters;
  }

  /**
   * All filters of the step: the standard filters followed by the user filters
   */
  public List<StepFieldFilterValue> getStepFilters()
  {
    // A new list is built on each call, so changes to it never reach the stored filters.
    List<StepFieldFilterValue> filters = new ArrayList<>();
    if(mStandardFilters != null)
      filters.addAll(mStandardFilters);
    if(mUserFilters != null)
      filters.addAll(mUserFilters);
    return filters;
  }

  /**
   * Replaces the standard filters
   */
  public void setStepFilters(List<StepFieldFilterValue> pStepFilters)
  {
    // Only the standard filters are replaced and the user filters stay. Passing back the result of
    // getStepFilters would therefore hold the user filters twice.
    mStandardFilters = pStepFilters;
  }

  public void setUserFilters(List<StepFieldFilterValue> pUserFilters)
  {
    mUserFilters = pUserFilters;
  }

  /**
   * The standard filters on fields marked as comparison fields
   */
  public List<StepFieldFilterValue> getComparisonFieldStepFilters(Map<String, ModuleStepField> pFieldMap)
  {
    if(mStandardFilters == null)
      return new ArrayList<>();
    // The result is a fresh modifiable list, even when there are no standard filters.
    return new ArrayList<>(mStandardFilters.stream().filter(f -> isComparisonField(f, pFieldMap)).toList());
  }

  /**
   * True when there is a user filter or a standard filter on a field that is not a comparison field
   */
  public boolean hasUserOrNonComparisonFilters(Map<String, ModuleStepField> pFieldMap)
  {
    // An empty user filter list counts as no user filter.
    return FlexCommonUtils.isNotEmpty(mUserFilters) ||
      (mStandardFilters != null && mStandardFilters.stream().anyMatch(f -> !isComparisonField(f, pFieldMap)));
  }

  private boolean isComparisonField(StepFieldFilterValue pFilter, Map<String, ModuleStepField> pFieldMap)
  {
    ModuleStepField field = pFieldMap.get(pFilter.getFieldCode());
    // Only a field found in the map with a non-empty comparison counts. A filter on an unknown
    // field code is therefore a non-comparison filter.
    return field != null && FlexCommonUtils.isNotEmpty(field.getComparison());
  }

  @Override
  public String toString()
  {
    return String.format("{standard: %s, user: %s}", mStandardFilters, mUserFilters);
  }
}
