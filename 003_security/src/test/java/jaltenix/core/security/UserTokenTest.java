/*
 * Creates an API token as a user and checks that it resolves to that user in two ways: through
 * UserTokenAPI, and as the password of a Shiro login with an empty user name. It also checks that
 * the login stamps the token's last access and that an altered token is refused by both paths.
 */
package jaltenix.core.security;

import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.security.api.UserTokenAPI;
import jaltenix.core.security.jdbc.generated.entities.FlxUserTokenTableDef;
import jaltenix.core.security.pojo.FlxUserDataObject;
import jaltenix.core.security.pojo.FlxUserTokenDataObject;
import jaltenix.core.security.shiro.realm.FlexJdbcRealm;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.mgt.DefaultSecurityManager;
import org.apache.shiro.subject.Subject;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * An API token is created for a user and resolves to that user, also as an HTTP Basic password.
 */
public class UserTokenTest
{
  @BeforeClass
  public static void setUp() throws Exception
  {
    SecurityTestSupport.init();
  }

  @Test
  public void tokenResolvesToItsUser()
  {
    FlxUserDataObject user = SecurityTestSupport.createUser("token", "Token#Pass1");
    SecurityTestSupport.runAs(user);
    FlxUserTokenDataObject pojo = new FlxUserTokenDataObject();
    pojo.setTokenName("ci");
    // createUserToken returns the token string itself, which the rest of the test uses as the
    // credential.
    String token = new UserTokenAPI().createUserToken(pojo);
    SecurityTestSupport.runAs(null);

    assertEquals(user.getUserName(), new UserTokenAPI().getUserDetailByToken(null, token).getUserName());
    assertNull(new UserTokenAPI().getUserDetailByToken(null, token + "x"));

    FlexJdbcRealm realm = new FlexJdbcRealm();
    realm.init();
    Subject subject = new Subject.Builder(new DefaultSecurityManager(realm)).buildSubject();
    // An empty user name with the token as password is expected to authenticate as the token's
    // owner.
    subject.login(new UsernamePasswordToken("", token));
    assertEquals(user.getUserName(), subject.getPrincipal());
    SecurityTestSupport.runAs(user);
    // Runs as the owner so the token query returns this user's tokens; the realm login above must
    // have set the access time.
    assertNotNull(new UserTokenAPI().getUserTokensByQueryAndOrderCriteria(FlxUserTokenTableDef.singleton().createQueryCriteria(), null, new FlexPageInput()).getItems().get(0).getLastAccessedOn());
    SecurityTestSupport.runAs(null);
    try
    {
      subject.login(new UsernamePasswordToken("", token + "x"));
      fail("unknown token accepted");
    }
    catch (AuthenticationException expected)
    {
    }
  }
}
