/*
 * Runs an LDAP realm against a local slapd started by a shell script; the tests are skipped when
 * the script fails. setUp inserts an FF.CREDENTIAL row, which each realm built by realm() names as
 * its system password. One test checks the connection test and the group refresh. The other maps a
 * directory group to a local group, logs in through FlexLDAPRealm, and checks the created user,
 * its profile and its mapped role.
 */
package jaltenix.core.security;

import jaltenix.core.dataaccess.TestDatabase;
import jaltenix.core.security.api.GroupAPI;
import jaltenix.core.security.api.RealmsAPI;
import jaltenix.core.security.api.UserAPI;
import jaltenix.core.security.cache.GroupDetailsCache;
import jaltenix.core.security.pojo.FlxGroupDataObject;
import jaltenix.core.security.pojo.FlxRealmGroupDataObject;
import jaltenix.core.security.pojo.FlxRealmGroupMapDataObject;
import jaltenix.core.security.pojo.LDAPRealmDataObject;
import jaltenix.core.security.shiro.realm.FlexJdbcRealm;
import jaltenix.core.security.shiro.realm.FlexLDAPRealm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.List;
import java.util.Map;

import org.apache.shiro.authc.IncorrectCredentialsException;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.mgt.DefaultSecurityManager;
import org.apache.shiro.subject.Subject;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * An LDAP realm against Debian's slapd (started by src/test/ldap/start-slapd.sh): connection test,
 * group refresh, and a directory login that creates the user and maps its directory groups.
 */
public class LDAPRealmTest
{
  /**
   * Base DN of the test directory; the people and groups branches below hang under it.
   */
  private static final String BASE = "dc=css,dc=test";
  private static Long sCredentialId;

  @BeforeClass
  public static void setUp() throws Exception
  {
    SecurityTestSupport.init();
    Process slapd = new ProcessBuilder("bash", "src/test/ldap/start-slapd.sh").inheritIO().start();
    // A nonzero exit of the script turns the tests into skipped tests instead of failures.
    Assume.assumeTrue("slapd could not be started", slapd.waitFor() == 0);
    sCredentialId = insertSystemPasswordCredential();
  }

  /** The credential the realm names as its system password (a row of 002's FF.CREDENTIAL). */
  private static Long insertSystemPasswordCredential() throws Exception
  {
    // The current time in milliseconds serves as both the row's ID and the suffix of its name, so
    // repeated runs do not collide.
    long id = System.currentTimeMillis();
    try (Connection c = TestDatabase.connect();
        PreparedStatement s = c.prepareStatement("INSERT INTO FF.CREDENTIAL (CREDENTIAL_ID, CREDENTIAL_NAME, CREDENTIAL_SCOPE,"
            + " CREDENTIAL_STORE_ID, CREDENTIAL_TYPE, IS_ACTIVE, CREATED_ON, CREATED_BY, UPDATED_ON, UPDATED_BY, VERSION_NUMBER)"
            + " VALUES (?, ?, 'PROPERTY', 0, 'SECRET_TEXT', 'Y', CURRENT_TIMESTAMP, 'ldaptest', CURRENT_TIMESTAMP, 'ldaptest', 1)"))
    {
      s.setLong(1, id);
      s.setString(2, "ldapSystem" + id);
      s.executeUpdate();
    }
    return id;
  }

  private static LDAPRealmDataObject realm(String pUrl)
  {
    LDAPRealmDataObject realm = new LDAPRealmDataObject();
    realm.setRealmName("ldap" + System.nanoTime());
    realm.setRealmClass("jaltenix.core.security.shiro.realm.FlexLDAPRealm");
    // The realm is stored inactive; the login test builds its own FlexLDAPRealm object instead of
    // relying on realm activation.
    realm.setIsActive(false);
    realm.setUrl(pUrl);
    realm.setUserSearchBase("ou=people," + BASE);
    realm.setUserSearchFilter("(uid={0})");
    realm.setSystemUserName("cn=admin," + BASE);
    // The system password is given as the ID of the inserted credential row, not as text.
    realm.setSystemPassword(sCredentialId);
    realm.setGroupSearchBase("ou=groups," + BASE);
    realm.setGroupSearchFilter("(objectClass=groupOfNames)");
    realm.setIsGroupMappingEnabled(true);
    // A connect timeout of 2000 ms lets the wrong-port check fail quickly.
    realm.setConnectTimeout(2000);
    return realm;
  }

  @Test
  public void connectionTestAndGroupRefresh()
  {
    RealmsAPI api = new RealmsAPI();
    // Port 3890 is the slapd port; 3891 has no server, so the second test connection must report
    // failure.
    assertTrue(api.testConnection(realm("ldap://localhost:3890")).getSuccessful());
    LDAPRealmDataObject wrongPort = realm("ldap://localhost:3891");
    assertFalse(api.testConnection(wrongPort).getSuccessful());

    LDAPRealmDataObject created = (LDAPRealmDataObject) api.createRealm(realm("ldap://localhost:3890"));
    List<FlxRealmGroupDataObject> groups = api.refreshExternalGroups(created);
    // Two groups are expected under ou=groups, each named by its full DN.
    assertEquals(2, groups.size());
    assertTrue(groups.stream().anyMatch(g -> ("cn=cssadmins,ou=groups," + BASE).equals(g.getGroupName())));
    api.deleteRealm(created.getRealmId());
  }

  @Test
  public void directoryLoginCreatesUserWithMappedGroups()
  {
    RealmsAPI api = new RealmsAPI();
    LDAPRealmDataObject created = (LDAPRealmDataObject) api.createRealm(realm("ldap://localhost:3890"));
    // The cssadmins group is picked by the DN prefix and mapped to a newly created local group, so
    // a later login can receive that group's name as a role.
    FlxRealmGroupDataObject admins = api.refreshExternalGroups(created).stream()
        .filter(g -> g.getGroupName().startsWith("cn=cssadmins")).findFirst().get();
    FlxGroupDataObject group = new FlxGroupDataObject();
    group.setGroupName("Ldap" + System.nanoTime());
    group = new GroupAPI().createGroup(group);
    FlxRealmGroupMapDataObject map = new FlxRealmGroupMapDataObject();
    map.setFdGroupId(group.getGroupId());
    admins.setRealmGroupMappings(List.of(map));
    api.updateExternalGroup(admins);

    FlexLDAPRealm ldapRealm = new FlexLDAPRealm();
    ldapRealm.setName(created.getRealmName());
    // The realm object is read back from the API so that the login uses the stored settings,
    // including the system password.
    ldapRealm.setRealmDataObject((LDAPRealmDataObject) api.getRealm(created.getRealmId()));
    ldapRealm.init();
    // A security manager with only this realm, so the login can succeed only through the
    // directory.
    Subject subject = new Subject.Builder(new DefaultSecurityManager(ldapRealm)).buildSubject();
    try
    {
      // A wrong password fails the bind as the user's DN, which the realm reports as
      // IncorrectCredentialsException.
      subject.login(new UsernamePasswordToken("ldapann", "Wrong#Pass"));
      fail("wrong directory password accepted");
    }
    catch (IncorrectCredentialsException expected)
    {
    }
    subject.login(new UsernamePasswordToken("ldapann", "Ldap#Pass1"));
    assertEquals("ldapann", subject.getPrincipal());
    // The profile map stored next to the user name carries the directory's mail value.
    assertEquals("ldapann@css.test", subject.getPrincipals().byType(Map.class).iterator().next().get("email"));

    // A user created at directory login is marked as not local.
    assertEquals(Boolean.FALSE, new UserAPI().getUsersINUsernames(List.of("ldapann")).get(0).getLocalUser());
    GroupDetailsCache.singleton().clear();
    // The cache is cleared first, so the roles come from the group sync done during login.
    assertTrue(FlexJdbcRealm.buildAuthorizationInfo("ldapann").getRoles().contains(group.getGroupName()));
    // The realm is deleted so that runs do not accumulate realms.
    api.deleteRealm(created.getRealmId());
  }
}
