/*
 * Drives RealmsAPI against the test database that SecurityTestSupport.init sets up. One test
 * creates a realm, checks where it lands in the listed order, reverses the order, checks that a
 * partial reorder is refused, then puts everything back. The other test enables SSO and checks the
 * realm that call returns.
 */
package jaltenix.core.security;

import jaltenix.core.security.api.RealmsAPI;
import jaltenix.core.security.pojo.FlxRealmDataObject;
import jaltenix.core.security.pojo.LocalRealmDataObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Realms are created, listed in REALM_INDEX order and reordered; enabling SSO creates the SSO realm.
 */
public class RealmsTest
{
  @BeforeClass
  public static void setUp() throws Exception
  {
    SecurityTestSupport.init();
  }

  @Test
  public void realmIsCreatedListedAndReordered()
  {
    RealmsAPI api = new RealmsAPI();
    // Makes sure the JDBC realm exists, which the class-name check after the listing relies on.
    api.ensureFlexLocalRealm();
    LocalRealmDataObject local = new LocalRealmDataObject();
    // The nanoTime suffix keeps the realm name unique across runs on the same database.
    local.setRealmName("local" + System.nanoTime());
    local.setRealmClass("jaltenix.core.security.shiro.realm.FlexJdbcRealm");
    local.setIsActive(false);
    FlxRealmDataObject created = api.createRealm(local);
    assertTrue(created instanceof LocalRealmDataObject);

    List<FlxRealmDataObject> realms = api.getAllRealms();
    // A newly created realm is expected at the end of the listed order.
    assertEquals(created.getRealmId(), realms.get(realms.size() - 1).getRealmId());
    assertTrue(realms.stream().anyMatch(r -> "jaltenix.core.security.shiro.realm.FlexJdbcRealm".equals(r.getRealmClass())));

    List<FlxRealmDataObject> reversed = new ArrayList<>(realms);
    Collections.reverse(reversed);
    api.reorderRealms(reversed);
    assertEquals(created.getRealmId(), api.getAllRealms().get(0).getRealmId());

    try
    {
      // Passing one realm instead of all of them must fail with FSEC-06517 in the message.
      api.reorderRealms(reversed.subList(0, 1));
      fail("reorder without every realm accepted");
    }
    catch (RuntimeException e)
    {
      assertTrue(e.getMessage(), e.getMessage().contains("FSEC-06517"));
    }
    // Restores the original order before deleting the realm, so the other realms end in the order
    // they started in.
    api.reorderRealms(realms);
    api.deleteRealm(created.getRealmId());
  }

  @Test
  public void enableSSORealmCreatesTheRealm()
  {
    RealmsAPI api = new RealmsAPI();
    assertTrue(api.getRealmsByClassName(FlexCoreSecurityServicesConstants.SSO_REALM_CLASS).isEmpty());
    FlxRealmDataObject sso = api.enableSSORealm().stream().filter(r -> "fdSSO".equals(r.getRealmName())).findFirst().get();
    assertTrue(sso.getIsActive());
    api.disableSSORealm();
  }
}
