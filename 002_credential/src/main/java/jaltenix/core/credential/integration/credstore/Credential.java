package jaltenix.core.credential.integration.credstore;

import jaltenix.core.dataaccess.exceptions.FlexFrameworkException;
import jaltenix.core.services.secret.CredentialTypeEnum;
import jaltenix.core.services.settings.FlexSettingsProviderFactory;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds what is needed to look up one secret, plus an optional cached copy of that secret; clones
 * push cache changes back to the credential they were cloned from.
 */
public class Credential implements Cloneable, Serializable
{
  private static final long serialVersionUID = 8682561975218583599L;
  
  private static final String CLZ_NAM = Credential.class.getName();
  private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
  
  private Long mCredentialStoreId;
  private Long mCredentialId;
  private String mCredentialName;
  /** If this is not null then this denotes the module this credential is for. */
  private String mCredentialScope;
  
  /** First know what type of credential it is so that we can use the right credential store to retrieve it. */
  private CredentialTypeEnum mCredentialType; 
  /** Then know with that information provided save properties required by that credential store to retrieve the secret. */
  private Map<String, Serializable> mInputs;
  
  /**
   * Cached value and the time it was stored; -1 means nothing is cached.
   */
  private Serializable mCachedSecret;
  private long mSecretCachedOn = -1L;
  /**
   * Transient, so a deserialized clone no longer passes cache changes back. Set only by clone, to
   * the credential cloned from; a clone of a clone reaches only its direct source, one level up.
   */
  private transient Credential mCacheRef; // DO NOT add this to equals or toString (unless you want a stack overflow ;)
  
  public void setCredentialStoreId(Long pCredentialStoreId)
  {
    mCredentialStoreId = pCredentialStoreId;
  }

  public Long getCredentialStoreId()
  {
    return mCredentialStoreId;
  }
  
  public void setCredentialId(Long pCredentialId)
  {
    mCredentialId = pCredentialId;
  }

  public Long getCredentialId()
  {
    return mCredentialId;
  }
  
  public void setCredentialName(String pCredentialName)
  {
    mCredentialName = pCredentialName;
  }

  public String getCredentialName()
  {
    return mCredentialName;
  }
  
  public void setCredentialScope(String pCredentialScope)
  {
    mCredentialScope = pCredentialScope;
  }

  public String getCredentialScope()
  {
    return mCredentialScope;
  }

  public void setInputs(Map<String, Serializable> pInputs)
  {
    mInputs = pInputs;
  }
  
  public Map<String, Serializable> getInputs()
  {
    return mInputs;
  }

  public CredentialTypeEnum getCredentialType()
  {
    return mCredentialType;
  }

  public void setCredentialType(CredentialTypeEnum pCredentialType)
  {
    mCredentialType = pCredentialType;
  }

  @Override
  public String toString()
  {
    return getClass().getName() + " (" + mCredentialName + ")";
  }
  
  /** Returns a shallow copy of the credential with its own copy of the inputs map. 
   * <br>The clone keeps a reference to this credential so that changes to its cached secret are passed back to it.*/
  @Override
  public Object clone()
  {
    Credential other;
    try
    {
      // The copy is shallow: the values inside the inputs map stay shared with this credential.
      other = (Credential)super.clone();
      
      /** note - the clone refers back to this credential so cache updates on the clone reach the original */
      other.mCacheRef = this;
    }
    catch (CloneNotSupportedException e)
    {
      throw new FlexFrameworkException("clone not supported for " + this);
    }
    if (mInputs != null)
    {
      // Own map, so adding or removing inputs on the clone leaves this credential's map untouched.
      other.mInputs = new HashMap<String, Serializable>(mInputs);
    }
    return other;
  }
  
  /** Will return null if there is no cached secret or if it has expired */
  public Serializable getCachedSecret()
  {
    final String methodName = "getCachedSecret";
    
    if (mCachedSecret == null)
    {
      LOG.logFiner(methodName, "No cached secret found for CredentialId {0}", new Object[]{mCredentialId});
    }
    
    else
    {
      // The timeout is read on every call, so a changed setting applies to secrets already cached.
      // Example: cached at 1000 with a 60000 ms timeout, it is served up to 61000 and dropped
      // after.
      final long expiresOn = mSecretCachedOn + FlexSettingsProviderFactory.getInstance().getCredentialCacheTimeoutInMillis();
      if (System.currentTimeMillis() > expiresOn)
      {
        LOG.logFiner(methodName, "Cached secret expired for CredentialId {0}", new Object[]{mCredentialId});
        // The expired value is cleared here, so later calls log "no cached secret" rather than
        // checking the time again.
        mCachedSecret = null;
        
        // Also clear the expired secret on the original item (see JavaDoc in clone)
        if (mCacheRef != null)
        {
          mCacheRef.updateCacheRef(null, mSecretCachedOn);
        }
      }
    }
    
    if (mCachedSecret != null)
    {
      LOG.logFiner(methodName, "Using cached secret for CredentialId {0}", new Object[]{mCredentialId});
    }
    
    return mCachedSecret;
  }
  
  public void setCachedSecret(Serializable pCachedSecret)
  {
    final String methodName = "setCachedSecret";
    
    // A timeout of zero or less turns caching off, and so does a null secret; both reset the
    // timestamp to -1.
    if (FlexSettingsProviderFactory.getInstance().getCredentialCacheTimeoutInMillis() <= 0 || pCachedSecret == null)
    {
      mCachedSecret = null;
      mSecretCachedOn = -1L;
    }
    else
    {
      LOG.logFiner(methodName, "Cache secret for CredentialId {0}", new Object[]{mCredentialId});
      mCachedSecret = pCachedSecret;
      mSecretCachedOn = System.currentTimeMillis();
    }
    
    // IMPORTANT: ONLY update the cached item for the original item (see JavaDoc in clone)
    if (mCacheRef != null)
    {
      mCacheRef.updateCacheRef(mCachedSecret, mSecretCachedOn);
    }
  }
  
  /** Note that this method is synchronized */
  private synchronized void updateCacheRef(Serializable pCachedSecret, long pSecretCachedOn)
  {
    mCachedSecret = pCachedSecret;
    mSecretCachedOn = pSecretCachedOn;
  }
}
