/*
 * Sends one HTTP request for each get() or post(..) call through the JAX-RS client API. The fluent
 * setters only fill fields, and execute reads them all when it is called. It builds a fresh Client
 * through buildClient, appends the query parameters and headers, sends the request, reads the body
 * as text and closes the client again. Settings stay on the instance between calls, so a second
 * call reuses the url, headers and query parameters of the first. With validation on, a status
 * outside 200..299 ends in FlexCheckedException, and failures the client reports as
 * ProcessingException are wrapped the same way.
 */
package jaltenix.ff.common.core.rest;

import jaltenix.ff.common.core.exceptions.FlexCheckedException;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import javax.ws.rs.ProcessingException;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * A small HTTP client over the JAX-RS client API. Configure it (url, headers, query parameters,
 * SSL, timeouts), then call get() or post(..). While response validation is on (the default), a
 * status outside 2xx is raised as a FlexCheckedException; otherwise the status and body are
 * returned as they came.
 */
public class FlexRESTClient
{
  private static final String CLZ_NAM = FlexRESTClient.class.getName();
  private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

  private String mUrl;
  /**
   * Headers are kept in insertion order and sent in that order. A repeated name replaces the
   * earlier value. Values are Objects so that headers(..) can pass non-string values through to
   * the request builder.
   */
  private final Map<String, Object> mHeaders = new LinkedHashMap<>();
  /**
   * Query parameters are appended to the target in the order they were added; a repeated name
   * replaces the earlier value.
   */
  private final Map<String, String> mQueryParameters = new LinkedHashMap<>();
  private HostnameVerifier mHostnameVerifier;
  private SSLContext mSSLContext;
  private boolean mValidateResponse = true;
  private boolean mIgnoreSSLErrors = false;
  /**
   * Both timeouts are applied only when above zero, so 0 and any negative value leave the client's
   * own default.
   */
  private int mConnectTimeout = 0;
  private int mReadTimeout = 0;

  public FlexRESTClient()
  {
  }

  public FlexRESTClient url(String pUrl)
  {
    mUrl = pUrl;
    return this;
  }

  public FlexRESTClient headers(Map<String, Object> pHeaders)
  {
    // A null map is ignored. Entries are merged into the headers already set, and same-name
    // entries are overwritten.
    if (pHeaders != null)
      mHeaders.putAll(pHeaders);
    return this;
  }

  public FlexRESTClient addHeader(String pName, String pValue)
  {
    mHeaders.put(pName, pValue);
    return this;
  }

  public FlexRESTClient addQueryParameter(String pName, String pValue)
  {
    mQueryParameters.put(pName, pValue);
    return this;
  }

  public FlexRESTClient hostnameVerifier(HostnameVerifier pHostnameVerifier)
  {
    mHostnameVerifier = pHostnameVerifier;
    return this;
  }

  public FlexRESTClient sslContext(SSLContext pSSLContext)
  {
    mSSLContext = pSSLContext;
    return this;
  }

  public FlexRESTClient setValidateResponse(boolean pValidateResponse)
  {
    mValidateResponse = pValidateResponse;
    return this;
  }

  /**
   * When true, any server certificate and host name is accepted.
   */
  public FlexRESTClient setIgnoreSSLErrors(boolean pIgnoreSSLErrors)
  {
    mIgnoreSSLErrors = pIgnoreSSLErrors;
    return this;
  }

  /** @param pConnectTimeout milliseconds, 0 for none */
  public FlexRESTClient setConnectTimeout(int pConnectTimeout)
  {
    mConnectTimeout = pConnectTimeout;
    return this;
  }

  /** @param pReadTimeout milliseconds, 0 for none */
  public FlexRESTClient setReadTimeout(int pReadTimeout)
  {
    mReadTimeout = pReadTimeout;
    return this;
  }

  public FlexRESTClientResponse get()
    throws FlexCheckedException
  {
    return execute("GET", null);
  }

  public FlexRESTClientResponse post(Entity<?> pEntity)
    throws FlexCheckedException
  {
    return execute("POST", pEntity);
  }

  public FlexRESTClientResponse post(String pJson)
    throws FlexCheckedException
  {
    return execute("POST", Entity.entity(pJson, MediaType.APPLICATION_JSON_TYPE));
  }

  private FlexRESTClientResponse execute(String pMethod, Entity<?> pEntity)
    throws FlexCheckedException
  {
    final String methodName = "execute";
    LOG.logFineEntering(methodName, pMethod, mUrl);
    // Checked before any client is built, so a missing url costs nothing to clean up.
    if (mUrl == null)
      throw new FlexCheckedException("No URL given for the REST call");

    // A new client is built for every call and closed in the finally block, so SSL and timeout
    // changes made between calls take effect on the next call.
    Client client = buildClient();
    try
    {
      WebTarget target = client.target(mUrl);
      // A WebTarget is immutable and queryParam returns a new one, so the result must be
      // reassigned or the parameter is lost.
      for (Map.Entry<String, String> param : mQueryParameters.entrySet())
        target = target.queryParam(param.getKey(), param.getValue());

      Invocation.Builder request = target.request();
      for (Map.Entry<String, Object> header : mHeaders.entrySet())
        request = request.header(header.getKey(), header.getValue());

      // get() passes a null entity, so it uses the body-less method(name) form.
      Response response = pEntity == null ? request.method(pMethod) : request.method(pMethod, pEntity);
      int status = response.getStatus();
      // The body must be read before close(), because a closed response can no longer give its
      // entity. The body is null when the response has none.
      String body = response.hasEntity() ? response.readEntity(String.class) : null;
      response.close();
      LOG.logFine(methodName, "{0} {1} returned {2}", pMethod, mUrl, status);

      // For example, 204 passes, while 199, 302 and 404 are all raised with the body in the
      // message. With validation off, every status is returned.
      if (mValidateResponse && (status < 200 || status > 299))
        throw new FlexCheckedException(pMethod + " " + mUrl + " failed with response code " + status + ": " + body);

      LOG.logFineExiting(methodName, status);
      return new FlexRESTClientResponse(status, body);
    }
    catch (ProcessingException e)
    {
      // Wrapped with the method and url so the caller sees which call failed.
      throw new FlexCheckedException(pMethod + " " + mUrl + " failed: " + e.getMessage(), e);
    }
    finally
    {
      // Runs on success, on a non-2xx failure and on a wrapped ProcessingException alike.
      client.close();
    }
  }

  private Client buildClient()
    throws FlexCheckedException
  {
    ClientBuilder builder = ClientBuilder.newBuilder();
    if (mConnectTimeout > 0)
      builder.connectTimeout(mConnectTimeout, java.util.concurrent.TimeUnit.MILLISECONDS);
    if (mReadTimeout > 0)
      builder.readTimeout(mReadTimeout, java.util.concurrent.TimeUnit.MILLISECONDS);

    // Ignoring SSL errors takes precedence: any sslContext or hostnameVerifier the caller set is
    // not applied while this flag is true.
    if (mIgnoreSSLErrors)
    {
      builder.sslContext(trustAllContext());
      builder.hostnameVerifier((host, session) -> true);
    }
    else
    {
      if (mSSLContext != null)
        builder.sslContext(mSSLContext);
      if (mHostnameVerifier != null)
        builder.hostnameVerifier(mHostnameVerifier);
    }
    return builder.build();
  }

  private static SSLContext trustAllContext()
    throws FlexCheckedException
  {
    // None of the trust manager's checks throw, so every certificate chain is accepted, and it
    // names no accepted issuers.
    TrustManager[] trustAll = new TrustManager[] { new X509TrustManager()
    {
      @Override
      public void checkClientTrusted(X509Certificate[] pChain, String pAuthType)
      {
      }

      @Override
      public void checkServerTrusted(X509Certificate[] pChain, String pAuthType)
      {
      }

      @Override
      public X509Certificate[] getAcceptedIssuers()
      {
        return new X509Certificate[0];
      }
    } };
    try
    {
      SSLContext context = SSLContext.getInstance("TLS");
      // Null key managers mean the context offers no client certificate.
      context.init(null, trustAll, new SecureRandom());
      return context;
    }
    catch (Exception e)
    {
      throw new FlexCheckedException("Unable to create an SSL context that trusts all certificates", e);
    }
  }
}
