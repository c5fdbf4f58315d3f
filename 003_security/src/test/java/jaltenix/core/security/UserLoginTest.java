/*
 * Checks local login through a Shiro DefaultSecurityManager built on a FlexJdbcRealm. A created
 * user logs in only with its own password, and failed attempts are counted and then reset. The
 * fifth failure locks the account until UserAPI.unlockUser runs. Password changes pass policy and
 * history checks, and an expired password blocks login.
 */
package jaltenix.core.security;

import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.security.api.UserAPI;
import jaltenix.core.security.exceptions.FlexPasswordExpiredException;
import jaltenix.core.security.exceptions.FlexUserLockedException;
import jaltenix.core.security.pojo.FlxUserDataObject;
import jaltenix.core.security.shiro.realm.FlexJdbcRealm;

import java.util.List;

import org.apache.shiro.authc.IncorrectCredentialsException;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.mgt.DefaultSecurityManager;
import org.apache.shiro.subject.Subject;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * A user is created through UserAPI and logs in through the local realm.
 */
public class UserLoginTest
{
  private static final String PASSWORD = "Secret#Pass1";
  /**
   * Shared by all tests; it is built once after init, so the realm starts with the data access
   * module already running.
   */
  private static DefaultSecurityManager sSecurityManager;

  @BeforeClass
  public static void setUp() throws Exception
  {
    SecurityTestSupport.init();
    FlexJdbcRealm realm = new FlexJdbcRealm();
    realm.init();
    sSecurityManager = new DefaultSecurityManager(realm);
  }

  private static void login(String pUserName, String pPassword)
  {
    // Each call builds a fresh subject, so no principal carries over from one login to the next.
    Subject subject = new Subject.Builder(sSecurityManager).buildSubject();
    subject.login(new UsernamePasswordToken(pUserName, pPassword));
    assertEquals(pUserName, subject.getPrincipal());
  }

  @Test
  public void createdUserLogsInWithItsPasswordOnly()
  {
    FlxUserDataObject user = SecurityTestSupport.createUser("Login", PASSWORD);
    // The name was created with the prefix Login, so this expects user names to be stored in lower
    // case.
    assertTrue(user.getUserName().startsWith("login"));
    login(user.getUserName(), PASSWORD);
    try
    {
      login(user.getUserName(), "Wrong#Pass1");
      fail("wrong password accepted");
    }
    catch (IncorrectCredentialsException e)
    {
      // One wrong password is expected to leave exactly one recorded failed attempt.
      assertEquals(Integer.valueOf(1), new UserAPI().getUsersIN(List.of(user.getUserId())).get(0).getLoginFailedAttempts());
    }
    // a successful login resets the count
    login(user.getUserName(), PASSWORD);
    // After a successful login the counter is expected to be null, not zero.
    assertNull(new UserAPI().getUsersIN(List.of(user.getUserId())).get(0).getLoginFailedAttempts());
    user.setPassword(PASSWORD);
    // Creating the already stored user again must fail with the duplicate user name message.
    assertTrue(assertThrows(RuntimeException.class, () -> new UserAPI().createUser(user)).getMessage().contains("A user with this user name already exists."));
  }

  @Test
  public void fifthFailureLocksUntilUnlocked()
  {
    FlxUserDataObject user = SecurityTestSupport.createUser("lock", PASSWORD);
    // Attempts 1 to 4 must throw IncorrectCredentialsException and attempt 5
    // FlexUserLockedException; either exception in the wrong round fails its assert.
    for (int i = 1; i <= 5; i++)
    {
      try
      {
        login(user.getUserName(), "Wrong#Pass" + i);
        fail("wrong password accepted");
      }
      catch (FlexUserLockedException e)
      {
        assertEquals(5, i);
      }
      catch (IncorrectCredentialsException e)
      {
        assertTrue(i < 5);
      }
    }
    try
    {
      // Once the account is locked, even the right password is refused until unlockUser runs.
      login(user.getUserName(), PASSWORD);
      fail("locked user logged in");
    }
    catch (FlexUserLockedException expected)
    {
    }
    new UserAPI().unlockUser(user.getUserName());
    login(user.getUserName(), PASSWORD);
  }

  @Test
  public void passwordPolicyHistoryAndExpiry()
  {
    FlxUserDataObject user = SecurityTestSupport.createUser("policy", PASSWORD);
    FlxUserDataObject patch = new FlxUserDataObject();
    patch.setUserId(user.getUserId());
    // Each patch below must be rejected with the code given beside it; reusing the current
    // password is expected to give FSEC-06534.
    patch.setPassword("Sh#1a");
    assertCode("FSEC-06523", patch);
    patch.setPassword("nouppercase#1");
    assertCode("FSEC-06524", patch);
    patch.setPassword("Test#Pass123");
    assertCode("FSEC-06527", patch);
    patch.setPassword(PASSWORD);
    assertCode("FSEC-06534", patch);
    patch.setPassword("Other#Pass2");
    new UserAPI().patchUser(patch);
    login(user.getUserName(), "Other#Pass2");

    // After expiry, the same password must raise FlexPasswordExpiredException instead of logging
    // in.
    new UserAPI().expireUserPassword(user.getUserId());
    try
    {
      login(user.getUserName(), "Other#Pass2");
      fail("expired password accepted");
    }
    catch (FlexPasswordExpiredException expected)
    {
    }
  }

  private static void assertCode(String pCode, FlxUserDataObject pPatch)
  {
    try
    {
      new UserAPI().patchUser(pPatch);
      fail(pCode + " expected");
    }
    catch (FlexValidationException e)
    {
      // Accepts the code either inside the message text or as the exception's own code.
      assertTrue(e.getMessage(), e.getMessage().contains(pCode) || pCode.equals(e.getCode()));
    }
  }
}
