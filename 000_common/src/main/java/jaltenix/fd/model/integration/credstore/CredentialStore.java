package jaltenix.fd.model.integration.credstore;

import jaltenix.fd.model.integration.util.ApiException;

import java.io.Serializable;
import java.util.Map;

/**
 * Base of the credential store implementations, created by class name. The store instance
 * properties are set before getSecret is called with the credential inputs.
 */
public abstract class CredentialStore
{
  private String mCredentialStoreName;
  private Map<String, Serializable> mCSInstanceProperties;

  /**
   * Stores are created by class name, so every subclass needs a no-argument constructor.
   */
  public CredentialStore()
  {
  }

  /**
   * Called only after setCSInstanceProperties; the map set there is kept as given, so callers that
   * change it later change what this sees.
   */
  public abstract Serializable getSecret(Map<String, Serializable> pInputs)
    throws ApiException;

  public Map<String, Serializable> getCSInstanceProperties()
  {
    return mCSInstanceProperties;
  }

  public void setCSInstanceProperties(Map<String, Serializable> pCSInstanceProperties)
  {
    mCSInstanceProperties = pCSInstanceProperties;
  }

  public String getCredentialStoreName()
  {
    return mCredentialStoreName;
  }

  public void setCredentialStoreName(String pCredentialStoreName)
  {
    mCredentialStoreName = pCredentialStoreName;
  }
}
