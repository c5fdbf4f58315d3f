/*
 * Holds one entry of a list of values as a label, a value and an optional description. The
 * constructors let the label default to the value, and toString renders all three fields.
 */
package jaltenix.core.dataaccess.pojo.common;

import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.dataaccess.pojo.FlexDataObject;

/**
 * Object for list values
 */

public class ListValueDataObject extends FlexDataObject
{
// ------------------------------ FIELDS ------------------------------

  private static final long serialVersionUID = -6302496244329581426L;
  private String mLabel;
  private String mValue;
  private String mDescription;

// --------------------------- CONSTRUCTORS ---------------------------

  public ListValueDataObject()
  {
  }

  public ListValueDataObject(final String pLabel, final String pValue,
                             final String pDescription)
  {
    mLabel = pLabel;
    mValue = pValue;
    mDescription = pDescription;
  }

  /**
   * The description stays null here, and toString prints it as null.
   */
  public ListValueDataObject(final String pLabel, final String pValue)
  {
    mLabel = pLabel;
    mValue = pValue;
  }

  /**
   * The single value serves as both label and value, so ListValueDataObject("A") has label "A" and
   * value "A".
   */
  public ListValueDataObject(final String pValue)
  {
    mLabel = pValue;
    mValue = pValue;
  }

// -------------------------- OTHER METHODS --------------------------

  public void setLabel(final String pLabel)
  {
    mLabel = pLabel;
  }

  /**
   * Marked nullable for the schema, like getDescription, since the constructors and setters can
   * leave it null.
   */
  @GraphQueryFieldMeta(nullable = true)
  public String getLabel()
  {
    return mLabel;
  }

  public void setValue(final String pValue)
  {
    mValue = pValue;
  }

  public String getValue()
  {
    return mValue;
  }

  public void setDescription(final String pDescription)
  {
    mDescription = pDescription;
  }

  @GraphQueryFieldMeta(nullable = true)
  public String getDescription()
  {
    return mDescription;
  }

  /**
   * This replaces the inherited logger-dependent debug string with a fixed format. For example, it
   * gives ListValueDataObject(Label: A, Value: A, Description: null), and a subclass shows its own
   * simple name.
   */
  public String toString()
  {
    final StringBuilder sb = new StringBuilder(this.getClass().getSimpleName());
    sb.append("(");
    sb.append("Label: " + mLabel);
    sb.append(", Value: " + mValue);
    sb.append(", Description: " + mDescription);
    sb.append(")");
    return sb.toString();
  }
}
