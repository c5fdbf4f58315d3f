/*
 * Runs the TOTP flow as a freshly created user. Generation returns a shared secret plus a QR image
 * as a data URI, and enabling stores that secret for the user. isValidCode then accepts the code
 * computed locally for the current period and rejects a different one.
 */
package jaltenix.core.security;

import jaltenix.core.security.api.TwoFactorAuthAPI;
import jaltenix.core.security.pojo.EnableTwoFactorAuthInput;
import jaltenix.core.security.pojo.FlxTwoFactorAuthDeviceDataObject;
import jaltenix.core.security.pojo.FlxUserDataObject;
import jaltenix.core.security.pojo.GenerateTwoFactorAuthInput;
import jaltenix.core.security.pojo.GenerateTwoFactorAuthResponse;
import jaltenix.core.security.pojo.TwoFactorAuthInput;
import jaltenix.core.security.twofactorauth.TimeBasedOneTimePassword;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * A TOTP secret is generated with its QR code, enabled, and a code of the current period validates.
 */
public class TwoFactorAuthTest
{
  @BeforeClass
  public static void setUp() throws Exception
  {
    SecurityTestSupport.init();
  }

  @Test
  public void enabledSecretValidatesCurrentCode() throws Exception
  {
    FlxUserDataObject user = SecurityTestSupport.createUser("totp", "Totp#Pass1");
    // Makes the API calls run under this user's profile; runAs(null) at the end switches back to
    // the default test user.
    SecurityTestSupport.runAs(user);
    TwoFactorAuthAPI api = new TwoFactorAuthAPI();
    GenerateTwoFactorAuthInput generate = new GenerateTwoFactorAuthInput();
    generate.setUsername(user.getUserName());
    GenerateTwoFactorAuthResponse response = api.generateTwoFactorAuthentication(generate);
    assertTrue(response.getQrDataUri().startsWith("data:image/png;base64,iVBOR"));

    EnableTwoFactorAuthInput enable = new EnableTwoFactorAuthInput();
    enable.setUserId(user.getUserId());
    enable.setSharedSecretKey(response.getSharedSecretKey());
    api.enableTwoFactorAuthentication(enable);
    assertTrue(api.isTwoFactorAuthEnabled(user.getUserName()));

    TwoFactorAuthInput code = new TwoFactorAuthInput();
    code.setUsername(user.getUserName());
    FlxTwoFactorAuthDeviceDataObject device = new FlxTwoFactorAuthDeviceDataObject();
    // A unique fingerprint keeps each run's device distinct.
    device.setFingerprint("fp" + System.nanoTime());
    code.setDevice(device);
    // Computes the expected code from the same secret with TimeBasedOneTimePassword, so the check
    // passes only if both sides agree on the current period.
    code.setAuthCode(TimeBasedOneTimePassword.generateCurrentNumberString(response.getSharedSecretKey()));
    assertTrue(api.isValidCode(code));
    // Picks a wrong code that cannot equal the real one: 111111 when the real code is 000000,
    // otherwise 000000.
    code.setAuthCode(code.getAuthCode().equals("000000") ? "111111" : "000000");
    assertFalse(api.isValidCode(code));
    SecurityTestSupport.runAs(null);
  }
}
