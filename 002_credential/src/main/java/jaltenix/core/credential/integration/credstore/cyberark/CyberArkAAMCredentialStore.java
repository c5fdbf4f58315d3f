/*
 * Retrieves a secret from a vault web service over mutual TLS. getSecret reads the service URL and
 * certificate settings from the instance properties and the app ID and query from the inputs, then
 * builds the request URL. It sets up an SSLContext from getKeyManagers (client PEM certificate)
 * and getTrustManagers (optional server PEM certificate), sends a GET with it, and hands the body
 * to parseResponse, which returns the Content field or throws on an error code or an unexpected
 * shape.
 */
package jaltenix.core.credential.integration.credstore.cyberark;

import jaltenix.fd.model.integration.credstore.CredentialStore;
import jaltenix.fd.model.integration.util.ApiException;
import jaltenix.ff.common.core.exceptions.FlexCheckedException;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.rest.FlexRESTClient;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Map;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonReader;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.bouncycastle.pkcs.PKCSException;

public class CyberArkAAMCredentialStore extends CredentialStore
{
  private static final String CLZ_NAM = CyberArkAAMCredentialStore.class.getName();
  private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
  
  /**
   * Package-visible keys: the first four are read from instance properties, the last two from the
   * per-credential inputs.
   */
  static final String CYBERARK_URL = "FDCS_CYBERARK_URL";
  static final String CYBERARK_CLIENT_CERT_PATH = "FDCS_CYBERARK_CLIENT_CERT_PATH";
  static final String CYBERARK_CLIENT_CERT_PASSWORD = "FDCS_CYBERARK_CLIENT_CERT_PASSWORD";
  static final String CYBERARK_SERVER_CERT_PATH = "FDCS_CYBERARK_SERVER_CERT_PATH";
  static final String CYBERARK_APP_ID = "FDCS_CYBERARK_APP_ID";
  static final String CYBERARK_QUERY = "FDCS_CYBERARK_QUERY";
  
  @Override
  public String getSecret(Map<String, Serializable> pInputs) throws ApiException
  {
    final String methodName = "getSecret";
    LOG.logFinestEntering(methodName);
    
    String secret = null;
    final Map<String, Serializable> properties = getCSInstanceProperties();
    final String cyberArkURL = (String)properties.get(CYBERARK_URL);
    final String clientCertificatePath = (String)properties.get(CYBERARK_CLIENT_CERT_PATH);
    String clientCertificatePassword = (String)properties.get(CYBERARK_CLIENT_CERT_PASSWORD);
    final String serverCertificatePath = (String)properties.get(CYBERARK_SERVER_CERT_PATH);
    
    // A missing password becomes empty so toCharArray in getKeyManagers is never called on null.
    if (clientCertificatePassword == null)
    {
      clientCertificatePassword = "";
    }
    
    final String secretAppId = (String)pInputs.get(CYBERARK_APP_ID);
    final String secretQuery = (String)pInputs.get(CYBERARK_QUERY);
    
    String mainUrl = cyberArkURL;
    if (!mainUrl.toUpperCase().endsWith("API/ACCOUNTS") && !mainUrl.toUpperCase().endsWith("API/ACCOUNTS/"))
    {
      mainUrl = mainUrl + "/AIMWebservice/api/Accounts";
    }
    else
    {
      LOG.logFinest(methodName, "URL {0} configured for webservice, will not append to it", new Object[]{mainUrl});
    }
    
    // App ID and query are URL-encoded as UTF-8, so spaces or "&" in a query stay inside their
    // parameter; URLEncoder throws on a null app ID or query.
    final String url = mainUrl + "?AppID=" + URLEncoder.encode(secretAppId, StandardCharsets.UTF_8) + "&Query=" + URLEncoder.encode(secretQuery, StandardCharsets.UTF_8);
    LOG.logFinest(methodName, "Using URL {0}", new Object[]{url});
    
    SSLContext context = null;
    try
    {
      context = SSLContext.getInstance("TLS");
      TrustManager[] trustManagers = getTrustManagers(serverCertificatePath);
      KeyManager[] keyManagers = getKeyManagers(clientCertificatePath, clientCertificatePassword);
      // With no server certificate path, trustManagers is null and SSLContext.init falls back to
      // the platform's default trust.
      context.init(keyManagers, trustManagers, new SecureRandom());
    }
    
    catch (FlexCheckedException fe)
    {
      throw new ApiException(fe);
    }
    
    catch (Exception e)
    {
      // Any other setup failure, such as an unreadable PEM file or a wrong password, is wrapped
      // with the original cause kept.
      throw new ApiException("Failed to initialize SSLContext - " + e.getMessage(), e);
    }
    
    final FlexRESTClient service = new FlexRESTClient().hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier()).sslContext(context);
    
    String response;
    try
    {
      response = service.url(url).get().getResponseString();
    }
    catch (FlexCheckedException e)
    {
      throw new ApiException(e);
    }
    
    // A null or empty body is treated as a failure before any parsing.
    if (!FlexCommonUtils.isNotEmpty(response))
      throw new ApiException("No response from API call");

    secret = parseResponse(response);
    
    LOG.logFinestExiting(methodName);
    return secret;
  }

  /**
   * Parses the client PEM file into a KeyStore with the given password and initialises the default
   * key manager factory with that same password.
   */
  KeyManager[] getKeyManagers(String clientCertificatePath, String clientCertificatePassword) throws FlexCheckedException, IOException, GeneralSecurityException, PKCSException
  {
    KeyStore keyStore = new FlexPEMFile(new File(clientCertificatePath), clientCertificatePassword).parse();
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(keyStore, clientCertificatePassword.toCharArray());
    KeyManager[] keyManagers = kmf.getKeyManagers();
    return keyManagers;
  }

  /**
   * Returns null when no server certificate path is set; otherwise the PEM file, parsed without a
   * password, becomes the set of trusted certificates.
   */
  TrustManager[] getTrustManagers(String serverCertificatePath) throws FlexCheckedException, IOException, GeneralSecurityException, PKCSException
  {
    TrustManager[] trustManagers = null;
    if (FlexCommonUtils.isNotEmpty(serverCertificatePath))
    {
      KeyStore trustStore = new FlexPEMFile(new File(serverCertificatePath), null).parse();
      TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      tmf.init(trustStore);
      trustManagers = tmf.getTrustManagers();
    }
    return trustManagers;
  }

  /**
   * Checks fields in a fixed order: ErrorCode first, adding ErrorMsg when present, then Content; a
   * body with neither is reported whole. Errors are thrown as FlexRuntimeException, not
   * ApiException.
   */
  private String parseResponse(String response)
  {
    final String methodName = "parseResponse";
    LOG.logFinestEntering(methodName);
    
    String content = null;
    final JsonReader jsonReader = Json.createReader(new StringReader(response));
    try
    {
      final JsonObject object = jsonReader.readObject();
      if (object.containsKey("ErrorCode"))
      {
        if (object.containsKey("ErrorMsg"))
        {
          throw new FlexRuntimeException("Unable to retrieve the credential. CyberArk returned error code [" + object.getString("ErrorCode") + "]. With message \n" + object.getString("ErrorMsg"));
        }
        else
        {
          throw new FlexRuntimeException("Unable to retrieve the credential. CyberArk returned error code [" + object.getString("ErrorCode") + "].");
        }
      }
      
      else if (object.containsKey("Content"))
      {
        content = object.getString("Content");
      }
      
      else
      {
        throw new FlexRuntimeException("Unable to retrieve the credential for the response " + object);
      }
    }
    
    finally
    {
      // Closing in finally releases the reader on both the return and the throw paths.
      if (jsonReader != null)
      {
        jsonReader.close();
      }
    }
    
    LOG.logFinestExiting(methodName);
    return content;
  }

}
