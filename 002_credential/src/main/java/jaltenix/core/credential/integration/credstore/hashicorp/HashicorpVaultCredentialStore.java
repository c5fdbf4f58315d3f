package jaltenix.core.credential.integration.credstore.hashicorp;

import com.bettercloud.vault.SslConfig;
import com.bettercloud.vault.Vault;
import com.bettercloud.vault.VaultConfig;
import com.bettercloud.vault.VaultException;
import com.bettercloud.vault.response.AuthResponse;
import com.bettercloud.vault.response.LogicalResponse;

import jaltenix.fd.model.integration.credstore.CredentialStore;
import jaltenix.fd.model.integration.util.ApiException;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.io.Serializable;
import java.util.Map;

/**
 * The purpose of this class is to provide an integration to the HashiCorp vault credential store.
 *
 */
public class HashicorpVaultCredentialStore extends CredentialStore {
    private static final String CLZ_NAM = HashicorpVaultCredentialStore.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    private static final String HASHI_VAULT_URL                  = "FDCS_HASHI_VAULT_URL";
    private static final String HASHI_VAULT_ROLE_ID              = "FDCS_HASHI_VAULT_ROLE_ID";
    /**
     * The key name drops the second H of HASHI, unlike its neighbours; instance properties must be
     * stored under this exact spelling or the secret id is read as null.
     */
    private static final String HASHI_VAULT_SECRET_ID            = "FDCS_HASI_VAULT_SECRET_ID";
    private static final String HASHI_VAULT_APP_ROLE_PATH        = "FDCS_HASHI_VAULT_APP_ROLE_PATH";
    private static final String HASHI_VAULT_ENGINE_VERSION       = "FDCS_HASHI_VAULT_ENGINE_VERSION";

    private static final String HASHI_VAULT_SECRET_PATH          = "FDCS_HASHI_VAULT_SECRET_PATH";
    private static final String HASHI_VAULT_KEY_NAME             = "FDCS_HASHI_VAULT_KEY_NAME";

    @Override
    /**
     * Gets a credential from Hashicorp Vault
     *
     *  @param pInputs
     *    The inputs defined for a command definition.
     *
     *  @throws
     *    {@code ApiException} if reading from vault fails
     */
    public String getSecret(Map<String, Serializable> pInputs) throws ApiException {
        String methodName = "getSecret";
        LOG.logFinestEntering(methodName);

        // get service credential store instance props for URL, role, secret, app role path and engine version
        Map<String, Serializable> properties = getCSInstanceProperties();
        String vaultURL = (String)properties.get(HASHI_VAULT_URL);
        String roleId = (String)properties.get(HASHI_VAULT_ROLE_ID);
        String secretId = (String)properties.get(HASHI_VAULT_SECRET_ID);
        String appRolePath = (String)properties.get(HASHI_VAULT_APP_ROLE_PATH);
        // A non-Integer value here fails with ClassCastException before any vault call; a null is
        // passed on unchanged to the Vault constructor.
        Integer engineVersion = (Integer)properties.get(HASHI_VAULT_ENGINE_VERSION);

        String secret = null;

        try {
            // log in via app role to obtain an auth token
            String authToken = getAuthToken(vaultURL, appRolePath, roleId, secretId);

            String secretPath = (String)pInputs.get(HASHI_VAULT_SECRET_PATH);
            String keyName = (String)pInputs.get(HASHI_VAULT_KEY_NAME);

            // certificates are verified against the default trust store of the platform
            SslConfig sslConfig = new SslConfig().verify(true);
            final VaultConfig vaultConfig = new VaultConfig().address(vaultURL).token(authToken).sslConfig(sslConfig);
            // The configured engine version applies only to this secret read, while the login
            // always uses version 2.
            Vault vault = new Vault(vaultConfig, engineVersion);
            LogicalResponse readResponse = vault.logical().read(secretPath);
            // A key that is absent from the secret's data yields null rather than an error, and a
            // non-String value fails the cast.
            secret = (String) readResponse.getData().get(keyName);
        } catch (VaultException e) {
            // Only VaultException is wrapped; a ClassCastException from the property or input
            // casts passes through unwrapped.
            throw new ApiException("Vault read failed - " + e.getMessage(), e);
        }

        LOG.logFinestExiting(methodName);
        return secret;
    }

    /**
     * Gets a vault token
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
     *  @throws
     *    {@code VaultException} if something fails accessing vault
     */
    private String getAuthToken(String pURL, String pAppRolePath, String pRoleId, String pSecretId) throws VaultException {
        String methodName = "getAuthToken";
        // The secret id is logged only as a mask, or as null when absent, so the log shows whether
        // it was supplied without revealing it.
        LOG.logFinestEntering(methodName, new Object[]{pURL,pAppRolePath,pRoleId,pSecretId != null ? "*****" : null});

        LOG.logFiner(methodName, "Acessing " + pURL);
        String authToken = null;

        // certificates are verified against the default trust store of the platform
        SslConfig sslConfig = new SslConfig().verify(true);
        VaultConfig vaultConfig = new VaultConfig().address(pURL).sslConfig(sslConfig);
        // The login uses engine version 2 regardless of the instance's configured engine version.
        Vault auth = new Vault(vaultConfig, 2);
        AuthResponse authResponse = auth.auth().loginByAppRole(pAppRolePath, pRoleId, pSecretId);

        authToken =  authResponse.getAuthClientToken();

        // The token itself is never logged; only its presence is shown.
        LOG.logFinestExiting(methodName, authToken != null ? "*****" : null);
        return authToken;
    }
}
