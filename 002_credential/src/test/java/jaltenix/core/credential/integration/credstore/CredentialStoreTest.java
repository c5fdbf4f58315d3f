/*
 * Creates credential stores of several provider types and reads secrets from them through
 * CredentialCacheAPI, each against a local server object or script built inside the test. Each
 * test first creates a store row with CredentialTestSupport.createStore for a provider definition
 * id and its properties, then loads the store back by id and calls getSecret with per-call inputs.
 * The certificate made once in setUp is shared by the TLS-based tests. The last two tests build a
 * provider from a Groovy script and check that the REST forward helper logs its response with
 * captured secure values hidden.
 */
package jaltenix.core.credential.integration.credstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import jaltenix.core.credential.CredentialTestSupport;
import jaltenix.core.credential.api.CredentialCacheAPI;
import jaltenix.core.credential.api.CredentialStoreAPI;
import jaltenix.core.credential.api.CredentialStoreProviderAPI;
import jaltenix.core.credential.pojo.CredentialStoreDataObject;
import jaltenix.core.credential.pojo.CredentialStoreDefDataObject;
import jaltenix.core.credential.pojo.CredentialStoreInputDefDataObject;
import jaltenix.core.credential.pojo.CredentialStorePropDefDataObject;
import jaltenix.core.credential.script.CredentialGroovyBinding;
import jaltenix.core.credential.script.CredentialLogFunctions;
import jaltenix.core.credential.script.CredentialRestFunctions;
import jaltenix.fd.model.integration.credstore.CredentialStore;
import jaltenix.fd.model.integration.util.ApiException;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.junit.BeforeClass;
import org.junit.Test;

import stubs.credstores.CyberArkCCPStandIn;
import stubs.credstores.SecretServerStandIn;
import stubs.credstores.StubCertificate;
import stubs.credstores.VaultStandIn;

/**
 * Each store read through its CredentialStore class as CredentialCacheAPI loads it (implementation
 * class of the seeded provider, properties decrypted), against the stand-ins in stubs/credstores.
 */
public class CredentialStoreTest
{
  /**
   * Certificate for host "localhost", built once for the class; it serves as the TLS context of
   * the Secret Server object in thycoticSecretServer and as the server identity and trusted server
   * PEM in cyberArkCentralCredentialProvider.
   */
  private static StubCertificate sServerCert;

  @BeforeClass
  public static void setUp() throws Exception
  {
    // Runs once, before any test creates a store or provider.
    CredentialTestSupport.init();
    sServerCert = new StubCertificate("localhost");
  }

  /**
   * Every call inserts a new store named "store" for the given definition id, then reads it back
   * by id through CredentialCacheAPI, so the secret is fetched from the store as that API loads it
   * rather than from the created data object.
   */
  private static CredentialStore store(Long pDefId, Map<String, String> pProperties)
  {
    CredentialStoreDataObject created = CredentialTestSupport.createStore(pDefId, "store", pProperties);
    return new CredentialCacheAPI().getCredentialStore(created.getCredentialStoreId());
  }

  @Test
  public void hashicorpVault() throws Exception
  {
    try (VaultStandIn vault = new VaultStandIn())
    {
      // Role "role-1" gets secret "secret-1" under the "approle" mount, and the store's properties
      // carry the same pair, so the login succeeds; the secret path and key name travel as
      // getSecret inputs, not as store properties.
      vault.addAppRole("approle", "role-1", "secret-1");
      vault.putSecret("secret/app", "password", "vault-pw");
      CredentialStore store = store(2L, Map.of("FDCS_HASHI_VAULT_URL", vault.getAddress(), "FDCS_HASHI_VAULT_ROLE_ID", "role-1",
          "FDCS_HASI_VAULT_SECRET_ID", "secret-1"));
      assertEquals("vault-pw", store.getSecret(Map.of("FDCS_HASHI_VAULT_SECRET_PATH", "secret/app", "FDCS_HASHI_VAULT_KEY_NAME", "password")));

      // "role-2" is registered with secret "other" while the store is given "wrong", so the login
      // is refused and getSecret must throw an ApiException whose message starts with "Vault read
      // failed".
      vault.addAppRole("approle", "role-2", "other");
      CredentialStore refused = store(2L, Map.of("FDCS_HASHI_VAULT_URL", vault.getAddress(), "FDCS_HASHI_VAULT_ROLE_ID", "role-2",
          "FDCS_HASI_VAULT_SECRET_ID", "wrong"));
      try
      {
        refused.getSecret(Map.of("FDCS_HASHI_VAULT_SECRET_PATH", "secret/app", "FDCS_HASHI_VAULT_KEY_NAME", "password"));
        fail("login with a wrong secret id must fail");
      }
      catch (ApiException expected)
      {
        assertTrue(expected.getMessage().startsWith("Vault read failed"));
      }
    }
  }

  @Test
  public void delineaSecretServer() throws Exception
  {
    try (SecretServerStandIn server = new SecretServerStandIn("", null))
    {
      // No domain here, unlike thycoticSecretServer, which registers the user under "corp" and
      // passes the same value as the domain property.
      server.addUser("svc", "pw", null);
      server.putSecret("12", "password", "delinea-pw");
      CredentialStore store = store(6L, Map.of("FDCS_DELINEA_URL", "http://localhost:" + server.getPort() + "/",
          "FDCS_DELINEA_USERNAME", "svc", "FDCS_DELINEA_PASSWORD", "pw"));
      assertEquals("delinea-pw", store.getSecret(Map.of("FDCS_DELINEA_SECRET_ID", "12")));
      try
      {
        // Id "99" was never put on the server, so the expected ApiException must mention the HTTP
        // status 404.
        store.getSecret(Map.of("FDCS_DELINEA_SECRET_ID", "99"));
        fail("an unknown secret must fail");
      }
      catch (ApiException expected)
      {
        assertTrue(expected.getMessage().contains("404"));
      }
    }
  }

  @Test
  public void thycoticSecretServer() throws Exception
  {
    // This server listens under "/SecretServer" with TLS, yet the store is given only
    // "localhost:port" with no scheme or path; the test expects the store to reach it from that.
    try (SecretServerStandIn server = new SecretServerStandIn("/SecretServer", sServerCert.serverContext(null)))
    {
      server.addUser("svc", "pw", "corp");
      server.putSecret("7", "username", "thycotic-user");
      // The stored value is pa\ss"word, whose backslash and double quote need escaping in JSON, so
      // the assertion below checks that it comes back unchanged.
      server.putSecret("8", "password", "pa\\ss\"word");
      // Certificate errors are ignored because the store is given no server certificate to trust.
      CredentialStore store = store(7L, Map.of("FDCS_THYCOTIC_URL", "localhost:" + server.getPort(), "FDCS_THYCOTIC_USERNAME", "svc",
          "FDCS_THYCOTIC_PASSWORD", "pw", "FDCS_THYCOTIC_DOMAIN", "corp", "FDCS_THYCOTIC_IGNORE_SSL_ERRORS", "true"));
      assertEquals("thycotic-user", store.getSecret(Map.of("FDCS_THYCOTIC_SECRET_ID", "7", "FDCS_THYCOTIC_SECRET_FIELD", "username")));
      // No field input is passed for secret "8", whose only value is stored under "password"; the
      // test expects that field to be returned.
      assertEquals("pa\\ss\"word", store.getSecret(Map.of("FDCS_THYCOTIC_SECRET_ID", "8")));
    }
  }

  @Test
  public void cyberArkCentralCredentialProvider() throws Exception
  {
    // Temporary directory that holds the two PEM files whose paths go into the store properties.
    File dir = Files.createTempDirectory("cyberark").toFile();
    StubCertificate client = new StubCertificate("client");
    // The client PEM is written with its flag true and password "clientpw", the same password
    // given to the store; the server PEM is written with false and no password.
    File clientPem = client.writePem(new File(dir, "client.pem"), true, "clientpw");
    File serverPem = sServerCert.writePem(new File(dir, "server.pem"), false, null);
    // The server object is built from the shared server certificate and the client's certificate,
    // so the store has to present client.pem and accept the server through server.pem.
    try (CyberArkCCPStandIn ccp = new CyberArkCCPStandIn(sServerCert, client.getCertificate()))
    {
      ccp.putSecret("app1", "Safe=Test;Object=db", "cyberark-pw");
      CredentialStore store = store(4L, Map.of("FDCS_CYBERARK_URL", "https://localhost:" + ccp.getPort(),
          "FDCS_CYBERARK_CLIENT_CERT_PATH", clientPem.getPath(), "FDCS_CYBERARK_CLIENT_CERT_PASSWORD", "clientpw",
          "FDCS_CYBERARK_SERVER_CERT_PATH", serverPem.getPath()));
      assertEquals("cyberark-pw", store.getSecret(Map.of("FDCS_CYBERARK_APP_ID", "app1", "FDCS_CYBERARK_QUERY", "Safe=Test;Object=db")));
    }
  }

  @Test
  public void cyberArkAgentRunsTheSdk() throws Exception
  {
    // Shell script in place of the SDK executable: it prints "agent-pw" only when its 1st, 3rd,
    // 5th and 7th arguments are GetPassword, AppDescs.AppID=agentApp, Query=Safe=S;Object=o and
    // Password; the even positions are not checked, and any other call prints nothing.
    File sdk = new File(Files.createTempDirectory("sdk").toFile(), "clipasswordsdk");
    Files.writeString(sdk.toPath(), "#!/bin/sh\n[ \"$1 $3 $5 $7\" = \"GetPassword AppDescs.AppID=agentApp Query=Safe=S;Object=o Password\" ]"
        + " && echo agent-pw\n");
    // Without the execute bit the store could not run the script.
    sdk.setExecutable(true);
    CredentialStore store = store(5L, Map.of("FDCS_CYBERARKAIM_CLIPASSWORDSDK_EXE", sdk.getPath()));
    assertEquals("agent-pw", store.getSecret(Map.of("FDCS_CYBERARKAIM_APP_ID", "agentApp", "FDCS_CYBERARKAIM_QUERY", "Safe=S;Object=o",
        "FDCS_CYBERARKAIM_OUTPUT", "Password")));
  }

  @Test
  public void genericProviderRunsItsGroovyScriptAndIsListedAndDeleted() throws Exception
  {
    // Required, unencrypted String property, so the value "gen" given to the store is stored as
    // plain text.
    CredentialStorePropDefDataObject prop = new CredentialStorePropDefDataObject();
    prop.setPropertyName("GEN_PREFIX");
    prop.setDisplayName("Prefix");
    prop.setPropertyDatatype("String");
    prop.setIsActive(true);
    prop.setIsRequired(true);
    prop.setIsEncrypted(false);
    prop.setIsMultiselect(false);
    CredentialStoreInputDefDataObject input = new CredentialStoreInputDefDataObject();
    input.setInputName("GEN_NAME");
    input.setDisplayName("Name");
    input.setInputDatatype("String");
    input.setIsActive(true);
    input.setIsRequired(true);
    input.setIsEncrypted(false);
    input.setIsMultiselect(false);
    CredentialStoreDefDataObject def = new CredentialStoreDefDataObject();
    // The nanoTime suffix keeps the definition name distinct from those of earlier runs.
    def.setCredentialStoreDefName("Generic" + System.nanoTime());
    def.setIsActive(true);
    // The script reads the property and the input as variables: with GEN_PREFIX "gen" and GEN_NAME
    // "x" it returns "gen-x".
    def.setCredentialStoreApiTextValue("return GEN_PREFIX + '-' + GEN_NAME");
    def.setCredentialStorePropDefs(List.of(prop));
    def.setCredentialStoreInputDefs(List.of(input));
    CredentialStoreProviderAPI providers = new CredentialStoreProviderAPI();
    Long defId = providers.createCredentialStoreProvider(def).getCredentialStoreDefId();

    CredentialStoreDataObject created = CredentialTestSupport.createStore(defId, "generic", Map.of("GEN_PREFIX", "gen"));
    Map<String, Serializable> inputs = Map.of("GEN_NAME", "x");
    assertEquals("gen-x", new CredentialCacheAPI().getCredentialStore(created.getCredentialStoreId()).getSecret(inputs));

    CredentialStoreAPI stores = new CredentialStoreAPI();
    // The new store must appear in the full listing before deletion and be gone after it; the
    // store is removed before its provider.
    assertTrue(stores.getCredentialStores().stream().anyMatch(s -> s.getCredentialStoreId().equals(created.getCredentialStoreId())));
    stores.deleteCredentialStore(created.getCredentialStoreId());
    assertFalse(stores.getCredentialStores().stream().anyMatch(s -> s.getCredentialStoreId().equals(created.getCredentialStoreId())));
    providers.deleteCredentialStoreProvider(defId);
  }

  @Test
  public void genericProviderRestForwardLogsTheResponseMasked() throws Exception
  {
    // Port 0 lets the system choose a free port; the handler sends the request body back as the
    // response.
    HttpServer echo = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    echo.createContext("/", x -> {
      byte[] body = x.getRequestBody().readAllBytes();
      x.sendResponseHeaders(200, body.length);
      x.getResponseBody().write(body);
      x.close();
    });
    echo.start();
    List<String> logged = new ArrayList<>();
    Handler handler = new Handler()
    {
      public void publish(LogRecord pRecord) { logged.add(new SimpleFormatter().formatMessage(pRecord)); }
      public void flush() { }
      public void close() { }
    };
    // The handler is attached to CredentialRestFunctions' logger and removed in finally, so it
    // collects only what is logged during this forward.
    Logger logger = Logger.getLogger(CredentialRestFunctions.class.getName());
    logger.addHandler(handler);
    try
    {
      CredentialGroovyBinding binding = new CredentialGroovyBinding();
      // "t0ken-value" is registered as the secure value of API_TOKEN and is also sent in the
      // forwarded body; the echo returns it, so it can reach the log only if masking fails.
      binding.captureSecureValues(Map.of("API_TOKEN", "t0ken-value"));
      new CredentialRestFunctions(binding, new CredentialLogFunctions(binding))
          .forward("http://localhost:" + echo.getAddress().getPort() + "/", Map.of("token", "t0ken-value"));
    }
    finally
    {
      logger.removeHandler(handler);
      echo.stop(0);
    }
    // A message containing "RETURN" shows the response was logged; none of the messages may hold
    // the raw token.
    assertTrue(logged.toString(), logged.stream().anyMatch(m -> m.contains("RETURN")));
    assertFalse(logged.toString(), logged.stream().anyMatch(m -> m.contains("t0ken-value")));
  }
}
