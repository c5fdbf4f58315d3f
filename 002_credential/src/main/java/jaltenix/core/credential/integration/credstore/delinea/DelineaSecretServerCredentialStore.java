/*
 * Fetches one field of a Delinea Secret Server secret. getSecret reads the connection settings
 * from the instance properties and the secret id and field from its inputs. It gets a bearer token
 * from getAccessToken, then issues a GET on the secret's field resource. getAccessToken keeps
 * tokens in a static map shared by all instances, posts a password-grant form to /oauth2/token
 * when no unexpired token exists, and relies on checkForErrors to parse the reply and reject
 * non-200 responses. Failures of either call surface as ApiException.
 */
package jaltenix.core.credential.integration.credstore.delinea;

import jaltenix.core.credential.integration.credstore.URLUserPasswordKey;
import jaltenix.fd.model.integration.credstore.CredentialStore;
import jaltenix.fd.model.integration.util.ApiException;
import jaltenix.ff.common.core.exceptions.FlexCheckedException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.pojos.StringsKeyPOJO;
import jaltenix.ff.common.core.rest.FlexRESTClient;
import jaltenix.ff.common.core.rest.FlexRESTClientResponse;
import jaltenix.ff.common.core.utils.FlexCommonUtils;
import jaltenix.ff.common.core.utils.FlexJsonUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.ws.rs.client.Entity;
import javax.ws.rs.core.Form;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DelineaSecretServerCredentialStore extends CredentialStore {
    private static final String CLZ_NAM = DelineaSecretServerCredentialStore.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    private static final String DELINEA_URL = "FDCS_DELINEA_URL";
    private static final String DELINEA_USERNAME = "FDCS_DELINEA_USERNAME";
    private static final String DELINEA_PASSWORD = "FDCS_DELINEA_PASSWORD";
    private static final String DELINEA_IGNORE_SSL_ERRORS = "FDCS_DELINEA_IGNORE_SSL_ERRORS";

    private static final String DELINEA_SECRET_ID = "FDCS_DELINEA_SECRET_ID";
    private static final String DELINEA_SECRET_FIELD = "FDCS_DELINEA_SECRET_FIELD";

    /**
     * Values are the token response JSON with an added "expireTime" in epoch milliseconds; being
     * static, the cache lives across calls and instances.
     */
    private static final Map<StringsKeyPOJO, JSONObject> ACCESS_TOKEN_CACHE = Collections.synchronizedMap(new HashMap<>());

    @Override
    public String getSecret(Map<String, Serializable> pInputs) throws ApiException {
        final String METHOD_NAM = "getSecret";
        LOG.logFinestEntering(METHOD_NAM);

        Map<String, Serializable> properties = getCSInstanceProperties();

        String secretServerUrl = (String) properties.get(DELINEA_URL);
        String userName = (String) properties.get(DELINEA_USERNAME);
        String password = (String) properties.get(DELINEA_PASSWORD);
        // An absent or null setting means false; a present value must be a Boolean or the cast
        // throws ClassCastException.
        boolean ignoreSslErrors = properties.containsKey(DELINEA_IGNORE_SSL_ERRORS) && properties.get(DELINEA_IGNORE_SSL_ERRORS) != null
                ? ((Boolean) properties.get(DELINEA_IGNORE_SSL_ERRORS)).booleanValue()
                : false;
        if (secretServerUrl.endsWith("/")) {
            secretServerUrl = secretServerUrl.substring(0, secretServerUrl.length() - 1);
        }

        String accessToken = getAccessToken(userName, password, secretServerUrl, ignoreSslErrors);

        String secretId = (String) pInputs.get(DELINEA_SECRET_ID);
        String secretField = (String) pInputs.get(DELINEA_SECRET_FIELD);
        // A null or empty field input falls back to "password".
        String fieldToExtract = FlexCommonUtils.isNotEmpty(secretField) ? secretField : "password";
        String url = String.format("%s/api/v1/secrets/%s/fields/%s", secretServerUrl, secretId, fieldToExtract);

        FlexRESTClient restClient = new FlexRESTClient().url(url);
        restClient.addHeader("Authorization", "Bearer " + accessToken);
        if (ignoreSslErrors) {
            restClient.setIgnoreSSLErrors(true);
        }
        restClient.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());

        FlexRESTClientResponse response;
        try {
            response = restClient.get();
        } catch (FlexCheckedException e) {
            throw new ApiException(e);
        }

        // Only status 200 counts as success; any other code, including other 2xx codes, throws.
        if (HttpsURLConnection.HTTP_OK != response.getResponseCode()) {
            throw new ApiException("Get request failed with response code " + response.getResponseCode());
        }

        // The field value comes back as a JSON string literal; parse it to strip the surrounding
        // quotes and decode escape sequences inside it
        String result = response.getResponseString();
        String secret = new JSONTokener(result).nextValue().toString();

        LOG.logFinestExiting(METHOD_NAM);
        return secret;
    }

    private String getAccessToken(String pUserName, String pPassword, String pSecretServerUrl, boolean pIgnoreSslErrors) throws ApiException {
        final String METHOD_NAM = "getAccessToken";
        LOG.logFinestEntering(METHOD_NAM, pUserName, (FlexCommonUtils.isNotEmpty(pPassword) ? "*****" : null), pSecretServerUrl, pIgnoreSslErrors);
        String accessToken;

        // Cache by A) url, B) user name, and (provided) C) password
        StringsKeyPOJO cacheKey = new URLUserPasswordKey(pSecretServerUrl, pUserName, pPassword);

        JSONObject cachedToken = ACCESS_TOKEN_CACHE.get(cacheKey);
        // A token is fetched when none is cached for this key or its expireTime has passed.
        if (cachedToken == null || cachedToken.getLong("expireTime") < System.currentTimeMillis()) {
            final String ACCESS_TOKEN_RESOURCE = "/oauth2/token";
            final String url = pSecretServerUrl + ACCESS_TOKEN_RESOURCE;
            LOG.logFinest(METHOD_NAM, "Attempting to retrieve access token from URL - {0}", ACCESS_TOKEN_RESOURCE);

            // The token request uses the same SSL settings as the secret request, so both calls
            // reach the server the same way.
            FlexRESTClient restClient = new FlexRESTClient().url(url).hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
            if (pIgnoreSslErrors) {
                restClient.setIgnoreSSLErrors(true);
            }
            
            // Create the form to carry the authentication information
            Form form = new Form("username", pUserName).param("password", pPassword).param("grant_type", "password");

            FlexRESTClientResponse response = null;
            try {
                response = restClient.post(Entity.form(form));
            } catch (FlexCheckedException e) {
                throw new ApiException(e);
            }

            // checkForErrors throws on a non-200 reply, so failed responses never reach the cache.
            cachedToken = checkForErrors(response);

            // With expires_in 1200 the token is treated as expiring 1,190,000 ms from now; with
            // expires_in of 10 or less the expireTime is already due, so the next call fetches
            // again.
            if (cachedToken.has("expires_in")) {
                // Get the expires_in and cut off 10 seconds for some fudge room --if there is no expires_in, assume 1 minute
                // Then multiply the result by 1000 because we're calculating on ms and "expires_in" is in seconds (web tokens)
                cachedToken.put("expireTime", System.currentTimeMillis() + ((cachedToken.getLong("expires_in") - 10) * 1000));
            } else {
                LOG.logInfo(METHOD_NAM, "expires_in was not present in response; assume 1 minute.");
                cachedToken.put("expireTime", System.currentTimeMillis() + (60 * 1000));
            }

            // cache the successful token for its next use
            ACCESS_TOKEN_CACHE.put(cacheKey, cachedToken);
        }

        // getString throws JSONException if the response JSON has no "access_token" member.
        accessToken = cachedToken.getString("access_token");

        LOG.logFinestExiting(METHOD_NAM, FlexCommonUtils.isNotEmpty(accessToken) ? "*****" : null);
        return accessToken;
    }

    /**
     * Processes a response, checking for any errors.
     * 
     * @param pResponse The REST response of the call
     * 
     * @return A JSONObject of the JSON in the response
     * 
     * @throws ApiException if there is a problem with the data in the response
     */
    private JSONObject checkForErrors(FlexRESTClientResponse pResponse) throws ApiException {
        String responseString = pResponse.getResponseString();

        // Parse it into a JSON Object
        JSONObject json;
        try {
            // The body is parsed before the status is checked, so a non-JSON error body fails here
            // with the parse error rather than with the status code.
            json = FlexJsonUtils.getJSON(responseString);
        } catch (FlexCheckedException e) {
            throw new ApiException(e);
        }

        int responseCode = pResponse.getResponseCode();
        if (HttpsURLConnection.HTTP_OK != responseCode) {
            // The message is taken from "error" first, then "message"; if both are empty, the full
            // response body is put in the exception text.
            String errorMessage = json.optString("error", "");
            if (FlexCommonUtils.isEmpty(errorMessage)) {
                errorMessage = json.optString("message", "");
            }

            if (FlexCommonUtils.isNotEmpty(errorMessage)) {
                throw new ApiException(String.format("Request to Delinea Secret Server failed with [%s] error and code [%s] ", errorMessage, responseCode));
            } else {
                throw new ApiException(String.format("Request to Delinea Secret Server failed with the code [%s] and error - %s", responseCode, responseString));
            }
        }

        return json;
    }
}
