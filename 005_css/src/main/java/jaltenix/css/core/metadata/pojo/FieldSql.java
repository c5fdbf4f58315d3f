package jaltenix.css.core.metadata.pojo;

import java.io.Serializable;

/**
 * Represents a configuration for a field SQL, which consists of a select SQL, an additional SQL,
 * a string-based check exists condition, a reference to a CheckExistsCondition object, and an
 * application-specific configuration. This class implements the Serializable interface to enable
 * serialization of its instances.
 */
public class FieldSql implements Serializable
{
  /**
   * Fixed serialVersionUID keeps previously serialized instances readable; changing it breaks
   * deserialization of stored forms.
   */
  private static final long serialVersionUID = -8543829657670843782L;
  /**
   * Raw CheckExistsCondition type; the string form in mCheckExistsCondition is held separately,
   * and this class never keeps the two in sync.
   */
  private CheckExistsCondition mCheckExistsConditionObject;
  /**
   * Either or both of the string and object conditions may be null; no setter checks the other.
   */
  private String               mCheckExistsCondition;
  private String               mSelectSql;
  private AdditionalSql        mAdditionalSql;
  /**
   * Stored as given with no default; null when never set.
   */
  private ApplicationSpecificConfig mApplicationSpecific;

  /**
   * Constructs a FieldSql instance with default configurations, initializing all fields to
   * their default values (typically null).
   */
  public FieldSql()
  {
  }

  /**
   * Constructs a FieldSql instance with the specified select SQL
   *
   * @param pSelectSql Represents the select SQL statement.
   */
  public FieldSql(String pSelectSql) {
    // Only the select SQL is set; all other fields stay null.
    mSelectSql = pSelectSql;
  }

  /**
   * Retrieves the SQL query string used for the selection operation.
   *
   * @return the SQL query string associated with this instance.
   */
  public String getSelectSql()
  {
    return mSelectSql;
  }

  /**
   * Sets the SQL query string to be used for the select operation.
   *
   * @param pSelectSql The SQL query string to be set for this instance.
   */
  public void setSelectSql(String pSelectSql)
  {
    mSelectSql = pSelectSql;
  }

  /**
   * Retrieves the additional SQL query configuration.
   *
   * @return an AdditionalSql object containing additional SQL query details associated with this
   * instance.
   */
  public AdditionalSql getAdditionalSql()
  {
    return mAdditionalSql;
  }

  /**
   * Sets an additional SQL configuration for the current object.
   *
   * @param pAdditionalSql The additional SQL configuration to be set, represented as an instance of
   *                       the AdditionalSql class.
   */
  public void setAdditionalSql(AdditionalSql pAdditionalSql)
  {
    mAdditionalSql = pAdditionalSql;
  }

  /**
   * Gets the condition used to check if a record exists.
   *
   * @return a CheckExistsCondition object representing the condition.
   */
  public CheckExistsCondition getCheckExistsConditionObject() {
    return mCheckExistsConditionObject;
  }

  /**
   * Sets the condition object to be used for checking existence within the current context.
   *
   * @param pCheckExistsConditionObject the CheckExistsCondition object to set for checking
   *                                    existence.
   */
  public void setCheckExistsConditionObject(CheckExistsCondition pCheckExistsConditionObject) {
    mCheckExistsConditionObject = pCheckExistsConditionObject;
  }

  /**
   * Retrieves the condition used to check for the existence of a record.
   *
   * @return the condition used to check for the existence of a record.
   */
  public String getCheckExistsCondition()
  {
    return mCheckExistsCondition;
  }

  /**
   * Sets the condition used to check if an entry or record exists.
   *
   * @param pCheckExistsCondition The condition to be checked, represented as a string. This
   *                              condition will be used to determine existence.
   */
  public void setCheckExistsCondition(String pCheckExistsCondition)
  {
    mCheckExistsCondition = pCheckExistsCondition;
  }

  /**
   * Returns the stored reference, or null if never set.
   */
  public ApplicationSpecificConfig getApplicationSpecific() {
    return mApplicationSpecific;
  }

  /**
   * Replaces the reference with no copy or validation.
   */
  public void setApplicationSpecific(ApplicationSpecificConfig pApplicationSpecific) {
    mApplicationSpecific = pApplicationSpecific;
  }
}
