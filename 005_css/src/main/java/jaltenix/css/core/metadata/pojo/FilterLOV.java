package jaltenix.css.core.metadata.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * Represents a Filter List of Values (LOV) configuration. This class holds a code, a collection
 * of SQL queries, and a list of conditions that determine existence checks.
 */
public class FilterLOV implements Serializable
{
  /**
   * All three fields stay null until set, because no constructor or initializer assigns them.
   */
  private String                    mCode;
  private List<FilterLOVSql>        mLovSqls;
  /**
   * Wildcard element type lets conditions with different type parameters share one list.
   */
  private List<CheckExistsCondition<?>> mCheckExistsConditions;

  /**
   * Retrieves the code associated with this instance.
   *
   * @return the code as a String.
   */
  public String getCode()
  {
    return mCode;
  }

  /**
   * Sets the code associated with this instance.
   *
   * @param pCode The code to be set, represented as a String.
   */
  public void setCode(String pCode)
  {
    mCode = pCode;
  }

  /**
   * Retrieves the list of FilterLOVSql objects.
   *
   * @return a List containing FilterLOVSql instances. Returns null if the list has not been
   * initialized.
   */
  public List<FilterLOVSql> getLovSqls()
  {
    return mLovSqls;
  }

  /**
   * Sets the list of FilterLOVSql objects.
   *
   * @param pLovSqls The list of FilterLOVSql objects to be set.
   */
  public void setLovSqls(List<FilterLOVSql> pLovSqls)
  {
    // Stores the caller's list itself, so later changes to that list are seen here.
    mLovSqls = pLovSqls;
  }

  /**
   * Retrieves the list of CheckExistsCondition objects.
   *
   * @return a List containing CheckExistsCondition instances. Returns null if the list has not
   * been initialized.
   */
  public List<CheckExistsCondition<?>> getCheckExistsConditions()
  {
    return mCheckExistsConditions;
  }

  /**
   * Sets the list of CheckExistsCondition objects to be used for existence checks.
   *
   * @param pCheckExistsConditions a List of CheckExistsCondition objects to set.
   */
  public void setCheckExistsConditions(List<CheckExistsCondition<?>> pCheckExistsConditions)
  {
    // Stores the caller's list itself; null is accepted.
    mCheckExistsConditions = pCheckExistsConditions;
  }
}
