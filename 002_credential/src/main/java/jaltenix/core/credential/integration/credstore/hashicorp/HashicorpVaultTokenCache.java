package jaltenix.core.credential.integration.credstore.hashicorp;

import com.bettercloud.vault.SslConfig;
import com.bettercloud.vault.Vault;
import com.bettercloud.vault.VaultConfig;
import com.bettercloud.vault.VaultException;
import com.bettercloud.vault.response.AuthResponse;

import jaltenix.ff.common.core.exceptions.FlexCheckedException;
import jaltenix.ff.common.core.logging.FlexLogger;

/**
 * The purpose of this class is to provide a place to cache vault authorization responses.
 */
class HashicorpVaultTokenCache{
    private static final String CLZ_NAM = HashicorpVaultTokenCache.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    private static final int MAX_RETRIES = 3;

    /**
     * One cache is shared by the whole JVM, so the cached login and the retry count are common to
     * every caller.
     */
    private final static HashicorpVaultTokenCache sSingleton = new HashicorpVaultTokenCache();

    private AuthResponse mAuthResponse;
    private Vault mVault;
    /**
     * The counter is only changed through the calls below and is never reset automatically;
     * callers must call resetRetries after a success, or it keeps falling below zero.
     */
    private int mRetries = MAX_RETRIES;

    /**
     * Private cons to enforce singleton pattern.
     */
    private HashicorpVaultTokenCache() {

    }

    /**
     * Returns instance
     */
    static HashicorpVaultTokenCache singleton() {
        return sSingleton;
    }

    /**
     * Sets auth response cache to null so it is refreshed 
     */
    public synchronized void resetAuthResponse() {
        this.mAuthResponse = null;
    }

	/**
	 * @return the mRetries
	 */
	public synchronized int getRetries() {
		return mRetries;
	}

	/**
	 * decrements the retries value
	 */
	public synchronized void decrementRetries() {
		this.mRetries--;
	}

	/**
	 * resets retries
	 */
	public synchronized void resetRetries() {
		this.mRetries = MAX_RETRIES;
	}

	/**
     * Gets a vault authroization response
     *
     *  @param pURL
     *    The token generation URL
     *
     *  @param pAppRolePath
     *    The APP ROLE PATH of the connected request
     *
     *  @param pRoleId
     *    The role id of the connected request
     *
     *  @param pSecretId
     *    The secret id of the connected request
     *
     *  @throws    {@code FlexCheckedException} if logging in to vault fails
     */
    public synchronized AuthResponse getAuthResponse(String pURL, String pAppRolePath, String pRoleId, String pSecretId) throws FlexCheckedException {
        String methodName = "getAuthResponse";
        LOG.logFinestEntering(methodName, new Object[]{pURL});

        LOG.logFiner(methodName, "Acessing " + pURL);

        // The first successful login is kept until resetAuthResponse is called; later arguments
        // are ignored, so a call with another URL or role still gets the cached response.
        if (mAuthResponse == null){
        	LOG.logFinest(methodName, "Generating Auth Response");
        	// certificates are verified against the default trust store of the platform
            SslConfig sslConfig = new SslConfig().verify(true);
            VaultConfig vaultConfig = new VaultConfig().address(pURL).sslConfig(sslConfig);
            Vault auth = new Vault(vaultConfig, 2);
            try {
				// If the login throws, mAuthResponse stays null, so the next call tries to log in
				// again.
				mAuthResponse = auth.auth().loginByAppRole(pAppRolePath, pRoleId, pSecretId);
			} catch (VaultException e) {
				throw new FlexCheckedException("Exception logging in ", e);
			}
        } else {
        	LOG.logFinest(methodName, "Accessing Cached Auth Response");
        }

        LOG.logFinestExiting(methodName);
        return mAuthResponse;
    }

}
