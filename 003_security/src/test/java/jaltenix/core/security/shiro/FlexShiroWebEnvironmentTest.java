/*
 * Builds a FlexShiroWebEnvironment subclass whose hooks record their calls and initializes it with
 * a ServletContext proxy that answers every call with null. It then checks the hook order, that
 * the realms include a FlexJdbcRealm, that the login REST path has a filter chain, and how
 * placeholders in property lines are replaced.
 */
package jaltenix.core.security.shiro;

import jaltenix.core.security.SecurityTestSupport;
import jaltenix.core.security.shiro.realm.FlexJdbcRealm;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;

import org.apache.shiro.mgt.RealmSecurityManager;
import org.apache.shiro.web.filter.mgt.PathMatchingFilterChainResolver;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The web environment builds its security manager from FF.FLX_REALM around the subclass hooks.
 */
public class FlexShiroWebEnvironmentTest
{
  @BeforeClass
  public static void setUp() throws Exception
  {
    SecurityTestSupport.init();
  }

  @Test
  public void realmsComeFromTheDatabaseBetweenTheHooks()
  {
    List<String> calls = new ArrayList<>();
    FlexShiroWebEnvironment environment = new FlexShiroWebEnvironment()
    {
      @Override
      protected void beforeInitialization()
      {
        calls.add("before");
      }

      @Override
      protected void afterInitialization()
      {
        // Records the SSO state seen after initialization; the test expects it to be false here.
        calls.add("after " + isSSOEnabled());
      }
    };
    environment.setServletContext((ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] { ServletContext.class }, (p, m, a) -> null));
    environment.init();

    assertEquals(List.of("before", "after false"), calls);
    // The cast relies on the environment's security manager being realm based.
    RealmSecurityManager securityManager = (RealmSecurityManager) environment.getWebSecurityManager();
    assertTrue(securityManager.getRealms().stream().anyMatch(r -> r instanceof FlexJdbcRealm));
    PathMatchingFilterChainResolver resolver = (PathMatchingFilterChainResolver) environment.getFilterChainResolver();
    assertTrue(resolver.getFilterChainManager().getChainNames().contains("/rest/v1/login"));

    List<String> lines = new ArrayList<>(List.of("callbackUrl = ${{REST_VERSION}}/callback", "secret = ${{SECRET}}"));
    // The test expects false for these lines, and expects REST_VERSION in the first line to become
    // v1.
    assertFalse(environment.performPropertyReplacement(lines));
    assertEquals("callbackUrl = v1/callback", lines.get(0));
  }
}
