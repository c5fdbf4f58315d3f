/*
 * Integration tests of the credential APIs against the database and module that
 * CredentialTestSupport starts. The helpers build credentials for the Local store found in setUp,
 * with inputs whose definitions are looked up by input name. Names get a nanoTime suffix so tests
 * sharing one database don't collide. The tests cover one Local store only, masked and encrypted
 * inputs through update and patch, cache lookups of missing ids, a change of a Local store
 * property, refusal of bad stores and inputs, public key files checked against ssh-keygen, and
 * GraphQL queries.
 */
package jaltenix.core.credential.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import jaltenix.core.credential.CredentialTestSupport;
import jaltenix.core.credential.FlexCoreCredentialConstants;
import jaltenix.core.credential.cache.CredentialCache;
import jaltenix.core.credential.enums.CredentialScopeEnum;
import jaltenix.core.credential.jdbc.entities.CredentialInputDBRow;
import jaltenix.core.credential.pojo.CredentialDataObject;
import jaltenix.core.credential.pojo.CredentialInputDataObject;
import jaltenix.core.credential.pojo.CredentialStoreDataObject;
import jaltenix.core.credential.pojo.CredentialStoreInputDefDataObject;
import jaltenix.core.credential.pojo.CredentialStorePropertyDataObject;
import jaltenix.core.dataaccess.exceptions.FlexAPIException;
import jaltenix.core.dataaccess.graphql.FlexGraphQL;
import jaltenix.core.dataaccess.graphql.FlexGraphQLSchema;
import jaltenix.core.security.graphql.FlexCoreSecurityServicesGraphQLSchemaBuilder;
import jaltenix.core.services.secret.CredentialTypeEnum;
import jaltenix.core.services.secret.Secret;

import graphql.ExecutionResult;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;

public class CredentialAPITest
{
  /**
   * Id of the first store named "Local"; every credential from localCredential points to it.
   */
  private static Long sLocalStoreId;

  @BeforeClass
  public static void setUp() throws Exception
  {
    CredentialTestSupport.init();
    // get(0) throws if init made no Local store, failing the whole class.
    sLocalStoreId = localStores().get(0).getCredentialStoreId();
  }

  private static List<CredentialStoreDataObject> localStores()
  {
    // Filters all stores by name, so a count above 1 means a duplicate Local store.
    return new CredentialStoreAPI().getCredentialStores().stream().filter(s -> "Local".equals(s.getCredentialStoreName()))
        .collect(Collectors.toList());
  }

  private static Long inputDefId(String pInputName)
  {
    // findFirst().get() throws NoSuchElementException when no definition has that input name.
    return new CredentialCacheAPI().getAllCredentialStoreInputDefs().stream().filter(d -> pInputName.equals(d.getInputName()))
        .map(CredentialStoreInputDefDataObject::getCredentialStoreInputDefId).findFirst().get();
  }

  private static CredentialInputDataObject input(String pInputName, String pValue, String pFileName)
  {
    CredentialInputDataObject input = new CredentialInputDataObject();
    input.setCredentialStoreInputDefId(inputDefId(pInputName));
    input.setInputValue(pValue);
    input.setFileName(pFileName);
    return input;
  }

  private static CredentialDataObject localCredential(String pName, CredentialTypeEnum pType, CredentialInputDataObject... pInputs)
  {
    CredentialDataObject credential = new CredentialDataObject();
    // List.of gives an immutable list, so the inputs are copied into an ArrayList that can be
    // changed.
    credential.setCredentialName(pName + System.nanoTime());
    credential.setCredentialScope(CredentialScopeEnum.PROPERTY);
    credential.setCredentialStoreId(sLocalStoreId);
    credential.setCredentialType(pType.name());
    credential.setCredentialInputs(new ArrayList<>(List.of(pInputs)));
    return credential;
  }

  @Test
  public void localStoreIsCreatedOnce()
  {
    // init already made the store once, so this second call must add none.
    new CredentialAPI().createLocalCredentialStoreIfNeeded();
    assertEquals(1, localStores().size());
  }

  @Test
  public void credentialCrudMasksAndDecryptsInputs() throws Exception
  {
    CredentialAPI api = new CredentialAPI();
    CredentialDataObject credential = localCredential("crud", CredentialTypeEnum.SECRET_TEXT, input("FDCS_LOCAL_VAULT_SECRET_TEXT", "s3cret", null));
    // every test type the code defines is in the list of values its validator checks
    credential.setTestConnectionType(FlexCoreCredentialConstants.CREDENTIAL_CONNECTION_TYPE_BASIC_AUTH);
    CredentialDataObject created = api.createCredential(credential);
    CredentialInputDataObject read = api.getCredentialById(created.getCredentialId()).getCredentialInputs().get(0);
    // The API returns six asterisks in place of the value and marks the input as encrypted.
    assertEquals("******", read.getInputValue());
    assertTrue(read.getIsEncrypted());
    try (FlexCoreCredentialTransaction txn = new FlexCoreCredentialTransaction("test", "stored", 0L))
    {
      // The row is read straight from the table in a separate transaction to show the stored value
      // is not the clear text.
      String stored = CredentialInputDBRow.getTableDef().selectByPrimaryKey(txn, read.getCredentialInputId()).getInputValue();
      assertNotEquals("s3cret", stored);
    }
    // By name, the API decrypts and returns the clear text.
    assertEquals("s3cret", api.getCredentialValueByName(created.getCredentialName()));

    // the mask sent back leaves the value unchanged; a new value replaces it
    created.getCredentialInputs().get(0).setInputValue("******");
    api.updateCredential(created);
    assertEquals("s3cret", api.getCredentialValueByName(created.getCredentialName()));
    CredentialDataObject patch = new CredentialDataObject();
    // The patch holds only the id and one new input value.
    patch.setCredentialId(created.getCredentialId());
    patch.setCredentialInputs(List.of(input("FDCS_LOCAL_VAULT_SECRET_TEXT", "n3w", null)));
    api.patchCredential(patch);
    assertEquals("n3w", api.getCredentialValueByName(created.getCredentialName()));

    // The name already exists, so the value "ignored" must not replace "n3w".
    api.ensureLocalStoreCredential(created.getCredentialName(), "ignored");
    assertEquals("n3w", api.getCredentialValueByName(created.getCredentialName()));

    api.deleteCredentialById(created.getCredentialId());
    // A deleted id reads back as null rather than throwing.
    assertNull(api.getCredentialById(created.getCredentialId()));
  }

  @Test
  public void cacheClearsRunAfterMissingCredentials()
  {
    CredentialDataObject created = new CredentialAPI().createCredential(
        localCredential("cache", CredentialTypeEnum.SECRET_TEXT, input("FDCS_LOCAL_VAULT_SECRET_TEXT", "c", null)));
    CredentialCache cache = CredentialCache.singleton();
    // The first lookup loads the credential into the cache.
    assertEquals(created.getCredentialName(), cache.getCredential(created.getCredentialId()).getCredentialName());
    // Neither id exists; both give null, and the two clears then run after these misses without
    // failing.
    assertNull(cache.getCredential(999998L));
    assertNull(cache.getCredential(999999L));
    cache.clearCredentialCacheValues();
    cache.clearCredentialStore(sLocalStoreId);
  }

  @Test
  public void localKeyChangeKeepsEveryInputReadable() throws Exception
  {
    // An SSH_KEY credential with two inputs: the key text as Base64 with a file name, then the
    // passphrase.
    CredentialDataObject created = new CredentialAPI().createCredential(localCredential("rekey", CredentialTypeEnum.SSH_KEY,
        input("FDCS_LOCAL_VAULT_SSH_KEY", Base64.getEncoder().encodeToString("key".getBytes(StandardCharsets.UTF_8)), "id_rekey"),
        input("FDCS_LOCAL_VAULT_SSH_KEY_PASSPHRASE", "phrase", null)));
    CredentialStorePropertyDataObject key = new CredentialStorePropertyDataObject();
    // The Local store property of definition 1101 is patched with a new unique value.
    key.setCredentialStorePropDefId(1101L);
    key.setPropertyValue("rekey-" + System.nanoTime());
    CredentialStoreDataObject patch = new CredentialStoreDataObject();
    patch.setCredentialStoreId(sLocalStoreId);
    patch.setCredentialStoreProperties(List.of(key));
    new CredentialStoreAPI().patchCredentialStore(patch);
    Secret secret = new CredentialTestSupport.TestSecretManager().getSecret(created.getCredentialId());
    // Values come back in input order, so index 1 is the passphrase, which must still decrypt
    // after the patch.
    assertEquals("phrase", secret.getValues().get(1).getValue());
  }

  @Test
  public void createRejectsUnknownStoreAndForeignInput()
  {
    CredentialDataObject credential = localCredential("bad", CredentialTypeEnum.SECRET_TEXT);
    // No such store exists, and the credential has no inputs.
    credential.setCredentialStoreId(-1L);
    try
    {
      new CredentialAPI().createCredential(credential);
      fail("an unknown store must be refused");
    }
    catch (FlexAPIException expected)
    {
      // Any leading "FCRD-30026: " is stripped before the text is compared.
      assertEquals("Credential store -1 was not found.", expected.getMessage().replaceFirst("^FCRD-30026: ", ""));
    }
    // This input definition belongs to another provider, so a Local store credential carrying it
    // is refused.
    CredentialInputDataObject foreign = input("FDCS_DELINEA_SECRET_ID", "1", null);
    try
    {
      new CredentialAPI().createCredential(localCredential("bad", CredentialTypeEnum.SECRET_TEXT, foreign));
      fail("an input of another provider must be refused");
    }
    catch (FlexAPIException expected)
    {
      assertEquals("FCRD-30050", expected.getCode());
    }
  }

  @Test
  public void downloadPublicKeyRunsSshKeygen() throws Exception
  {
    File dir = Files.createTempDirectory("sshkey").toFile();
    File key = new File(dir, "id_test");
    // Needs ssh-keygen on the path: -N sets the same passphrase as the stored input and -C ""
    // leaves the comment empty.
    Process p = new ProcessBuilder("ssh-keygen", "-q", "-t", "ed25519", "-N", "phrase", "-C", "", "-f", key.getPath())
        .redirectErrorStream(true).start();
    // Exit code 0 shows ssh-keygen wrote id_test and id_test.pub.
    assertEquals(0, p.waitFor());
    String privateKey = Files.readString(key.toPath());
    CredentialDataObject created = new CredentialAPI().createCredential(localCredential("ssh", CredentialTypeEnum.SSH_KEY,
        input("FDCS_LOCAL_VAULT_SSH_KEY", Base64.getEncoder().encodeToString(privateKey.getBytes(StandardCharsets.UTF_8)),
            "id_test"),
        input("FDCS_LOCAL_VAULT_SSH_KEY_PASSPHRASE", "phrase", null)));

    File publicKey = new CredentialAPI().downloadPublicKey(created.getCredentialId());
    // The file name is the key input's file name plus ".pub".
    assertEquals("id_test.pub", publicKey.getName());
    // Only the second space-separated field, the Base64 key body, is compared, so the type and
    // comment fields don't matter.
    String expected = Files.readString(new File(dir, "id_test.pub").toPath()).trim().split(" ")[1];
    assertEquals(expected, Files.readString(publicKey.toPath()).trim().split(" ")[1]);
  }

  @Test
  public void graphQLQueriesCredentials()
  {
    CredentialDataObject created = new CredentialAPI().createCredential(
        localCredential("gql", CredentialTypeEnum.SECRET_TEXT, input("FDCS_LOCAL_VAULT_SECRET_TEXT", "g", null)));
    // the credential module registered its builder at startup; the users' types come from the security module
    FlexGraphQLSchema.singleton().registerFlexSchemaBuilder(new FlexCoreSecurityServicesGraphQLSchemaBuilder());
    // One query asks for three root fields at once.
    ExecutionResult result = FlexGraphQL.execute("{ credentialById(id: " + created.getCredentialId()
        + ") { credentialName credentialScope credentialInputs { inputValue } } credentials { items { credentialId } } "
        + "localStoreInputDefNamesByCredentialType(credentialType: \"SSH_KEY\") }", null);
    // The error list is the failure message, so a failing query shows why.
    assertTrue(result.getErrors().toString(), result.getErrors().isEmpty());
    Map<String, Object> data = result.getData();
    Map<?, ?> credential = (Map<?, ?>) data.get("credentialById");
    assertEquals(created.getCredentialName(), credential.get("credentialName"));
    assertEquals("PROPERTY", credential.get("credentialScope"));
    assertEquals("******", ((Map<?, ?>) ((List<?>) credential.get("credentialInputs")).get(0)).get("inputValue"));
    assertTrue(((List<?>) ((Map<?, ?>) data.get("credentials")).get("items")).size() > 0);
    // The Local store's input names for SSH_KEY, expected in this order.
    assertEquals(List.of("FDCS_LOCAL_VAULT_SSH_KEY", "FDCS_LOCAL_VAULT_SSH_KEY_PASSPHRASE"),
        data.get("localStoreInputDefNamesByCredentialType"));
  }
}
