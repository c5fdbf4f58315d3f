/*
 * Serializable value object for one field filter: the field code, the condition, its values and a
 * case insensitive flag. It has no logic beyond its accessors and a toString that leaves out the
 * flag.
 */
package jaltenix.css.core.process.input.filter;

import jaltenix.css.core.process.input.enums.CSSConditionType;

import java.io.Serial;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Filter on one field of a step: the condition and its values.
 */
public class StepFieldFilterValue implements Serializable
{
  @Serial
  private static final long serialVersionUID = 6127394671264386931L;

  private String mFieldCode;
  private CSSConditionType mConditionType;
  /**
   * The empty list only covers the no-argument constructor; the four-argument constructor and
   * setValues store the given reference, which may be null.
   */
  private List<String> mValues = new ArrayList<>();
  private boolean mCaseInsensitive;

  public StepFieldFilterValue()
  {
  }

  public StepFieldFilterValue(String pFieldCode, CSSConditionType pConditionType, List<String> pValues, boolean pCaseInsensitive)
  {
    mFieldCode = pFieldCode;
    mConditionType = pConditionType;
    mValues = pValues;
    // The flag is stored whatever the condition; nothing here checks it against the condition's
    // isSupportsCasing.
    mCaseInsensitive = pCaseInsensitive;
  }

  public String getFieldCode()
  {
    return mFieldCode;
  }

  public void setFieldCode(String pFieldCode)
  {
    mFieldCode = pFieldCode;
  }

  public CSSConditionType getConditionType()
  {
    return mConditionType;
  }

  public void setConditionType(CSSConditionType pConditionType)
  {
    mConditionType = pConditionType;
  }

  public List<String> getValues()
  {
    return mValues;
  }

  public void setValues(List<String> pValues)
  {
    mValues = pValues;
  }

  public boolean isCaseInsensitive()
  {
    return mCaseInsensitive;
  }

  public void setCaseInsensitive(boolean pCaseInsensitive)
  {
    mCaseInsensitive = pCaseInsensitive;
  }

  @Override
  public String toString()
  {
    // Filters that differ only in the case insensitive flag print the same.
    return String.format("{%s %s %s}", mFieldCode, mConditionType, mValues);
  }
}
