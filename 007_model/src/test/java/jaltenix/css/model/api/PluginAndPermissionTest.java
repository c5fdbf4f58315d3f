/*
 * Checks that the Oracle Cloud plugin is active with its class name and a GL module, that
 * re-uploading the installed version is refused whether or not the zip headers carry entry sizes,
 * and that purging old versions leaves the active one. It also checks which modules and
 * environment actions the current user is permitted, then logs in a new user with no groups and
 * expects no permitted modules. Both tests rely on start and installPlugin having run once
 * beforehand, and on the admin being restored after any switch of user.
 */
package jaltenix.css.model.api;

import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.security.api.UserAPI;
import jaltenix.core.security.pojo.FlxUserDataObject;
import jaltenix.core.services.security.FlexSecurityManagerFactory;
import jaltenix.css.model.enums.CSSApplicationTypeEnum;
import jaltenix.css.model.plugin.ActivePluginDetails;
import jaltenix.css.model.plugin.PluginZIP;
import jaltenix.css.model.security.CSSSecurityActionType;
import jaltenix.css.model.security.CSSSecurityConstants;
import jaltenix.css.model.security.CSSSecurityObjectType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import jaltenix.ff.common.core.context.FlexContext;
import jaltenix.ff.common.core.userprofile.FlexUserProfile;

import org.apache.commons.io.FileUtils;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Plugin zip upload and activation (008's Oracle Cloud plugin), and the current user's permissions
 * on modules and objects.
 */
public class PluginAndPermissionTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        CSSTestSupport.start();
        CSSTestSupport.installPlugin();
    }

    @Test
    public void pluginUploadAndActivation() throws Exception
    {
        ActivePluginDetails active = new PluginAPI().getActivePluginDetails(CSSApplicationTypeEnum.ORACLE_CLOUD);
        assertEquals("CSSORACLECLOUD", active.getCode());
        assertEquals("jaltenix.css.oracle.cloud.plugin.OracleCloudPluginImpl", active.getPluginImplClassName());
        assertTrue(active.getMetadataCache().getModuleSummaries().stream().anyMatch(m -> "GL".equals(m.getCode())));

        // the same version again is refused; purging keeps the active version
        File[] zips = new File("../008_cloud/target").listFiles((d, n) -> n.startsWith("css-oracle-cloud") && n.endsWith(".zip"));
        // Needs at least one matching zip under the 008_cloud build output, resolved from the
        // working directory; the copy keeps the file name but sits in its own folder, so only the
        // file's location differs from the installed upload.
        File again = new File(CSSTestSupport.ROOT, "upload-again/" + zips[0].getName());
        FileUtils.copyFile(zips[0], again);
        try
        {
            new PluginVersionAPI().asyncUploadAndActivatePluginVersion(new PluginZIP(again), false);
            fail("an installed version must be refused");
        }
        catch (FlexValidationException e)
        {
            // Both refusals must surface this validation code rather than any other failure.
            assertEquals("CSSML-01004", e.getCode());
        }
        // so is the same zip written in streaming mode, where plugin.json's size is not in its header
        try
        {
            // The streamed copy carries the same entries and content, so the version check must
            // still find plugin.json when its size is only known after its data.
            new PluginVersionAPI().asyncUploadAndActivatePluginVersion(new PluginZIP(streamed(zips[0])), false);
            fail("an installed version must be refused");
        }
        catch (FlexValidationException e)
        {
            assertEquals("CSSML-01004", e.getCode());
        }
        // Purging runs while the refused uploads have left the active version in place; the active
        // version id read before must equal the one read after.
        new PluginVersionAPI().purgeOldPluginVersions();
        assertEquals(active.getActivePluginVersionId(),
            new PluginAPI().getActivePluginDetails(CSSApplicationTypeEnum.ORACLE_CLOUD).getActivePluginVersionId());
    }

    @Test
    public void currentUserPermissions() throws Exception
    {
        // Permitted modules are keyed by the application type's enum name, so a missing entry
        // reads as null, not an empty list.
        List<String> modules = new CurrentUserPermissionAPI().getPermittedModuleCodes().get(CSSApplicationTypeEnum.ORACLE_CLOUD.name());
        assertTrue(String.valueOf(modules), modules.containsAll(List.of("GL", "AP")));

        // The nanoTime suffix keeps the environment name unique across repeated runs.
        Long env = CSSTestSupport.environment("Permission Env " + System.nanoTime(), "http://localhost:1");
        List<CSSSecurityActionType> actions = new CurrentUserPermissionAPI()
            .getObjectPermissionsIN(CSSSecurityObjectType.ENVIRONMENT, List.of(env)).get(0).getPermissions();
        assertTrue(String.valueOf(actions), actions.containsAll(List.of(CSSSecurityActionType.READ, CSSSecurityActionType.UPDATE)));
        // the admin operations object type is known by its code
        FlexSecurityManagerFactory.getInstance().validateSecurityObjectType(CSSSecurityConstants.SECURITY_OBJECT_TYPE_ADMIN_OPERATIONS.getCode());

        // a user in no group reads no module (the permission view grants nothing)
        FlxUserDataObject user = new FlxUserDataObject();
        // A fresh user name on each run avoids colliding with users created by earlier runs.
        user.setUserName("css.test.plain" + System.nanoTime());
        user.setFirstName("Plain");
        user.setLastName("User");
        user.setEmail(user.getUserName() + "@example.com");
        user.setPassword("Zp4#qW8!nB2v");
        user = new UserAPI().createUser(user);
        // The admin subject is logged out first so the login below replaces it.
        SecurityUtils.getSubject().logout();
        try
        {
            SecurityUtils.getSubject().login(new UsernamePasswordToken(user.getUserName(), "Zp4#qW8!nB2v"));
            FlexUserProfile profile = new FlexUserProfile();
            profile.setUserName(user.getUserName());
            profile.setUserInternalId(user.getUserId());
            // The user is set both on the Shiro subject and on the context profile before the
            // permission call.
            FlexContext.singleton().setUserProfile(profile);
            // With no group, the Oracle Cloud key is absent from the map, so the lookup yields
            // null.
            assertNull(new CurrentUserPermissionAPI().getPermittedModuleCodes().get(CSSApplicationTypeEnum.ORACLE_CLOUD.name()));
        }
        finally
        {
            // Runs even if the assertion fails, so later tests still act as the admin.
            SecurityUtils.getSubject().logout();
            CSSTestSupport.actAsAdmin();
        }
    }

    /**
     * A copy of the zip written by ZipOutputStream, which gives each entry's size only after its data
     */
    private static File streamed(File pZip) throws Exception
    {
        File copy = new File(CSSTestSupport.ROOT, "upload-streamed/" + pZip.getName());
        // FileOutputStream does not create missing folders, so the parent is made first.
        copy.getParentFile().mkdirs();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(pZip));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(copy)))
        {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry())
            {
                // A new entry with only the name carries no size or CRC, so ZipOutputStream
                // deflates it and writes those values in a descriptor after the data.
                out.putNextEntry(new ZipEntry(entry.getName()));
                // Copies only the current entry, since ZipInputStream reads end at each entry's
                // end.
                in.transferTo(out);
            }
        }
        return copy;
    }
}
