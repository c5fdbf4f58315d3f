package jaltenix.fd.model.integration.credstore;

import java.io.Serializable;

/**
 * One value returned by a credential store, with an optional suffix.
 */
public class CredentialValue
  implements Serializable
{
  /**
   * A fixed serial version keeps stored values readable as long as the two fields stay the same.
   */
  private static final long serialVersionUID = 1L;

  private String mValue;
  private String mSuffix;

  public CredentialValue()
  {
  }

  public String getValue()
  {
    return mValue;
  }

  public void setValue(String pValue)
  {
    mValue = pValue;
  }

  public String getSuffix()
  {
    return mSuffix;
  }

  public void setSuffix(String pSuffix)
  {
    mSuffix = pSuffix;
  }
}
