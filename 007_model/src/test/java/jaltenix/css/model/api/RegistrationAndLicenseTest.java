/*
 * Checks what the start-up registration left behind and how licences are handled. Within one
 * transaction it confirms the administrator belongs to the administrators group and that the
 * general settings hold the test server URL. It reads the default licence, then shows that a
 * second registration is refused. The other test uploads a licence that does not verify and
 * confirms the stored licence is unchanged.
 */
package jaltenix.css.model.api;

import jaltenix.core.dataaccess.exceptions.FlexAPIException;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.core.security.jdbc.entities.FlxGroupDBRow;
import jaltenix.core.security.jdbc.entities.FlxUserDBRow;
import jaltenix.core.security.jdbc.entities.FlxUserGroupDBRow;
import jaltenix.core.services.jdbc.DBPropertiesDBAccess;
import jaltenix.core.services.pojo.DbPropertiesDataObject;
import jaltenix.css.model.enums.CSSApplicationTypeEnum;
import jaltenix.css.model.pojo.InitialRegistrationDataObject;
import jaltenix.css.model.pojo.LicenseDetails;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Initial registration (first administrator, built-in default licence, server URL) and the licence
 * jobs: reading it, and refusing an uploaded key that does not verify.
 */
public class RegistrationAndLicenseTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        CSSTestSupport.start();
    }

    @Test
    public void registrationStoresAdminDefaultLicenseAndServerUrl() throws Exception
    {
        // The transaction is closed before the licence API calls below, which read outside it.
        try (CSSAPITransaction t = CSSTestSupport.transaction())
        {
            FlxUserDBRow admin = FlxUserDBRow.getTableDef().selectByPrimaryKey(t, CSSTestSupport.adminId());
            boolean inAdminGroup = false;
            for (FlxUserGroupDBRow membership : admin.getFdUserGroupDBRows())
            {
                FlxGroupDBRow group = FlxGroupDBRow.getTableDef().selectByPrimaryKey(t, membership.getGroupId());
                // The |= keeps the flag true once any of the administrator's groups has the
                // expected name.
                inAdminGroup |= "CSS Administrators".equals(group.getGroupName());
            }
            assertTrue(inAdminGroup);
            String url = null;
            // Every property of the settings group is scanned; if the key occurred twice, the last
            // value would be the one checked.
            for (DbPropertiesDataObject p : new DBPropertiesDBAccess(t).getByName("CSS_GENERAL_SETTINGS", false).getProperties())
            {
                if ("CSS_SERVER_BASE_URL".equals(p.getDbPropertiesKey()))
                {
                    url = p.getDbPropertiesValue();
                }
            }
            assertEquals(CSSTestSupport.SERVER_URL, url);
        }
        LicenseDetails license = new LicenseAPI().getCurrentLicense();
        assertEquals("Acme", license.getCustomerName());
        // The plugin map is keyed by application type; the default licence grants the plugin only
        // the single entry "NONE".
        assertEquals(List.of("NONE"), license.getPlugins().get(CSSApplicationTypeEnum.ORACLE_CLOUD));

        // Only a user name is set, since the request must be refused because registration already
        // happened, not because fields are missing.
        InitialRegistrationDataObject again = new InitialRegistrationDataObject();
        again.setUserName("css.test.second");
        try
        {
            new InitialRegistrationAPI().initialRegistration(again);
            fail("a second registration must be refused");
        }
        catch (FlexRuntimeException e)
        {
            assertEquals("CSSML-10015", e.getCode());
        }
    }

    @Test
    public void uploadedLicenseThatDoesNotVerifyIsRefused()
    {
        // Builds a key as a Base64 JSON payload and a Base64 256-byte signature part joined by a
        // dot; the signature part is not made by signing the payload.
        String forged = Base64.getEncoder().encodeToString("{\"customerName\":\"Acmeworks\",\"plugins\":{\"ORACLE_CLOUD\":[\"GL\"]}}".getBytes(StandardCharsets.UTF_8))
            + "." + Base64.getEncoder().encodeToString(new byte[256]);
        try
        {
            new LicenseAPI().uploadLicense(new ByteArrayInputStream(forged.getBytes(StandardCharsets.UTF_8)));
            fail("an unsigned licence must be refused");
        }
        catch (FlexAPIException e)
        {
            // Only the CSSML-100 prefix is checked, so any error code in that range counts as a
            // refusal.
            assertTrue(e.getCode(), e.getCode().startsWith("CSSML-100"));
        }
        // A refused upload must leave the current licence as it was.
        assertEquals("Acme", new LicenseAPI().getCurrentLicense().getCustomerName());
    }
}
