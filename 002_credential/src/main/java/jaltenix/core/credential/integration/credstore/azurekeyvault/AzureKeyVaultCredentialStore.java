/*
 * Fetches one secret from an Azure Key Vault over REST in two calls. getSecret reads tenant,
 * client, client secret, resource and grant type from the instance properties and passes them to
 * getAccessToken, which posts a form to the login token endpoint. getSecret then sends a GET for
 * the named secret with that token as a bearer header and returns its value field. Both responses
 * pass through checkForErrors, which parses the body as JSON and turns any non-200 status into an
 * ApiException.
 */
package jaltenix.core.credential.integration.credstore.azurekeyvault;

import jaltenix.fd.model.integration.credstore.CredentialStore;
import jaltenix.fd.model.integration.util.ApiException;
import jaltenix.ff.common.core.exceptions.FlexCheckedException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.rest.FlexRESTClient;
import jaltenix.ff.common.core.rest.FlexRESTClientResponse;
import jaltenix.ff.common.core.utils.FlexCommonUtils;
import jaltenix.ff.common.core.utils.FlexJsonUtils;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.ws.rs.client.Entity;
import javax.ws.rs.core.Form;

import org.json.JSONObject;

public class AzureKeyVaultCredentialStore extends CredentialStore
{
  private static final String CLZ_NAM = AzureKeyVaultCredentialStore.class.getName();
  private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
  
  /**
   * Keys looked up in the store's instance properties; only the secret name below comes from the
   * per-credential inputs.
   */
  private static final String AZURE_VAULT_URL = "FDCS_AZURE_VAULT_URL";
  private static final String AZURE_TENANT_ID = "FDCS_AZURE_TENANT_ID";
  private static final String AZURE_CLIENT_ID = "FDCS_AZURE_CLIENT_ID";
  private static final String AZURE_CLIENT_SECRET = "FDCS_AZURE_CLIENT_SECRET";
  private static final String AZURE_RESOURCE = "FDCS_AZURE_RESOURCE";
  private static final String AZURE_GRANT_TYPE = "FDCS_AZURE_GRANT_TYPE";
  private static final String AZURE_API_VERSION = "FDCS_AZURE_API_VERSION";

  private static final String AZURE_SECRET_NAME = "FDCS_AZURE_SECRET_NAME";
  
  @Override
  public String getSecret(Map<String, Serializable> pInputs) throws ApiException {
    final String methodName = "getSecret";
    LOG.logFinestEntering(methodName);
    
    final Map<String, Serializable> properties = getCSInstanceProperties();
    final String tenantId = (String) properties.get(AZURE_TENANT_ID);
    final String clientId = (String) properties.get(AZURE_CLIENT_ID);
    final String clientSecret = (String) properties.get(AZURE_CLIENT_SECRET);
    final String resource = (String) properties.get(AZURE_RESOURCE);
    final String grantType = (String) properties.get(AZURE_GRANT_TYPE);

    String accessToken = getAccessToken(tenantId, clientId, clientSecret, resource, grantType);
    
    String vaultUrl = (String) properties.get(AZURE_VAULT_URL);
    // Drops one trailing slash so the path joined below has a single separator; a vault URL ending
    // in "/" would otherwise give ".../ /secrets/..." with a doubled slash.
    if (vaultUrl.endsWith("/")) {
      vaultUrl = vaultUrl.substring(0, vaultUrl.length() -1 );
    }
    
    final String apiVersion = (String) properties.get(AZURE_API_VERSION);
    final String secretName = (String) pInputs.get(AZURE_SECRET_NAME);

    // Request path is the vault base plus /secrets/ and the secret name from the inputs; the API
    // version goes in as a query parameter.
    FlexRESTClient restClient = new FlexRESTClient()
    .url(vaultUrl + "/secrets/" + secretName);
    restClient.addQueryParameter("api-version", apiVersion);
    restClient.addHeader("Authorization", "Bearer " + accessToken);
    restClient.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());

    FlexRESTClientResponse response;
    try
    {
      response = restClient.get();
    } 
    catch (FlexCheckedException e)
    {
      // Transport failures are rewrapped so callers see only ApiException; HTTP error statuses are
      // handled by checkForErrors instead.
      throw new ApiException(e);
    }

    JSONObject json = checkForErrors(response);
    
    LOG.logFinestExiting(methodName);
    // The secret is the "value" field; org.json's getString throws a JSONException, not an
    // ApiException, if that field is absent.
    return json.getString("value");
  }

  private String getAccessToken(String pTenantId, String pClientId, String pClientSecret, String pResource, String pGrantType)
  throws ApiException
  {
    final String methodName = "getAccessToken";
    // A non-empty client secret is logged as "*****" and an empty or null one as null.
    LOG.logFinestEntering(methodName,
        new Object[] { pTenantId, pClientId, FlexCommonUtils.isEmpty(pClientSecret) ? null : "*****", pResource, pGrantType });
    
    LOG.logFinest(methodName, "Attempting to retrieve Access Token for given Tenant ID - {0} and Client ID - {1}", new Object[] { pTenantId, pClientId});

    final String baseAuthURL = "https://login.microsoftonline.com/";
    final String tokenPath = "/oauth2/token";
    FlexRESTClient restClient = new FlexRESTClient()
    .url(baseAuthURL + pTenantId + tokenPath)
    .hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());

    // Form-encoded body for the token request; the grant type is whatever the instance properties
    // hold, not fixed here.
    Form form = new Form("client_id", pClientId)
    .param("client_secret", pClientSecret)
    .param("resource", pResource)
    .param("grant_type", pGrantType);

    FlexRESTClientResponse response;
    try
    {
      response = restClient.post(Entity.form(form));
    } 
    catch (FlexCheckedException e)
    {
      throw new ApiException(e);
    }

    JSONObject json = checkForErrors(response);
    String accessToken = json.getString("access_token");
    // Only a masked placeholder of the token is logged on exit, or null when the token is empty.
    LOG.logFinestExiting(methodName, FlexCommonUtils.isEmpty(accessToken) ? null : "*****");
    return accessToken;
  }

  /**
   * Parses the body before looking at the status so error details in the JSON can go into the
   * message; a body that is not JSON fails in the parse with ApiException, whatever the status.
   */
  private JSONObject checkForErrors(FlexRESTClientResponse pResponse) throws ApiException
  {
    JSONObject json;
    final String responseString = pResponse.getResponseString();
    
    try
    {
      json = FlexJsonUtils.getJSON(responseString);
    }
    catch (FlexCheckedException e)
    {
      throw new ApiException(e);
    }
    
    final int responseCode = pResponse.getResponseCode();
    if (HttpURLConnection.HTTP_OK != responseCode) 
    {
      // Two error shapes are handled: a string "error" with an "error_description", or an "error"
      // object with "code" and "message"; any other body is reported raw with the status code.
      if (json.opt("error") instanceof String) 
      {
        throw new ApiException(String.format(
            "Request to Azure Key Vault failed with [%s] error, code [%s] and message [%s]", json.get("error"),
            responseCode, json.get("error_description")));
      } 
      else if (json.opt("error") instanceof JSONObject) 
      {
        json = json.getJSONObject("error");

        throw new ApiException(String.format(
            "Request to Azure Key Vault failed with [%s] error, code [%s] and message [%s]", json.get("code"),
            responseCode, json.get("message")));
      } 
      else 
      {
        throw new ApiException(
            String.format("Request to Azure Key Vault failed with the code [%s] and error - %s", responseCode, responseString));
      }
    }
    // Only a 200 response gets here, so callers read fields from it directly.
    return json;
  }
}
