/*
 * Tests run settings upload and download through RunSettingsAPI, and admin operations (logger
 * levels, log listing and log download) through AdminOperationsAPI. CSSTestSupport.start runs once
 * for the class, and every test uses its admin user. The log tests share one piece of global JVM
 * state, the catalina.base system property. Each log test points it at its own folder under
 * CSSTestSupport.ROOT and clears it in a finally block, so later tests do not read that folder.
 */
package jaltenix.css.model.api;

import jaltenix.css.model.cache.LicenseCache;
import jaltenix.css.model.enums.AdminOperationTypeEnum;
import jaltenix.css.model.enums.LogLevelEnum;
import jaltenix.css.model.pojo.AdminOperationInput;
import jaltenix.css.model.pojo.DownloadFilesInput;
import jaltenix.css.model.pojo.LogFileDataObject;
import jaltenix.css.model.pojo.RunSettingsDataObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Run settings JSON upload and download, and the admin operations: logger levels and server logs.
 */
public class SettingsAndAdminTest
{
    /**
     * Runs once before any test in the class; the tests call CSSTestSupport.adminId and expect it
     * to be ready.
     */
    @BeforeClass
    public static void start() throws Exception
    {
        CSSTestSupport.start();
    }

    @Test
    public void runSettingsUploadAndDownload()
    {
        // The nanoTime suffix gives each run a unique name, so the anyMatch checks below find this
        // upload and not one left over from an earlier run.
        String name = "Settings " + System.nanoTime();
        String json = "{\"name\":\"" + name + "\",\"description\":\"uploaded\",\"ownerId\":" + CSSTestSupport.adminId()
            + ",\"data\":{\"moduleCode\":\"GL\",\"runOptions\":{\"OUTPUT_FORMAT\":\"HTML\"},"
            + "\"steps\":[{\"baseModuleCode\":\"GL\",\"moduleStepCode\":\"CALENDARS\"}]}}";
        RunSettingsAPI api = new RunSettingsAPI();
        // The object returned by the upload carries the generated id, which the download below
        // needs.
        RunSettingsDataObject created = api.uploadRunSettingData(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
        assertTrue(api.getRunSettingsByUserId(CSSTestSupport.adminId()).stream().anyMatch(r -> name.equals(r.getName())));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The download writes JSON to the stream, which is parsed below as UTF-8 to match the
        // upload's encoding.
        api.downloadRunSettingDataById(created.getRunSettingsId(), out);
        JSONObject downloaded = new JSONObject(out.toString(StandardCharsets.UTF_8));
        assertEquals(name, downloaded.getString("name"));
        // Checks that the nested steps array and runOptions object come back unchanged, not only
        // the top-level name.
        assertEquals("CALENDARS", downloaded.getJSONObject("data").getJSONArray("steps").getJSONObject(0).getString("moduleStepCode"));
        assertEquals("HTML", downloaded.getJSONObject("data").getJSONObject("runOptions").getString("OUTPUT_FORMAT"));
    }

    @Test
    public void runSettingsUploadOfFileWithoutOwner()
    {
        String name = "Settings " + System.nanoTime();
        // Unlike the first test, this JSON has no ownerId or description.
        String json = "{\"name\":\"" + name + "\",\"data\":{\"moduleCode\":\"GL\",\"runOptions\":{\"OUTPUT_FORMAT\":\"HTML\"},"
            + "\"steps\":[{\"baseModuleCode\":\"GL\",\"moduleStepCode\":\"CALENDARS\"}]}}";
        RunSettingsAPI api = new RunSettingsAPI();
        api.uploadRunSettingData(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
        // The assertion requires an upload without ownerId to be listed under the admin user
        // anyway.
        assertTrue(api.getRunSettingsByUserId(CSSTestSupport.adminId()).stream().anyMatch(r -> name.equals(r.getName())));
    }

    @Test
    public void logDownloadAllWithSubfolderInLogs() throws Exception
    {
        // Uses a separate folder from the other log test, and creates an archive subfolder beside
        // css.log, so the download-all must handle a directory among the log files.
        File base = new File(CSSTestSupport.ROOT, "catalina-all");
        new File(base, "logs/archive").mkdirs();
        Files.writeString(new File(base, "logs/css.log").toPath(), "line\n");
        // the zip also holds the licence details, read here while the database is reachable
        LicenseCache.singleton().getLicense();
        // The property is set only after the licence read above, just before the call that needs
        // it.
        System.setProperty("catalina.base", base.getPath());
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            new AdminOperationsAPI().logFileDownloadAll(new DownloadFilesInput(), out);
            // ISO_8859_1 maps each byte to one char, so the raw zip bytes can be searched for the
            // entry name "css.log" without unzipping.
            assertTrue(out.toString(StandardCharsets.ISO_8859_1).contains("css.log"));
        }
        finally
        {
            System.clearProperty("catalina.base");
        }
    }

    @Test
    public void loggerLevelChangeAndLogDownload() throws Exception
    {
        AdminOperationsAPI api = new AdminOperationsAPI();
        AdminOperationInput input = new AdminOperationInput();
        input.setLoggerName("jaltenix.css.model.test");
        input.setLogLevel(LogLevelEnum.FINE);
        // CHANGE_LOG_LEVEL must set the level on the java.util.logging logger of that name, as the
        // next assertion checks.
        api.invokeAdminOperation(AdminOperationTypeEnum.CHANGE_LOG_LEVEL, input);
        assertEquals(Level.FINE, Logger.getLogger("jaltenix.css.model.test").getLevel());
        // The child logger gets no level of its own; the assertion expects GET_LOG_LEVEL to report
        // the FINE inherited from its parent.
        input.setLoggerName("jaltenix.css.model.test.child");
        assertTrue(api.invokeAdminOperation(AdminOperationTypeEnum.GET_LOG_LEVEL, input).getOperationResult().endsWith("FINE"));

        // the log folders are Tomcat's (catalina.base/logs): a server folder for this call only
        File base = new File(CSSTestSupport.ROOT, "catalina");
        File log = new File(base, "logs/css.log");
        log.getParentFile().mkdirs();
        // Three lines are written with plain \n endings; the download below must return them with
        // the platform separator.
        Files.writeString(log.toPath(), "first\nsecond\nthird\n");
        System.setProperty("catalina.base", base.getPath());
        try
        {
            // VIEW_AND_DOWNLOAD_LOGS lists the files found under catalina.base/logs.
            List<LogFileDataObject> files = api.invokeAdminOperation(AdminOperationTypeEnum.VIEW_AND_DOWNLOAD_LOGS, input).getLogFiles();
            assertTrue(files.stream().anyMatch(f -> "css.log".equals(f.getFileName())));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Asking for 2 lines of the 3-line file must return the last two, "second" and
            // "third", as the assertion shows.
            api.logFileDownload("css.log", 2, out);
            assertEquals("second" + System.lineSeparator() + "third" + System.lineSeparator(), out.toString(StandardCharsets.UTF_8));
        }
        finally
        {
            System.clearProperty("catalina.base");
        }
    }
}
