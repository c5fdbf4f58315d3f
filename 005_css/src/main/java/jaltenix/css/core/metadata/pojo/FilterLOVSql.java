package jaltenix.css.core.metadata.pojo;

import java.io.Serializable;
import java.util.Objects;

/**
 * Represents a configuration for a filter LOV (List of Values) SQL, which consists of 
 * a select statement, a from clause, and a where condition.
 * This class implements the Serializable interface to enable serialization of its instances.
 */
public class FilterLOVSql implements Serializable
{
  /**
   * Both check-exists fields are left out of equals and hashCode, so two instances differing only
   * in them compare equal.
   */
  private String mCheckExistsCondition;
  private CheckExistsCondition mCheckExistsConditionObject;
  private String mSelect;
  private String mFrom;
  private String mWhere;

  /**
   * Retrieves the SQL query's FROM clause.
   *
   * @return the FROM clause of the SQL query.
   */
  public String getFrom()
  {
    return mFrom;
  }

  /**
   * Sets the FROM clause of the SQL query.
   *
   * @param pFrom The FROM clause to be set, typically specifying the table(s) or subquer(ies) from
   *              which data is to be retrieved.
   */
  public void setFrom(String pFrom)
  {
    mFrom = pFrom;
  }

  /**
   * Retrieves the SELECT statement for the SQL query.
   *
   * @return the SELECT statement as a String.
   */
  public String getSelect()
  {
    return mSelect;
  }

  /**
   * Sets the SELECT statement for the SQL query.
   *
   * @param pSelect The SELECT statement to be set, typically specifying the columns to be
   *                retrieved by the query.
   */
  public void setSelect(String pSelect)
  {
    mSelect = pSelect;
  }

  /**
   * Retrieves the condition used to filter results.
   * 
   * @return the condition used to filter results.
   */
  public String getWhere()
  {
    return mWhere;
  }

  /**
   * Sets the WHERE clause of the SQL query.
   *
   * @param pWhere The WHERE clause to be set, typically used to filter the results of the query.
   */
  public void setWhere(String pWhere)
  {
    mWhere = pWhere;
  }

  /**
   * Gets the CheckExistsCondition object associated with this FilterLOVSql configuration.
   * 
   * @return the CheckExistsCondition object, or null if none is set.
   */
  public CheckExistsCondition getCheckExistsConditionObject() {
    return mCheckExistsConditionObject;
  }

  /**
   * Sets the CheckExistsCondition object for this FilterLOVSql configuration.
   * 
   * @param pCheckExistsConditionObject the CheckExistsCondition object to be set.
   */
  public void setCheckExistsConditionObject(CheckExistsCondition pCheckExistsConditionObject) {
    mCheckExistsConditionObject = pCheckExistsConditionObject;
  }

  /**
   * Gets the string condition used for checking existence in the database.
   * 
   * @return the string condition for checking existence.
   */
  public String getCheckExistsCondition()
  {
    return mCheckExistsCondition;
  }

  /**
   * Sets the string condition for checking existence in the database.
   * 
   * @param pCheckExistsCondition the string condition to be set for checking existence.
   */
  public void setCheckExistsCondition(String pCheckExistsCondition)
  {
    mCheckExistsCondition = pCheckExistsCondition;
  }

  /**
   * Determines if this filter LOV SQL is equal to another based on the select, from, and where
   * statements.
   * 
   * @param pO the object to compare against.
   * @return true if the objects are equal, false otherwise.
   */
  @Override
  public boolean equals(Object pO) {
    // Pattern matching instanceof needs Java 16 or later; it also returns false for null, so null
    // never equals an instance.
    if (pO instanceof FilterLOVSql other) {
      // Compares only select, from and where; Objects.equals treats two nulls as equal.
      return Objects.equals(this.mSelect, other.mSelect) &&
               Objects.equals(this.mFrom, other.mFrom) &&
               Objects.equals(this.mWhere, other.mWhere);
    }
    return false;
  }

  /**
   * Returns a hash code value for the object. The hash code is computed based
   * on the select, from, and where statements.
   * 
   * @return a hash code value for this object.
   */
  @Override
  public int hashCode() {
    // Must use the same three fields as equals so equal objects hash alike; Objects.hashCode gives
    // 0 for null.
    int result = Objects.hashCode(this.mSelect);
    // Multiplying by 31 makes field order count, so swapping from and where yields a different
    // hash. For example, hashes 1, 2, 3 give (1*31+2)*31+3 = 1026.
    result = 31 * result + Objects.hashCode(this.mFrom);
    result = 31 * result + Objects.hashCode(this.mWhere);
    return result;
  }
}
