package jaltenix.css.core.metadata.pojo;

import java.io.Serializable;

/**
 * Represents a filter for a module step field, containing metadata and settings
 * related to the filter behavior and configuration.
 */
public class ModuleStepFieldFilter implements Serializable
{
  /**
   * Fixed serialVersionUID keeps serialized filters compatible.
   */
  private static final long serialVersionUID = -5048820340483322206L;
  private String                            mCode;
  private String                            mName;
  private String                            mReportText;
  private String                            mNoRecordReference;
  /**
   * Filter-level mandatory flag, separate from ModuleStepField's own mandatory flags.
   */
  private boolean                           mMandatory;
  private boolean                           mRequireRequery;
  /**
   * Like the other paired fields, the LOV exists as an object and as a string code in mFilterLov,
   * set independently with no syncing here.
   */
  private FilterLOV                         mFilterLovObject;
  private String                            mFilterLov;
  /**
   * mAdditionalSql and mUseModuleStepAdditionalSql are stored independently; nothing here stops
   * both from being set.
   */
  private AdditionalSql                     mAdditionalSql;
  private String                            mParameterValue;
  private ModuleStepFieldFilterResultsWhereOverride mResultFilterOverride;
  /**
   * Primitive flag defaults to false.
   */
  private boolean                           mUseModuleStepAdditionalSql;

  /**
   * Retrieves the unique code associated with this module step field filter.
   *
   * @return the module step field filter code
   */
  public String getCode()
  {
    return mCode;
  }

  /**
   * Sets the unique code for this module step field filter.
   *
   * @param pCode the module step field filter code to be set
   */
  public void setCode(String pCode)
  {
    mCode = pCode;
  }

  /**
   * Retrieves the FilterLOV object associated with this module step field filter.
   *
   * @return the FilterLOV object
   */
  public FilterLOV getFilterLovObject()
  {
    return mFilterLovObject;
  }

  /**
   * Sets the FilterLOV object for this module step field filter.
   *
   * @param pFilterLovObject the FilterLOV object to be set
   */
  public void setFilterLovObject(FilterLOV pFilterLovObject)
  {
    mFilterLovObject = pFilterLovObject;
  }

  /**
   * Checks whether this filter is mandatory at module step field level.
   *
   * @return true if the filter is mandatory, otherwise false
   */
  public boolean isMandatory()
  {
    return mMandatory;
  }

  /**
   * Sets whether this filter is mandatory at module step level.
   *
   * @param pMandatory true to mark the filter as mandatory, otherwise false
   */
  public void setMandatory(boolean pMandatory)
  {
    mMandatory = pMandatory;
  }

  /**
   * Retrieves the name of this module step field filter.
   *
   * @return the module step field filter name
   */
  public String getName()
  {
    return mName;
  }

  /**
   * Sets the name of this module step field filter.
   *
   * @param pName the module step field filter name to be set
   */
  public void setName(String pName)
  {
    mName = pName;
  }

  /**
   * Retrieves the "no record" reference value associated with this module step field filter.
   *
   * @return the "no record" reference value
   */
  public String getNoRecordReference()
  {
    return mNoRecordReference;
  }

  /**
   * Sets the "no record" reference value for this module step field filter.
   *
   * @param pNoRecordReference the "no record" reference value to be set
   */
  public void setNoRecordReference(String pNoRecordReference)
  {
    mNoRecordReference = pNoRecordReference;
  }

  /**
   * Retrieves the parameter value associated with this module step field filter.
   *
   * @return the parameter value
   */
  public String getParameterValue()
  {
    return mParameterValue;
  }

  /**
   * Sets the parameter value for this module step field filter.
   *
   * @param pParameterValue the parameter value to be set
   */
  public void setParameterValue(String pParameterValue)
  {
    mParameterValue = pParameterValue;
  }

  /**
   * Retrieves the report text associated with this module step field filter.
   *
   * @return the report text
   */
  public String getReportText()
  {
    return mReportText;
  }

  /**
   * Sets the report text for this module step field filter.
   *
   * @param pReportText the report text to be set
   */
  public void setReportText(String pReportText)
  {
    mReportText = pReportText;
  }

  /**
   * Checks whether this filter requires requery.
   *
   * @return true if the filter requires requery, otherwise false
   */
  public boolean isRequireRequery()
  {
    return mRequireRequery;
  }

  /**
   * Indicates whether this filter requires requery.
   *
   * @param pRequireRequery true to indicate that the filter requires requery, otherwise false
   */
  public void setRequireRequery(boolean pRequireRequery)
  {
    mRequireRequery = pRequireRequery;
  }

  /**
   * Get the results filter overriding fields associated with this module step field filter.
   *
   * @return the results filter overriding fields of this module step field filter
   */
  public ModuleStepFieldFilterResultsWhereOverride getResultFilterOverride()
  {
    return mResultFilterOverride;
  }

  /**
   * Sets the results filter overriding fields for this module step field filter.
   *
   * @param pResultFilterOverride the results filter overriding fields of this module step field
   *                              filter
   */
  public void setResultFilterOverride(ModuleStepFieldFilterResultsWhereOverride pResultFilterOverride)
  {
    mResultFilterOverride = pResultFilterOverride;
  }

  /**
   * Retrieves the LOV (List of Values) associated with this filter.
   *
   * @return the code of the LOV that is associated with this module step field filter
   */
  public String getFilterLov()
  {
    return mFilterLov;
  }

  /**
   * Sets the LOV (List of Values) for this filter.
   *
   * @param pFilterLov the code of the LOV that is to be associated with this module step field
   *                   filter
   */
  public void setFilterLov(String pFilterLov)
  {
    mFilterLov = pFilterLov;
  }

  /**
   * Retrieves the additional SQL configuration for this filter.
   *
   * @return the additional SQL configuration
   */
  public AdditionalSql getAdditionalSql()
  {
    return mAdditionalSql;
  }

  /**
   * Sets the additional SQL configuration for this filter.
   *
   * @param pAdditionalSql the additional SQL configuration to be set
   */
  public void setAdditionalSql(AdditionalSql pAdditionalSql)
  {
    mAdditionalSql = pAdditionalSql;
  }

  /**
   * Checks whether this filter uses the module step additional SQL.
   *
   * @return true if the module step filter uses additional SQL from the module step additional SQL, otherwise false
   */
  public boolean isUseModuleStepAdditionalSql()
  {
    return mUseModuleStepAdditionalSql;
  }

  /**
   * Sets the module step specific additional SQL configuration for this filter.
   *
   * @param pUseModuleStepAdditionalSql the module step specific additional SQL configuration to be set
   */
  public void setUseModuleStepAdditionalSql(boolean pUseModuleStepAdditionalSql)
  {
    mUseModuleStepAdditionalSql = pUseModuleStepAdditionalSql;
  }
}
