package jaltenix.css.core.metadata.pojo;

import java.io.Serializable;

/**
 * Represents the rules for overriding search filters based on returned results.
 * 
 * This class implements the Serializable interface to enable serialization of its instances.
 */
public class ModuleStepFieldFilterResultsWhereOverride implements Serializable {

  /**
   * Holds a where-override string for filter results; null until set.
   */
  private String mResultsWhereOverride;

  /**
   * Separate "or" variant of the override; the two are stored independently and either may be
   * null.
   */
  private String mResultsWhereOverrideOr;

  /**
   * Gets the results where override that is used in configuration of a filter.
   *
   * @return the results where override.
   */
  public String getResultsWhereOverride()
  {
    return mResultsWhereOverride;
  }

  /**
   * Sets the results where override to be used in configuration of a filter.
   *
   * @param pResultsWhereOverride the results where override.
   */
  public void setResultsWhereOverride(String pResultsWhereOverride)
  {
    mResultsWhereOverride = pResultsWhereOverride;
  }

  /**
   * Gets the results where override or that is used in configuration of a filter.
   *
   * @return the results where override or.
   */
  public String getResultsWhereOverrideOr()
  {
    return mResultsWhereOverrideOr;
  }

  /**
   * Sets the results where override or to be used in configuration of a filter.
   *
   * @param pResultsWhereOverrideOr the results where override or.
   */
  public void setResultsWhereOverrideOr(String pResultsWhereOverrideOr)
  {
    mResultsWhereOverrideOr = pResultsWhereOverrideOr;
  }
}
