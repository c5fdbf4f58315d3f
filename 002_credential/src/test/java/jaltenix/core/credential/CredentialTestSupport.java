/*
 * Sets up the shared test environment once per JVM and offers two helpers. init is guarded by the
 * static install root and runs in a fixed order: database, temporary directory, the three
 * providers, module startup, then the Local store. The settings proxy reads that same install root
 * field through settingValue, so the field must be set before the proxy is registered. createStore
 * maps property values by name onto a provider's property definitions. TestSecretManager resolves
 * a secret id through CredentialCache to the credential's store and wraps what the store returns
 * in a Secret.
 */
package jaltenix.core.credential;

import jaltenix.core.credential.api.CredentialAPI;
import jaltenix.core.credential.api.CredentialStoreAPI;
import jaltenix.core.credential.api.CredentialStoreProviderAPI;
import jaltenix.core.credential.cache.CredentialCache;
import jaltenix.core.credential.integration.credstore.Credential;
import jaltenix.core.credential.pojo.CredentialStoreDataObject;
import jaltenix.core.credential.pojo.CredentialStorePropDefDataObject;
import jaltenix.core.credential.pojo.CredentialStorePropertyDataObject;
import jaltenix.core.credential.utils.PropertyEncryption;
import jaltenix.core.dataaccess.TestDatabase;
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
import jaltenix.ff.common.core.exceptions.FlexCheckedException;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Test setup: the test database, the module started as the host starts it, and in place of the host application (which registers them at
 * startup) a security manager that permits everything, a settings provider with a temporary install
 * root, and a secret manager that reads secrets through CredentialCache as the host's does. The Local store is
 * created as the startup does it.
 */
public final class CredentialTestSupport
{
  /**
   * Null until init creates the temporary directory; once set, init does nothing on later calls.
   */
  private static File sInstallRoot;

  private CredentialTestSupport()
  {
  }

  public static synchronized void init() throws Exception
  {
    // Test classes that call init after the first return here; synchronized keeps two threads from
    // both passing this check.
    if (sInstallRoot != null)
    {
      return;
    }
    TestDatabase.use();
    sInstallRoot = Files.createTempDirectory("credtest").toFile();
    // Every boolean-returning method answers true, so every permission check passes; every other
    // method gets null, which void methods ignore.
    FlexSecurityManagerFactory.registerFlexSecurityManager((IFlexSecurityManager) Proxy.newProxyInstance(
        CredentialTestSupport.class.getClassLoader(), new Class<?>[] { IFlexSecurityManager.class },
        (p, m, a) -> m.getReturnType() == boolean.class ? Boolean.TRUE : null));
    // Every settings call is answered by settingValue from the method's name and return type.
    FlexSettingsProviderFactory.registerFlexSettingsProvider((IFlexSettingsProvider) Proxy.newProxyInstance(
        CredentialTestSupport.class.getClassLoader(), new Class<?>[] { IFlexSettingsProvider.class },
        (p, m, a) -> settingValue(m.getName(), m.getReturnType())));
    // Registered by class, not as an instance.
    FlexSecretManagerFactory.registerSecretManager(TestSecretManager.class);
    // Startup comes after all three providers are registered.
    FlexCoreCredentialModule.singleton().startup();
    // The Local store is made under the user name "autoupload", and the name then switches to
    // "credtest" for the records the tests create.
    FlexContext.singleton().getUserProfile().setUserName("autoupload");
    new CredentialAPI().createLocalCredentialStoreIfNeeded();
    FlexContext.singleton().getUserProfile().setUserName("credtest");
  }

  /**
   * A proxy handler must not return null for a primitive return type, because unboxing it throws
   * NullPointerException. Boolean, int and long therefore get false, 0 and 0L, and any other type
   * gets null. For example, an unmatched method returning int yields 0.
   */
  private static Object settingValue(String pName, Class<?> pType)
  {
    if ("getServerInstallRoot".equals(pName))
    {
      return sInstallRoot;
    }
    if ("getApplicationOwner".equals(pName))
    {
      return ApplicationOwnerEnum.JUNIT;
    }
    if (pType == boolean.class)
    {
      return Boolean.FALSE;
    }
    if (pType == int.class)
    {
      return Integer.valueOf(0);
    }
    return pType == long.class ? Long.valueOf(0L) : null;
  }

  /** Creates a store of provider pDefId with the given property values (by property name). */
  public static CredentialStoreDataObject createStore(Long pDefId, String pName, Map<String, String> pProperties)
  {
    // Only definitions of provider pDefId whose name is a key in pProperties become properties;
    // keys that match no definition are dropped, and definitions without a value are left out.
    List<CredentialStorePropertyDataObject> props = new ArrayList<>();
    for (CredentialStorePropDefDataObject def : new CredentialStoreProviderAPI().getCredentialStoreProviderById(pDefId)
        .getCredentialStorePropDefs())
    {
      if (pProperties.containsKey(def.getPropertyName()))
      {
        CredentialStorePropertyDataObject prop = new CredentialStorePropertyDataObject();
        prop.setCredentialStorePropDefId(def.getCredentialStorePropDefId());
        prop.setPropertyValue(pProperties.get(def.getPropertyName()));
        props.add(prop);
      }
    }
    CredentialStoreDataObject store = new CredentialStoreDataObject();
    store.setCredentialStoreDefId(pDefId);
    // The nanoTime suffix keeps store names apart between calls that share the database.
    store.setCredentialStoreName(pName + System.nanoTime());
    store.setIsActive(true);
    store.setCredentialStoreProperties(props);
    return new CredentialStoreAPI().createCredentialStore(store);
  }

  /** Reads secrets as the host's secret manager does: the credential's store, given its inputs. */
  public static class TestSecretManager implements IFlexSecretManager
  {
    @Override
    @SuppressWarnings("unchecked")
    public Secret getSecret(Long pSecretId) throws FlexCheckedException
    {
      Credential credential = CredentialCache.singleton().getCredential(pSecretId);
      Secret secret = new Secret();
      try
      {
        // The store answers with either a list of CredentialValue or a single value.
        Serializable value = CredentialCache.singleton().getCredentialStore(credential.getCredentialStoreId())
            .getSecret(credential.getInputs());
        if (value instanceof List)
        {
          // A list is copied in order, so callers can index values by input position.
          secret.getValues().addAll((List<CredentialValue>) value);
        }
        else
        {
          CredentialValue credentialValue = new CredentialValue();
          // A non-list value is cast to String; any other type throws ClassCastException, which
          // the catch below turns into FlexCheckedException.
          credentialValue.setValue((String) value);
          secret.getValues().add(credentialValue);
        }
      }
      catch (Exception e)
      {
        // Only the message goes into the new exception; the cause is not attached.
        throw new FlexCheckedException(e.getMessage());
      }
      return secret;
    }

    @Override
    public String encrypt(String pValue)
    {
      // A new instance without an internal key, so encrypt and decrypt use the built-in key.
      return new PropertyEncryption().encrypt(pValue);
    }

    @Override
    public String decrypt(String pValue)
    {
      return new PropertyEncryption().decrypt(pValue);
    }
  }
}
