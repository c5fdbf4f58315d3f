/*
 * Fetches one field of a secret from a Thycotic Secret Server over REST, authenticating with an
 * OAuth2 password-grant bearer token. getSecret reads the server URL, credentials, domain and SSL
 * flag from the instance properties, asks getAccessToken for a token, then GETs the secret field
 * and unwraps its JSON string value. getAccessToken reuses tokens from a static cache shared by
 * every instance of this class, and posts to the token endpoint only when no entry exists or the
 * stored expireTime has passed. checkForErrors parses each token response and turns any non-200
 * reply into an ApiException.
 */
package jaltenix.core.credential.integration.credstore.thycotic;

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
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.ws.rs.client.Entity;
import javax.ws.rs.core.Form;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ThycoticSecretServerCredentialStore extends CredentialStore {
	private final static String CLZ_NAM = ThycoticSecretServerCredentialStore.class.getName();
	private final static FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
	private final static String THYCOTIC_URL = "FDCS_THYCOTIC_URL";
	private final static String THYCOTIC_USERNAME = "FDCS_THYCOTIC_USERNAME";
	private final static String THYCOTIC_PASSWORD = "FDCS_THYCOTIC_PASSWORD";
	private final static String THYCOTIC_DOMAIN = "FDCS_THYCOTIC_DOMAIN";
	private final static String THYCOTIC_IGNORE_SSL_ERRORS = "FDCS_THYCOTIC_IGNORE_SSL_ERRORS";
	private final static String THYCOTIC_SECRET_ID = "FDCS_THYCOTIC_SECRET_ID";
	private final static String THYCOTIC_SECRET_FIELD = "FDCS_THYCOTIC_SECRET_FIELD";

	// This cache is to store the access tokens for all the Thycotic Secret Server instances
	// Key: secret server instance + secret server user name + secret server password
	private static final Map<StringsKeyPOJO, JSONObject> ACCESS_TOKEN_CACHE = Collections.synchronizedMap(new HashMap<>());

	@Override
	public String getSecret(Map<String, Serializable> pInputs) throws ApiException {
		final String methodName = "getSecret";
		LOG.logFinestEntering(methodName);

		Map<String, Serializable> properties = getCSInstanceProperties();
		String userName = (String) properties.get(THYCOTIC_USERNAME);
		String password = (String) properties.get(THYCOTIC_PASSWORD);
		String secretServerUrl = (String) properties.get(THYCOTIC_URL);
		String domain = (String) properties.get(THYCOTIC_DOMAIN);
		// The flag is false when the key is absent or maps to null; a present value must be a
		// Boolean, or the cast throws ClassCastException.
		boolean ignoreSslErrors = properties.containsKey(THYCOTIC_IGNORE_SSL_ERRORS) && properties.get(THYCOTIC_IGNORE_SSL_ERRORS) != null
				? ((Boolean) properties.get(THYCOTIC_IGNORE_SSL_ERRORS)).booleanValue() : false;

		if (secretServerUrl.endsWith("/"))
			secretServerUrl = secretServerUrl.substring(0, secretServerUrl.length() - 1);

		// Get the value from cache. If not exists or expired, obtain a new access token
		String accessToken = getAccessToken(userName, password, domain, secretServerUrl, ignoreSslErrors);

		// Get the Secret ID and field from the incoming inputs
		String secretId = (String) pInputs.get(THYCOTIC_SECRET_ID);
		String secretField = (String) pInputs.get(THYCOTIC_SECRET_FIELD);
		// When the input gives no field or an empty one, the "password" field is read.
		String fieldToExtract = FlexCommonUtils.isNotEmpty(secretField)
				? secretField : "password";

		// The secret id is concatenated as is, so a null id puts the literal text "null" into the
		// path.
		FlexRESTClient restClient = new FlexRESTClient().url("https://" + secretServerUrl + "/SecretServer/api/v1/secrets/" + secretId + "/fields/" + fieldToExtract);
		restClient.addHeader("Authorization", "Bearer " + accessToken);
		if (ignoreSslErrors)
			restClient.setIgnoreSSLErrors(true);
		restClient.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());

		FlexRESTClientResponse response;
		try {
			response = restClient.get();
		}
		catch (FlexCheckedException e) {
			throw new ApiException(e);
		}
		// Only 200 counts as success; any other code, including other 2xx codes, raises
		// ApiException with that code.
		if (HttpURLConnection.HTTP_OK != response.getResponseCode())
			throw new ApiException("Get request failed with response code " + response.getResponseCode());

		// For example, a body of "p\"w" (quotes included) becomes the four-character value p"w
		// after nextValue.
		String result = response.getResponseString();
		// The field value comes back as a JSON string literal, so it is parsed to remove the
		// surrounding quotes and decode escape sequences inside it.
		String secret = new JSONTokener(result).nextValue().toString();

		LOG.logFinestExiting(methodName);
		return secret;
	}

	private String getAccessToken(String pUserName, String pPassword, String pDomain, String pSecretServerUrl, boolean pIgnoreSslErrors)
			throws ApiException {
		final String methodName = "getAccessToken";
		LOG.logFinestEntering(methodName, new Object[] {pUserName, FlexCommonUtils.isNotEmpty(pPassword) ? "*****" : null, pDomain, pIgnoreSslErrors});

		// The password is part of the key, so changing the credentials for the same URL misses the
		// cache and fetches a new token instead of reusing the old one.
		StringsKeyPOJO cacheKey = new URLUserPasswordKey(pSecretServerUrl, pUserName, pPassword);
		JSONObject cachedToken = ACCESS_TOKEN_CACHE.get(cacheKey);

		// Check if token exists and has not expired
		// Note: Expiry time is shortened by 10 seconds to allow for network latency
		if (cachedToken == null || cachedToken.getLong("expireTime") < System.currentTimeMillis()) {
			String baseAuthURL = "https://" + pSecretServerUrl;
			String tokenPath = "/SecretServer/oauth2/token";

			LOG.logFine(methodName, "baseAuthURL: " + baseAuthURL);
			LOG.logFinest(methodName, "Attempting to retrieve access token from URL - {0}", new Object[] {baseAuthURL + "/SecretServer/oauth2/token"});

			FlexRESTClient restClient = new FlexRESTClient().url(baseAuthURL + "/SecretServer/oauth2/token").
					hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());

			if (pIgnoreSslErrors)
				restClient.setIgnoreSSLErrors(true);

			// Sent as an application/x-www-form-urlencoded body with the password grant type and
			// the configured domain.
			Form form = new Form("username", pUserName).param("password", pPassword)
					.param("grant_type", "password").param("domain", pDomain);
			FlexRESTClientResponse response = null;
			try {
				response = restClient.post(Entity.form(form));
			} catch (FlexCheckedException e) {
				throw new ApiException(e);
			}
			// The parsed response body itself becomes the cache entry; expireTime is written into
			// this same JSONObject. For expires_in 1200, expireTime is now plus (1200 - 10) * 1000
			// = 1,190,000 ms.
			cachedToken = checkForErrors(response);

			// Cache the token so it is not re-requested while still valid
			// Default to 1 minute for the expiry if server doesn't reply a value back
			if (cachedToken.has("expires_in"))
				cachedToken.put("expireTime", System.currentTimeMillis()
						+ ((cachedToken.getLong("expires_in") - 10) * 1000));
			else {
				LOG.logInfo(methodName, "expires_in was not present in response, assume 1 minute.");
				cachedToken.put("expireTime", System.currentTimeMillis() + 60000);
			}

			// The put replaces any expired entry under the same key. The synchronized map guards
			// single get and put calls only, so concurrent misses may each request a token, and
			// the last put stays.
			ACCESS_TOKEN_CACHE.put(cacheKey, cachedToken);

		}

		// getString throws a JSONException if the response had no access_token, which escapes as
		// an unchecked exception rather than an ApiException.
		String accessToken = cachedToken.getString("access_token");
		LOG.logFinestExiting(methodName, FlexCommonUtils.isNotEmpty(accessToken) ? "*****" : null);

		return accessToken;
	}

	/**
	 * The body is parsed before the status is checked, so a non-JSON error body fails with the
	 * parse ApiException. On a non-200 code the message depends on the error member: a string is
	 * reported directly, an object reports its code member, and otherwise the whole body is
	 * included.
	 */
	private JSONObject checkForErrors(FlexRESTClientResponse pResponse) throws ApiException {
		String responseString = pResponse.getResponseString();
		JSONObject json;
		try {
			json = FlexJsonUtils.getJSON(responseString);
		} catch (FlexCheckedException e) {
			throw new ApiException(e);
		}
		int responseCode = pResponse.getResponseCode();
		if (HttpURLConnection.HTTP_OK != responseCode) {
			if  (json.opt("error") instanceof String)
				throw new ApiException(String.format("Request to Thycotic Secret Server failed with [%s] error and code [%s] ",
						json.get("error"), responseCode));
			else if (json.opt("error") instanceof JSONObject) {
				// Reports the nested object's code member; get throws JSONException if that member
				// is missing.
				json = json.getJSONObject("error");
				throw new ApiException(String.format("Request to Thycotic Secret Server failed with [%s] error and code [%s]",
						json.get("code"), responseCode));
			}
			else
				throw new ApiException(String.format("Request to Thycotic Secret Server failed with the code [%s] and error - %s",
					responseCode, responseString));
		}
		return json;
	}

}
