/*
 * Stand-in (not part of the product) for a CyberArk Central Credential Provider web service:
 * GET /AIMWebservice/api/Accounts?AppID=<app>&Query=<query> over mutual TLS (the server presents
 * its own test-made certificate and requires the client certificate the test trusts), answering
 * {"Content": ...} for a secret the test put in, or {"ErrorCode", "ErrorMsg"} otherwise.
 */
package stubs.credstores;

import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;

public class CyberArkCCPStandIn extends StubHttpServer
{
  private final Map<String, String> mSecrets = new ConcurrentHashMap<>();

  public CyberArkCCPStandIn(StubCertificate pServerCertificate, X509Certificate pTrustedClient) throws Exception
  {
    super(pServerCertificate.serverContext(pTrustedClient), true);
  }

  public void putSecret(String pAppId, String pQuery, String pValue)
  {
    mSecrets.put(pAppId + "|" + pQuery, pValue);
  }

  @Override
  protected void serve(HttpExchange pExchange) throws IOException
  {
    if (!pExchange.getRequestURI().getPath().equals("/AIMWebservice/api/Accounts"))
    {
      send(pExchange, 404, "{\"ErrorCode\":\"APPAP001E\",\"ErrorMsg\":\"Not found\"}");
      return;
    }
    Map<String, String> query = form(pExchange.getRequestURI().getRawQuery());
    String value = mSecrets.get(query.get("AppID") + "|" + query.get("Query"));
    if (value == null)
    {
      send(pExchange, 404, "{\"ErrorCode\":\"APPAP004E\",\"ErrorMsg\":\"Password object matching query ["
          + query.get("Query").replace("\"", "'") + "] was not found\"}");
      return;
    }
    // The user name is always "app"; the real provider answers the account's own user name.
    send(pExchange, 200, "{\"Content\":" + json(value) + ",\"UserName\":\"app\"}");
  }
}
