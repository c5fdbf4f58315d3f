/*
 * Stand-in (not part of the product) for a HashiCorp Vault server, as vault-java-driver calls it:
 * AppRole login (POST /v1/auth/<path>/login with role_id and secret_id, answering a client token)
 * and KV reads with that token (GET /v1/<mount>/data/<path> for engine version 2, GET /v1/<path>
 * for version 1). It keeps the app roles and secrets that a test puts in. Plain HTTP on localhost.
 */
package stubs.credstores;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;

public class VaultStandIn extends StubHttpServer
{
  private final Map<String, String> mAppRoles = new ConcurrentHashMap<>();
  private final Map<String, Map<String, String>> mSecrets = new ConcurrentHashMap<>();
  private final Set<String> mTokens = ConcurrentHashMap.newKeySet();

  public VaultStandIn() throws IOException
  {
    super(null, false);
  }

  public String getAddress()
  {
    return "http://localhost:" + getPort();
  }

  /** An AppRole login at auth path pPath (e.g. "approle") accepting this role id and secret id. */
  public void addAppRole(String pPath, String pRoleId, String pSecretId)
  {
    mAppRoles.put(pPath + "|" + pRoleId, pSecretId);
  }

  /** A KV secret at pPath as the client names it (e.g. "secret/app"), one key and value. */
  public void putSecret(String pPath, String pKey, String pValue)
  {
    mSecrets.computeIfAbsent(pPath, k -> new HashMap<>()).put(pKey, pValue);
  }

  @Override
  protected void serve(HttpExchange pExchange) throws IOException
  {
    String path = pExchange.getRequestURI().getPath();
    if ("POST".equals(pExchange.getRequestMethod()) && path.startsWith("/v1/auth/") && path.endsWith("/login"))
    {
      String body = body(pExchange);
      String authPath = path.substring("/v1/auth/".length(), path.length() - "/login".length());
      String secretId = mAppRoles.get(authPath + "|" + jsonMember(body, "role_id"));
      if (secretId == null || !secretId.equals(jsonMember(body, "secret_id")))
      {
        send(pExchange, 400, "{\"errors\":[\"invalid role or secret ID\"]}");
        return;
      }
      String token = "s." + UUID.randomUUID();
      mTokens.add(token);
      send(pExchange, 200, "{\"request_id\":\"1\",\"lease_id\":\"\",\"renewable\":false,\"lease_duration\":0,\"data\":null,"
          + "\"auth\":{\"client_token\":" + json(token) + ",\"accessor\":\"a\",\"policies\":[\"default\"],"
          + "\"token_policies\":[\"default\"],\"metadata\":{\"role_name\":\"app\"},\"lease_duration\":3600,"
          + "\"renewable\":true,\"entity_id\":\"e\",\"token_type\":\"service\",\"orphan\":true}}");
      return;
    }
    if (!mTokens.contains(pExchange.getRequestHeaders().getFirst("X-Vault-Token")))
    {
      send(pExchange, 403, "{\"errors\":[\"permission denied\"]}");
      return;
    }
    String logical = path.substring("/v1/".length());
    int dataAt = logical.indexOf("/data/");
    Map<String, String> v2 = dataAt < 0 ? null : mSecrets.get(logical.substring(0, dataAt) + "/" + logical.substring(dataAt + 6));
    Map<String, String> secret = v2 != null ? v2 : mSecrets.get(logical);
    if (secret == null)
    {
      send(pExchange, 404, "{\"errors\":[]}");
      return;
    }
    StringBuilder data = new StringBuilder("{");
    for (Map.Entry<String, String> e : new HashMap<>(secret).entrySet())
    {
      data.append(data.length() > 1 ? "," : "").append(json(e.getKey())).append(':').append(json(e.getValue()));
    }
    data.append('}');
    String payload = v2 != null ? "{\"data\":" + data + ",\"metadata\":{\"version\":1,\"destroyed\":false}}" : data.toString();
    send(pExchange, 200, "{\"request_id\":\"2\",\"lease_id\":\"\",\"renewable\":false,\"lease_duration\":0,\"data\":" + payload + "}");
  }
}
