package jaltenix.core.credential.integration.credstore.oci;

import jaltenix.core.credential.utils.CredentialKeyCertUtils;
import jaltenix.fd.model.integration.credstore.CredentialStore;
import jaltenix.fd.model.integration.util.ApiException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.rest.FlexRESTClient;
import jaltenix.ff.common.core.rest.FlexRESTClientResponse;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonReader;

/**
 * A credential store implementation that retrieves secrets from OCI (Oracle Cloud Infrastructure) Vault
 * using direct REST API calls with manual request signing.
 */
public class OCIVaultCredentialStore extends CredentialStore {
	private final static String CLZ_NAM = OCIVaultCredentialStore.class.getName();
	private final static FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	public static final String OCI_VAULT_TENANCY = "FDCS_OCI_VAULT_TENANCY";
	public static final String OCI_VAULT_USER_ID = "FDCS_OCI_VAULT_USER_ID";
	public static final String OCI_VAULT_PRIVATE_KEY = "FDCS_OCI_VAULT_PRIVATE_KEY";
	public static final String OCI_VAULT_FINGERPRINT = "FDCS_OCI_VAULT_FINGERPRINT";
	public static final String OCI_VAULT_REGION = "FDCS_OCI_VAULT_REGION";
	public static final String OCI_VAULT_PRIVATE_KEY_PASSPHRASE = "FDCS_OCI_VAULT_PRIVATE_KEY_PASSPHRASE";
	public static final String OCI_VAULT_SECRET_ID = "FDCS_OCI_VAULT_SECRET_ID";

	@Override
	public Serializable getSecret(Map<String, Serializable> pInputs) throws ApiException {
		final String methodName = "getSecret";
		LOG.logFinestEntering(methodName);

		String secret = null;

		Map<String, Serializable> properties = getCSInstanceProperties();

		// Extract OCI authentication parameters from the instance properties
		String tenancyUrl = (String) properties.get(OCI_VAULT_TENANCY);
		String vaultUser = (String) properties.get(OCI_VAULT_USER_ID);
		String privateKey = (String) properties.get(OCI_VAULT_PRIVATE_KEY);
		String fingerprint = (String) properties.get(OCI_VAULT_FINGERPRINT);
		String region = (String) properties.get(OCI_VAULT_REGION);
		String passphrase = (String) properties.get(OCI_VAULT_PRIVATE_KEY_PASSPHRASE);

		// Get OCI secret id from pInputs (this varies per secret request)
		String secretId = (String) pInputs.get(OCI_VAULT_SECRET_ID);

		// Load private key
		final PrivateKey privateKeyPEM = loadPrivateKey(privateKey, passphrase);

		// The private key is loaded outside this try, so a bad key or passphrase surfaces as
		// "Unable to load OCI private key" rather than being wrapped a second time as a retrieval
		// failure.
		try {
			// Construct the OCI Vault API request URL
			String endpoint = "https://secrets.vaults." + region + ".oci.oraclecloud.com";
			String path = "/20190301/secretbundles/" + secretId;
			String url = endpoint + path;

			// Sign the request and create authorization header
			Map<String, Object> headers = signRequest(path, endpoint, tenancyUrl, vaultUser, fingerprint, privateKeyPEM);

			// Make the REST call using FlexRESTClient
			FlexRESTClient client = new FlexRESTClient()
					.url(url)
					.headers(headers)
					.setValidateResponse(true);

			FlexRESTClientResponse response = client.get();

			if (FlexCommonUtils.isEmpty(response.getResponseString())) {
				throw new ApiException("Empty response from OCI Vault API");
			}

			// Parse the response and extract the secret
			secret = parseSecretResponse(response.getResponseString());

			LOG.logFinestExiting(methodName);
			return secret;

		} catch (Exception e) {
			// Every failure here, including the ApiException thrown for an empty body and any
			// parse failure, is rewrapped with its message appended, so callers see one consistent
			// prefix.
			throw new ApiException("Failed to retrieve secret from OCI Vault - " + e.getMessage(), e);
		}
	}

	/**
	 * Load the private key from the provided Base64 encoded PEM string.
	 *
	 * @param pEncryptedPrivateKey The Base64 encoded private key
	 * @param pEncryptedPassphrase The Base64 encoded passphrase
	 * @return The private key
	 * @throws ApiException If unable to load the private key
	 */
	private PrivateKey loadPrivateKey(String pEncryptedPrivateKey, String pEncryptedPassphrase) throws ApiException {
		final String methodName = "loadPrivateKey";
		LOG.logFinestEntering(methodName);

		try {
			// Decode the private key text
			String plainTextPem = new String(Base64.getDecoder().decode(pEncryptedPrivateKey), StandardCharsets.UTF_8);

			// Decode passphrase if provided
			String passphrase = null;
			// An empty or missing passphrase is passed on as null, for an unencrypted key.
			if (!FlexCommonUtils.isEmpty(pEncryptedPassphrase)) {
				passphrase = new String(Base64.getDecoder().decode(pEncryptedPassphrase), StandardCharsets.UTF_8);
			}

			PrivateKey loadedPrivateKey = CredentialKeyCertUtils.getPrivateKeyFromPEM(new StringReader(plainTextPem), passphrase);

			LOG.logFinestExiting(methodName);
			return loadedPrivateKey;
		} catch (Exception e) {
			throw new ApiException("Unable to load OCI private key", e);
		}
	}

	/**
	 * Sign the request headers according to OCI's HTTP Signature specification.
	 *
	 * @param pPath The API path (e.g., "/20190301/secretbundles/...")
	 * @param pUrl The endpoint URL
	 * @param pTenancyId The tenancy OCID
	 * @param pUserId The user OCID
	 * @param pFingerprint The key fingerprint
	 * @param pPrivateKey The private key for signing
	 * @return Map of headers including Authorization header
	 * @throws Exception If signing fails
	 */
	private Map<String, Object> signRequest(String pPath, String pUrl, String pTenancyId, String pUserId, String pFingerprint, PrivateKey pPrivateKey) throws Exception {
		final String methodName = "signRequest";
		LOG.logFinestEntering(methodName);

		// Parse the URL to get the host
		String host = pUrl.replace("https://", "");

		// Get current GMT date
		String dateHeader = getCurrentGMTDate();

		// Build the signing string according to OCI requirements
		// The signing string must include: (request-target), date, and host
		Map<String, String> headersToSign = new LinkedHashMap<>();
		// The request target must be the lowercase method, a space, then the path only, with no
		// host. It has to match the GET that getSecret sends, or the server computes a different
		// signing string.
		headersToSign.put("(request-target)", "(request-target): " + "GET".toLowerCase() + " " + pPath);
		headersToSign.put("date", "date: " + dateHeader);
		headersToSign.put("host", "host: " + host);

		// Build the string to sign
		String signingString = String.join("\n", headersToSign.values());

		// Create the signature
		Signature signature = Signature.getInstance("SHA256withRSA");
		signature.initSign(pPrivateKey);
		signature.update(signingString.getBytes(StandardCharsets.UTF_8));
		String signed = Base64.getEncoder().encodeToString(signature.sign());

		// Construct the Authorization header
		String keyId = pTenancyId + "/" + pUserId + "/" + pFingerprint;
		// The headers list "(request-target) date host" names the signed lines in the same order
		// they were joined. Adding or reordering a signed header means changing both places
		// together.
		String authHeader = "Signature version=\"1\"," +
		                    "keyId=\"" + keyId + "\"," +
		                    "algorithm=\"rsa-sha256\"," +
		                    "headers=\"(request-target) date host\"," +
		                    "signature=\"" + signed + "\"";

		Map<String, Object> finalHeaders = new HashMap<>();
		finalHeaders.put("date", dateHeader);
		finalHeaders.put("Authorization", authHeader);

		LOG.logFinestExiting(methodName);
		return finalHeaders;
	}

	/**
	 * Get the current date in GMT format required by OCI API.
	 *
	 * @return The current date in GMT format
	 */
	private String getCurrentGMTDate() {
		final String methodName = "getCurrentGMTDate";
		LOG.logFinestEntering(methodName);

		// Locale.US keeps day and month names in English, for example "Tue, 05 Mar 2024 14:03:09
		// GMT", whatever the JVM default locale is. This string is both signed and sent, so they
		// always match.
		SimpleDateFormat df = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
		df.setTimeZone(TimeZone.getTimeZone("GMT"));
		String newDate = df.format(new Date());

		LOG.logFinestExiting(methodName, newDate);
		return newDate;
	}

	/**
	 * Parse the JSON response from OCI Vault and extract the secret content.
	 *
	 * @param pResponse The JSON response string
	 * @return The secret content
	 * @throws ApiException If unable to parse the response
	 */
	private String parseSecretResponse(String pResponse) throws ApiException {
		final String methodName = "parseSecretResponse";
		LOG.logFinestEntering(methodName);

		// A body that is not a JSON object, or a secretBundleContent that is missing or lacks
		// content, ends up as the outer "Failed to parse" ApiException. The inner exception is
		// kept as its cause.
		try (JsonReader jsonReader = Json.createReader(new StringReader(pResponse))) {
			JsonObject object = jsonReader.readObject();

			// Extract the secret content from secretBundleContent -> content
			if (object.containsKey("secretBundleContent")) {
				JsonObject content = object.getJsonObject("secretBundleContent");
				if (content.containsKey("content")) {
					// The content is Base64 and is decoded as UTF-8 text, so a binary secret does
					// not come back byte-for-byte.
					String base64Content = content.getString("content");
					// Decode the base64 content
					byte[] decoded = Base64.getDecoder().decode(base64Content);
					String decodedSecret = new String(decoded, StandardCharsets.UTF_8);

					LOG.logFinestExiting(methodName);
					return decodedSecret;
				}
			}

			throw new ApiException("Unable to parse secret from OCI response: " + pResponse);
		} catch (Exception e) {
			throw new ApiException("Failed to parse OCI Vault secret response", e);
		}
	}
}
