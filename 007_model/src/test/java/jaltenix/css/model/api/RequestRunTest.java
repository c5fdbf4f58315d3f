package jaltenix.css.model.api;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.css.model.enums.CSSExecutionStatusEnum;
import jaltenix.css.model.enums.CSSRequestStatusEnum;
import jaltenix.css.model.execution.SubmitWorker;
import jaltenix.css.model.integration.artifactrepository.ArtifactMetadata;
import jaltenix.css.model.jdbc.entities.ExecutionDBRow;
import jaltenix.css.model.jdbc.entities.ExecutionLogsDBRow;
import jaltenix.css.orchestration.CSSRunTypeEnum;
import jaltenix.css.plugin.input.PluginDataSourceTypeEnum;
import jaltenix.css.plugin.input.PluginStepInput;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.bipublisher.BIPublisherStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Requests of the Oracle Cloud plugin (008's zip, uploaded and activated) against the BI Publisher
 * stand-in: READY requests are picked up by the submit worker and run as plugin processes through
 * the generated script, ending SUCCESS with output files and logs (also in the request's log
 * download), or FAILURE with the plugin's error.
 */
public class RequestRunTest
{
    /**
     * Started once before the plugin is installed and stopped after all tests; each environment's
     * URL comes from it.
     */
    private static BIPublisherStandIn sStandIn;

    @BeforeClass
    public static void start() throws Exception
    {
        CSSTestSupport.start();
        sStandIn = new BIPublisherStandIn(0).start();
        CSSTestSupport.installPlugin();
    }

    @AfterClass
    public static void stop()
    {
        sStandIn.stop();
    }

    @Test
    public void readyRequestsRunThroughSubmitWorker() throws Exception
    {
        Map<String, Serializable> options = new HashMap<>(Map.of("OUTPUT_FORMAT", "HTML", "SHOW_SEEDED_DATA", true));
        Long good = CSSTestSupport.readyRequest("Run " + System.nanoTime(), CSSRunTypeEnum.SINGLE_ENVIRONMENT,
            List.of(CSSTestSupport.step("GL", "CALENDARS"), CSSTestSupport.step("GL", "LEDGERS")), options,
            CSSTestSupport.environment("Run Env " + System.nanoTime(), sStandIn.getUrl()));
        Long bad = CSSTestSupport.readyRequest("Broken Run " + System.nanoTime(), CSSRunTypeEnum.SINGLE_ENVIRONMENT,
            List.of(CSSTestSupport.step("GL", "LEDGERS")), options,
            CSSTestSupport.environment("Broken Env " + System.nanoTime(), sStandIn.getUrl() + "/nosuchset"));
        // One wakeup is made for both requests; the test then waits on each of them separately.
        SubmitWorker.singleton().wakeup();

        ExecutionDBRow ok = finished(good);
        // The error message is the assertion text, so a failed run shows why it failed.
        assertEquals(ok.getErrorMessage(), CSSExecutionStatusEnum.SUCCESS.name(), ok.getExecutionStatus());
        assertEquals(CSSRequestStatusEnum.COMPLETED, new RequestAPI().getById(good).getRequestStatus());
        Collection<ArtifactMetadata> files = new ExecutionOutputFilesAPI().getExecutionOutputFiles(ok.getExecutionId());
        // get() throws if the execution produced no file ending in .html.
        ArtifactMetadata html = files.stream().filter(f -> f.getName().endsWith(".html")).findFirst().get();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new ExecutionOutputFilesAPI().downloadExecutionOutputFile(out, ok.getExecutionId(), html.getPath());
        assertTrue(out.toString(StandardCharsets.UTF_8).contains("FEB-24"));
        // logCount waits up to 30 seconds for log rows, because they are written in the
        // background.
        assertTrue(logCount(ok.getExecutionId()) > 0);
        ByteArrayOutputStream logs = new ByteArrayOutputStream();
        new RequestAPI().downloadLogs(logs, good);
        // The log zip holds one entry per execution, named PluginLogs- followed by the execution
        // id and .txt.
        String pluginLog = zipEntry(logs.toByteArray(), "PluginLogs-" + ok.getExecutionId() + ".txt");
        assertTrue(pluginLog, pluginLog.contains(ExecutionLogsDBRow.SEPARATOR));

        ExecutionDBRow failed = finished(bad);
        assertEquals(CSSExecutionStatusEnum.FAILURE.name(), failed.getExecutionStatus());
        assertTrue(failed.getErrorMessage(), failed.getErrorMessage().contains("LEDGERS"));
        assertEquals(CSSRequestStatusEnum.FAILED, new RequestAPI().getById(bad).getRequestStatus());
    }

    @Test
    public void compareWithBaselineRequest() throws Exception
    {
        List<PluginStepInput> steps = List.of(CSSTestSupport.step("GL", "LEDGERS"), CSSTestSupport.step("AP", "PAYMENTTERMS"));
        Map<String, Serializable> options = new HashMap<>(Map.of("OUTPUT_FORMAT", "HTML", "SHOW_SEEDED_DATA", true));
        // The baseline must finish with SUCCESS before the compare request is created, because it
        // is one of the compare's sources.
        Long baseline = CSSTestSupport.readyRequest("Baseline " + System.nanoTime(), CSSRunTypeEnum.BASELINE, steps, options,
            CSSTestSupport.environment("Baseline Env " + System.nanoTime(), sStandIn.getUrl()));
        SubmitWorker.singleton().wakeup();
        assertEquals(CSSExecutionStatusEnum.SUCCESS.name(), finished(baseline).getExecutionStatus());

        Long compare = CSSTestSupport.readyRequest("Compare " + System.nanoTime(), CSSRunTypeEnum.COMPARE_ENVIRONMENT, steps, options, List.of(
                CSSTestSupport.source(PluginDataSourceTypeEnum.BASELINE_REQUEST, baseline, 1),
                CSSTestSupport.source(PluginDataSourceTypeEnum.ENVIRONMENT,
                                      CSSTestSupport.environment("Compare Env " + System.nanoTime(), sStandIn.getUrl() + "/b"), 2)));
        SubmitWorker.singleton().wakeup();
        ExecutionDBRow done = finished(compare);
        assertEquals(done.getErrorMessage(), CSSExecutionStatusEnum.SUCCESS.name(), done.getExecutionStatus());
        assertEquals(CSSRequestStatusEnum.COMPLETED, new RequestAPI().getById(compare).getRequestStatus());
        // the discount type that differs, and the term that only data set a holds
        ArtifactMetadata file = new ExecutionOutputFilesAPI().getExecutionOutputFiles(done.getExecutionId()).stream()
            .filter(f -> f.getName().endsWith(".html")).findFirst().get();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new ExecutionOutputFilesAPI().downloadExecutionOutputFile(out, done.getExecutionId(), file.getPath());
        String html = out.toString(StandardCharsets.UTF_8);
        // The compare passes only if both the differing discount type and the term held by one
        // data set alone are marked as differences.
        assertTrue(html, differs(html, "Discount Type: Volume") && differs(html, "Net 30"));
    }

    /**
     * The value (or the last line of it) is shown marked as a difference
     */
    private static boolean differs(String pHtml, String pValue)
    {
        // The regex matches a DIFFERENCEFOUND attribute, the rest of that tag, then <span>, then
        // at most one earlier line, then the quoted value followed by <. For example,
        // DIFFERENCEFOUND" class="x"><span>Net 10\nNet 30< matches for "Net 30".
        return Pattern.compile("DIFFERENCEFOUND\"[^>]*><span>([^<]*\n)?" + Pattern.quote(pValue) + "<").matcher(pHtml).find();
    }

    private static String zipEntry(byte[] pZip, String pName) throws Exception
    {
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(pZip)))
        {
            // Entries are read in order until the name matches; readAllBytes then returns only the
            // current entry's content.
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry())
            {
                if (pName.equals(entry.getName()))
                {
                    return new String(zip.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
        }
        // Reached only when no entry has the name, and it fails the test with that name.
        throw new AssertionError(pName + " not in the request logs");
    }

    private static ExecutionDBRow finished(Long pRequestId) throws Exception
    {
        // Polls at most 240 times, 500 ms apart, so a request gets about 120 seconds to finish.
        for (int i = 0; i < 240; i++)
        {
            try (CSSAPITransaction t = CSSTestSupport.transaction())
            {
                FlexDBQueryCriteria criteria = ExecutionDBRow.getTableDef().createQueryCriteria();
                criteria.andEqual(ExecutionDBRow.REQUESTID_INDEX, pRequestId);
                // selectOne expects at most one execution row for the request; a row without an
                // end time is still running.
                ExecutionDBRow row = ExecutionDBRow.getTableDef().selectOne(t, criteria);
                if (row != null && row.getEndTime() != null)
                {
                    return row;
                }
            }
            Thread.sleep(500);
        }
        throw new AssertionError("request " + pRequestId + " did not finish");
    }

    /**
     * The log buffer writes in the background; waits for the first rows of the execution.
     */
    private static int logCount(Long pExecutionId) throws Exception
    {
        // Gives up after 60 polls, about 30 seconds, and returns 0, which makes the caller's
        // assertion fail.
        for (int i = 0; i < 60; i++)
        {
            try (CSSAPITransaction t = CSSTestSupport.transaction())
            {
                FlexDBQueryCriteria criteria = ExecutionLogsDBRow.getTableDef().createQueryCriteria();
                criteria.andEqual(ExecutionLogsDBRow.EXECUTIONID_INDEX, pExecutionId);
                int count = ExecutionLogsDBRow.getTableDef().selectAll(t, criteria).size();
                if (count > 0)
                {
                    return count;
                }
            }
            Thread.sleep(500);
        }
        return 0;
    }
}
