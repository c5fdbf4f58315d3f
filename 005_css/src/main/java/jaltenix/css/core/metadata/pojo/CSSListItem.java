/*
 * Serializable label/value pair whose equality and hash cover both fields.
 */
package jaltenix.css.core.metadata.pojo;

import java.io.Serial;
import java.io.Serializable;
import java.util.Objects;

/**
 * One item of a list of values: the label shown to the user and the value kept.
 */
public class CSSListItem implements Serializable
{
  @Serial
  private static final long serialVersionUID = -2158309573845146320L;

  private String mLabel;
  private String mValue;

  public CSSListItem()
  {
  }

  public CSSListItem(String pLabel, String pValue)
  {
    mLabel = pLabel;
    mValue = pValue;
  }

  public String getLabel()
  {
    return mLabel;
  }

  public void setLabel(String pLabel)
  {
    mLabel = pLabel;
  }

  public String getValue()
  {
    return mValue;
  }

  public void setValue(String pValue)
  {
    mValue = pValue;
  }

  @Override
  public boolean equals(Object pOther)
  {
    // Items are equal only when both label and value match, nulls matching nulls, so one value
    // under two labels gives two distinct items; hashCode uses the same two fields.
    return pOther instanceof CSSListItem item && Objects.equals(mLabel, item.mLabel) && Objects.equals(mValue, item.mValue);
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(mLabel, mValue);
  }

  @Override
  public String toString()
  {
    // Prints, for example, "{label: Yes, value: Y}"; null fields print as "null".
    return String.format("{label: %s, value: %s}", mLabel, mValue);
  }
}
