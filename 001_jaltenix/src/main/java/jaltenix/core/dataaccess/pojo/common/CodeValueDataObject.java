/*
 * Holds one code-to-value pair, with flags for whether the value is encrypted and whether it is an
 * expression, as a data object. Its plain getters and setters do no checks.
 */
package jaltenix.core.dataaccess.pojo.common;

import jaltenix.core.dataaccess.pojo.FlexDataObject;

import java.io.Serializable;

public class CodeValueDataObject extends FlexDataObject
{
// ------------------------------ FIELDS ------------------------------

  private static final long serialVersionUID = 8297884769806914403L;
  private String code;
  private Serializable value;
  /**
   * Set only from primitive booleans, so it is never null, and the unboxing in isEncrypted cannot
   * fail.
   */
  private Boolean encrypted = false;
  /**
   * Unlike encrypted, this can be set to null through setExpression, so getExpression may return
   * null.
   */
  private Boolean expression = false;

// --------------------------- CONSTRUCTORS ---------------------------

  public CodeValueDataObject()
  {
  }

  /**
   * The value is typed Serializable, but these constructors accept only strings; setValue takes
   * any Serializable.
   */
  public CodeValueDataObject(final String pCode, final String pValue)
  {
    code = pCode;
    value = pValue;
  }

  public CodeValueDataObject(final String pCode, final String pValue, final boolean pIsEncrypted)
  {
    code = pCode;
    value = pValue;
    encrypted = pIsEncrypted;
  }

  // -------------------------- ACCESSOR METHODS --------------------------

  public void setCode(final String pCode)
  {
    code = pCode;
  }

  public String getCode()
  {
    return code;
  }

  public void setValue(final Serializable pValue)
  {
    value = pValue;
  }

  public Serializable getValue()
  {
    return value;
  }

  public void setEncrypted(final boolean pEncrypted)
  {
    encrypted = pEncrypted;
  }

  public boolean isEncrypted()
  {
    return encrypted;
  }

  public void setExpression(final Boolean pExpression)
  {
    expression = pExpression;
  }

  public Boolean getExpression()
  {
    return expression;
  }
}
