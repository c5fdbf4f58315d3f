/*
 * Stand-in (not part of the product) for a Delinea / Thycotic Secret Server REST API: a password
 * grant token (POST <prefix>/oauth2/token, form username, password, grant_type [, domain]) and then
 * one secret field read with that bearer token (GET <prefix>/api/v1/secrets/<id>/fields/<field>,
 * answered as a JSON string). Delinea uses prefix "" over HTTP; Thycotic uses prefix "/SecretServer"
 * over HTTPS (its client always builds https:// URLs). Keeps the users and secrets a test puts in.
 */
package stubs.credstores;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;

public class SecretServerStandIn extends StubHttpServer
{
  private final String mPrefix;
  private final Map<String, String> mUsers = new ConcurrentHashMap<>();
  private final Map<String, String> mSecrets = new ConcurrentHashMap<>();
  private final Map<String, Boolean> mTokens = new ConcurrentHashMap<>();

  /** pContext null gives plain HTTP. */
  public SecretServerStandIn(String pPrefix, SSLContext pContext) throws IOException
  {
    super(pContext, false);
    mPrefix = pPrefix;
  }

  /** A user; pDomain may be null (Delinea sends none). */
  public void addUser(String pUserName, String pPassword, String pDomain)
  {
    mUsers.put(pUserName + "|" + (pDomain == null ? "" : pDomain), pPassword);
  }

  public void putSecret(String pSecretId, String pField, String pValue)
  {
    mSecrets.put(pSecretId + "/" + pField, pValue);
  }

  @Override
  protected void serve(HttpExchange pExchange) throws IOException
  {
    String path = pExchange.getRequestURI().getPath();
    if ("POST".equals(pExchange.getRequestMethod()) && path.equals(mPrefix + "/oauth2/token"))
    {
      Map<String, String> form = form(body(pExchange));
      String domain = form.getOrDefault("domain", "");
      String password = mUsers.get(form.get("username") + "|" + domain);
      if (!"password".equals(form.get("grant_type")) || password == null || !password.equals(form.get("password")))
      {
        send(pExchange, 400, "{\"error\":\"invalid_grant\"}");
        return;
      }
      String token = UUID.randomUUID().toString();
      mTokens.put(token, Boolean.TRUE);
      send(pExchange, 200, "{\"access_token\":" + json(token) + ",\"token_type\":\"bearer\",\"expires_in\":1199}");
      return;
    }
    String secretsPath = mPrefix + "/api/v1/secrets/";
    String auth = pExchange.getRequestHeaders().getFirst("Authorization");
    if (auth == null || !auth.startsWith("Bearer ") || !mTokens.containsKey(auth.substring(7)))
    {
      send(pExchange, 401, "{\"message\":\"Authentication failed.\"}");
      return;
    }
    String value = path.startsWith(secretsPath) ? mSecrets.get(path.substring(secretsPath.length()).replace("/fields/", "/")) : null;
    if (value == null)
    {
      send(pExchange, 404, "{\"message\":\"Not found.\"}");
      return;
    }
    send(pExchange, 200, json(value));
  }
}
