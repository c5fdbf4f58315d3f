package jaltenix.core.security;

import jaltenix.core.dataaccess.FlexDataAccessModule;
import jaltenix.core.dataaccess.TestDatabase;
import jaltenix.core.security.api.UserAPI;
import jaltenix.core.security.pojo.FlxUserDataObject;
import jaltenix.core.services.secret.FlexSecretManagerFactory;
import jaltenix.core.services.secret.IFlexSecretManager;
import jaltenix.core.services.secret.Secret;
import jaltenix.core.services.security.FlexSecurityManagerFactory;
import jaltenix.core.services.security.IFlexSecurityManager;
import jaltenix.core.services.settings.FlexSettingsProviderFactory;
import jaltenix.core.services.settings.IFlexSettingsProvider;
import jaltenix.core.services.settings.enums.ApplicationOwnerEnum;
import jaltenix.fd.model.integration.credstore.CredentialValue;
import jaltenix.ff.common.core.context.FlexContext;
import jaltenix.ff.common.core.userprofile.FlexUserProfile;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Set;

/**
 * Test setup: the test database, and in place of the host application (which registers them at
 * startup) a security manager whose answers a test sets, a settings provider of the CSS owner and a
 * reversible secret manager; then the data access and security modules start as the host starts them.
 */
public final class SecurityTestSupport
{
  /** What the security manager answers to permission checks and to isAdministrator. */
  public static volatile boolean sPermitted = true;
  /**
   * Volatile because the proxies below read these flags on whatever thread the code under test
   * calls them from.
   */
  public static volatile boolean sAdministrator = true;

  /** The admin password of the directory that src/test/ldap/start-slapd.sh starts. */
  public static final String LDAP_ADMIN_PASSWORD = "adminsecret";

  /**
   * The modules start once per JVM. Every test class calls init, so later calls only reset the
   * flags.
   */
  private static boolean sStarted;

  private SecurityTestSupport()
  {
  }

  public static synchronized void init() throws Exception
  {
    sPermitted = true;
    sAdministrator = true;
    if (sStarted)
    {
      return;
    }
    TestDatabase.use();
    // isAdministrator answers sAdministrator, every other boolean method answers sPermitted, and
    // all remaining methods return null.
    FlexSecurityManagerFactory.registerFlexSecurityManager((IFlexSecurityManager) Proxy.newProxyInstance(
        SecurityTestSupport.class.getClassLoader(), new Class<?>[] { IFlexSecurityManager.class },
        (p, m, a) -> "isAdministrator".equals(m.getName()) ? (Object) sAdministrator
            : m.getReturnType() == boolean.class ? (Object) sPermitted : null));
    // Settings: owner CSS, context root "css", no bot users, false for booleans, 1800 for ints, 0
    // for longs. Everything else is null.
    FlexSettingsProviderFactory.registerFlexSettingsProvider((IFlexSettingsProvider) Proxy.newProxyInstance(
        SecurityTestSupport.class.getClassLoader(), new Class<?>[] { IFlexSettingsProvider.class },
        (p, m, a) -> "getApplicationOwner".equals(m.getName()) ? ApplicationOwnerEnum.CSS
            : "getApplicationContextRoot".equals(m.getName()) ? "css"
            : "getBotUsers".equals(m.getName()) ? Set.of()
            : m.getReturnType() == boolean.class ? Boolean.FALSE
            : m.getReturnType() == int.class ? (Object) 1800 : m.getReturnType() == long.class ? (Object) 0L : null));
    // Everything must be registered before the modules start. Data access starts before security,
    // as in the host.
    FlexSecretManagerFactory.registerSecretManager(TestSecretManager.class);
    FlexDataAccessModule.singleton().startup();
    FlexCoreSecurityServicesModule.singleton().startup();
    sStarted = true;
  }

  /** Runs the following calls as the given user. */
  public static void runAs(FlxUserDataObject pUser)
  {
    // With null, calls run as "sectest" with no internal user id.
    FlexUserProfile profile = FlexContext.singleton().getUserProfile();
    profile.setUserName(pUser == null ? "sectest" : pUser.getUserName());
    profile.setUserInternalId(pUser == null ? null : pUser.getUserId());
  }

  /** Creates a local user with a unique name and the given password. */
  public static FlxUserDataObject createUser(String pPrefix, String pPassword)
  {
    // Creation runs as the default user, whatever user an earlier test left in the context.
    runAs(null);
    FlxUserDataObject user = new FlxUserDataObject();
    user.setUserName(pPrefix + System.nanoTime());
    user.setFirstName("Test");
    user.setLastName("User");
    user.setEmail(user.getUserName() + "@example.com");
    user.setPassword(pPassword);
    return new UserAPI().createUser(user);
  }

  /** Keeps secrets reversible for the tests (the host's manager encrypts them). */
  public static class TestSecretManager implements IFlexSecretManager
  {
    /**
     * Ignores the id. Every credential resolves to the directory admin password, so any credential
     * row serves as the realm's system password.
     */
    @Override
    public Secret getSecret(Long pSecretId)
    {
      // every credential of these tests is the system password of the test directory
      CredentialValue value = new CredentialValue();
      value.setValue(LDAP_ADMIN_PASSWORD);
      Secret secret = new Secret();
      secret.getValues().add(value);
      return secret;
    }

    @Override
    public String encrypt(String pValue)
    {
      // Plain Base64 of the UTF-8 bytes, for example "abc" becomes "YWJj". decrypt reverses it
      // exactly.
      return Base64.getEncoder().encodeToString(pValue.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String decrypt(String pValue)
    {
      return new String(Base64.getDecoder().decode(pValue), StandardCharsets.UTF_8);
    }
  }
}
