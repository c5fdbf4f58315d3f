package jaltenix.css.oracle.cloud;

import jaltenix.css.core.process.input.ModuleEntity;
import jaltenix.css.oracle.cloud.environment.OracleCloudEnvironment;
import jaltenix.css.oracle.cloud.plugin.OracleCloudPluginImpl;
import jaltenix.css.orchestration.CSSRunTypeEnum;
import jaltenix.css.plugin.ExecutionConstants;
import jaltenix.css.plugin.ExecutionContext;
import jaltenix.css.plugin.PluginLauncher;
import jaltenix.css.plugin.SerializationUtil;
import jaltenix.css.plugin.input.PluginDataSourceInput;
import jaltenix.css.plugin.input.PluginDataSourceTypeEnum;
import jaltenix.css.plugin.input.PluginProcessInput;
import jaltenix.css.plugin.input.PluginStepInput;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.regex.Pattern;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.bipublisher.BIPublisherStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Runs the plugin the way PluginLauncher starts it (context.ser in, result.zip out), once per run
 * type, against the BI Publisher stand-in with its two data sets ("a" and "b").
 */
public class OracleCloudPluginRunTest
{
    /**
     * The timestamp gives each JVM run its own folder tree. The counter below restarts at 1 on
     * every run, so without the timestamp prepare() would find folder 1 already present and its
     * mkdirs assertion would fail.
     */
    private static final File WORK_ROOT = new File("target/css-test/" + System.currentTimeMillis() + "/work");
    /**
     * Hands out execution ids in prepare() and the baseline source id in the baseline test. That
     * test draws three values: for example 4 for the baseline run, 5 (giving source id 1005) and 6
     * for the comparison run, so no folder 5 is ever made.
     */
    private static final AtomicLong sExecutionIds = new AtomicLong();
    private static BIPublisherStandIn sStandIn;

    @BeforeClass
    public static void startStandIn() throws Exception
    {
        // Port 0 lets the system pick a free port, and getUrl() reads the bound port back. start()
        // returns the instance, so the server is listening before any test calls environment().
        sStandIn = new BIPublisherStandIn(0).start();
    }

    @AfterClass
    public static void stopStandIn()
    {
        sStandIn.stop();
    }

    @Test
    public void singleEnvironmentReport() throws Exception
    {
        // One environment on data set a (empty path suffix), with three steps across two modules,
        // rendered as HTML.
        PluginProcessInput input = input(CSSRunTypeEnum.SINGLE_ENVIRONMENT, "HTML",
                List.of(step("GL", "CALENDARS"), step("GL", "LEDGERS"), step("AP", "PAYMENTTERMS")), environment("A", "", 1));
        input.getRunOptions().put("SHOW_SEEDED_DATA", true);
        // documents() joins every .html entry, so each check passes if its text appears in any of
        // the generated documents.
        String html = documents(run(input), ".html");
        // a sub-step row, a translated value and the descriptive flexfield resolved from the dictionary
        assertTrue(html, html.contains("FEB-24") && html.contains("FISCAL_CAL"));
        assertTrue(html, html.contains("Pound Sterling"));
        assertTrue(html, html.contains("Discount Type: Early Payment"));
    }

    @Test
    public void compareEnvironmentsAndEntities() throws Exception
    {
        PluginProcessInput input = input(CSSRunTypeEnum.COMPARE_ENVIRONMENT, "EXCEL",
                List.of(step("GL", "CALENDARS"), step("GL", "LEDGERS")), environment("A", "", 1), environment("B", "/b", 2));
        input.getRunOptions().put("SHOW_SEEDED_DATA", true);
        // Only cell text is kept, joined with '|', so these checks see the values but not the
        // sheet or row they stand in.
        String sheets = excelText(run(input));
        assertTrue(sheets, sheets.contains("Corporate Calendar 2024") && sheets.contains("MAR-24"));

        // The entity comparison runs on one environment and compares the two ledgers that are put
        // under the "LEDGER" key below.
        PluginProcessInput entities = input(CSSRunTypeEnum.COMPARE_ENTITY, "HTML", List.of(step("GL", "LEDGERDETAILS")), environment("A", "", 1));
        entities.getEntities().put("LEDGER", List.of(new ModuleEntity("1", "US Primary Ledger"), new ModuleEntity("2", "UK Primary Ledger")));
        String html = documents(run(entities), ".html");
        // Both currencies must be marked as differences, one per ledger; being present is not
        // enough.
        assertTrue(html, differs(html, "USD") && differs(html, "GBP"));
    }

    @Test
    public void baselineThenCompareWithBaseline() throws Exception
    {
        // A null format makes input() leave OUTPUT_FORMAT out of the run options. The baseline
        // output is then read as .xml documents.
        File baselineRun = run(input(CSSRunTypeEnum.BASELINE, null, List.of(step("GL", "CALENDARS")), environment("A", "", 1)));
        String xml = documents(baselineRun, ".xml");
        assertTrue(xml, xml.contains("CORP_CAL") && xml.contains("Corporate Calendar"));

        // The baseline source's __FILE_LOCATION holds its own source id, the same Long that run()
        // passes as pInputId. prepare() therefore copies the first run's archive into input/<that
        // id>/baseline.zip.
        PluginDataSourceInput baseline = new PluginDataSourceInput();
        // Adding 1000 keeps this id apart from the environment ids 1 and 2 that environment()
        // sets.
        baseline.setSourceId(sExecutionIds.incrementAndGet() + 1000);
        baseline.setType(PluginDataSourceTypeEnum.BASELINE_REQUEST);
        baseline.setName("Baseline A");
        baseline.setSortNumber(1);
        baseline.getProperties().put("__FILE_LOCATION", baseline.getSourceId());
        PluginProcessInput compare = input(CSSRunTypeEnum.COMPARE_ENVIRONMENT, "HTML", List.of(step("GL", "CALENDARS")),
                baseline, environment("B", "/b", 2));
        compare.getRunOptions().put("SHOW_SEEDED_DATA", true);
        // The first run's output/result.zip becomes the input of the second run.
        String html = documents(run(compare, new File(baselineRun, "output/result.zip"), baseline.getSourceId()), ".html");
        // Corporate Calendar 2024 must show as a difference between baseline A and environment B.
        assertTrue(html, differs(html, "Corporate Calendar 2024") && html.contains("MAR-24"));
    }

    /**
     * The value is shown marked as a difference
     */
    private static boolean differs(String pHtml, String pValue)
    {
        // The marker DIFFERENCEFOUND" must be followed, within the same tag, by that tag's closing
        // '>', then directly by <span>, the value and a '<'. For example, DIFFERENCEFOUND"
        // title="x"><span>USD</span> matches USD, but a span holding "USD Dollar" does not.
        // Pattern.quote makes characters such as '.' in the value literal.
        return Pattern.compile("DIFFERENCEFOUND\"[^>]*><span>" + Pattern.quote(pValue) + "<").matcher(pHtml).find();
    }

    private static PluginStepInput step(String pModule, String pStep)
    {
        PluginStepInput step = new PluginStepInput();
        step.setModuleCode(pModule);
        step.setModuleStepCode(pStep);
        return step;
    }

    private static PluginDataSourceInput environment(String pName, String pDataset, int pSort)
    {
        PluginDataSourceInput source = new PluginDataSourceInput();
        source.setSourceId((long) pSort);
        source.setType(PluginDataSourceTypeEnum.ENVIRONMENT);
        source.setName(pName);
        source.setSortNumber(pSort);
        source.getProperties().put(OracleCloudEnvironment.CSSORACLECLOUD_INSTANCE_URL, sStandIn.getUrl() + pDataset);
        source.getProperties().put(OracleCloudEnvironment.CSSORACLECLOUD_USERNAME, "css.user");
        source.getProperties().put(OracleCloudEnvironment.CSSORACLECLOUD_PASSWORD, "secret");
        return source;
    }

    /**
     * The lists are copied into ArrayLists because List.of results are immutable. The sources keep
     * the order in which they were given.
     */
    private static PluginProcessInput input(CSSRunTypeEnum pRunType, String pFormat, List<PluginStepInput> pSteps, PluginDataSourceInput... pSources)
    {
        PluginProcessInput input = new PluginProcessInput();
        input.setRunType(pRunType);
        input.setSteps(new ArrayList<>(pSteps));
        input.setDataSources(new ArrayList<>(List.of(pSources)));
        Map<String, Serializable> options = new HashMap<>();
        // Without a format, the options map gets no OUTPUT_FORMAT entry at all.
        if (pFormat != null)
        {
            options.put("OUTPUT_FORMAT", pFormat);
        }
        input.setRunOptions(options);
        // Starts with no entities; compareEnvironmentsAndEntities adds its ledgers afterwards
        // through getEntities().
        input.setEntities(new HashMap<>());
        return input;
    }

    private static File run(PluginProcessInput pInput) throws Exception
    {
        // No input archive and no input id, so prepare() creates no input/<id> folder.
        return run(pInput, null, null);
    }

    /**
     * Writes the execution folder as the server does, runs the launcher and returns the folder.
     */
    private static File run(PluginProcessInput pInput, File pInputZip, Long pInputId) throws Exception
    {
        File root = prepare(pInput, pInputZip, pInputId);
        int rc = new PluginLauncher(OracleCloudPluginImpl.class.getName(), root.getPath()).execute();
        // An exception the plugin left behind is printed before the assertions, because a failing
        // assertEquals would end the method and hide the cause.
        File exception = new File(root, "internal/exception.ser");
        if (exception.exists())
        {
            ((Throwable) SerializationUtil.getInstance().deserialize(exception)).printStackTrace();
        }
        assertEquals(0, rc);
        // Return code 0 alone does not count as success; the serialized result must also exist.
        assertTrue(new File(root, "internal/result.ser").exists());
        return root;
    }

    private static File prepare(PluginProcessInput pInput, File pInputZip, Long pInputId) throws Exception
    {
        // One id serves as the folder name, the execution id and the request id.
        long id = sExecutionIds.incrementAndGet();
        File root = new File(WORK_ROOT, String.valueOf(id));
        for (String dir : List.of(ExecutionConstants.INTERNAL_SUBDIRECTORY, ExecutionConstants.OUTPUT_SUBDIRECTORY,
                                  ExecutionConstants.TEMP_SUBDIRECTORY, ExecutionConstants.INPUT_SUBDIRECTORY))
        {
            // mkdirs returns false for a folder that already exists, so this fails if a folder
            // from an earlier execution with the same id is still present.
            assertTrue(new File(root, dir).mkdirs());
        }
        if (pInputZip != null)
        {
            // Only the chained baseline comparison takes this branch. The parent input folder was
            // created just above, so mkdirs makes only the <id> folder.
            File inputDir = new File(root, "input/" + pInputId);
            assertTrue(inputDir.mkdirs());
            Files.copy(pInputZip.toPath(), new File(inputDir, "baseline.zip").toPath());
        }
        ExecutionContext context = new ExecutionContext();
        context.setExecutionId(id);
        context.setRequestId(id);
        context.setRequestName("Request " + id);
        // With id 6, these give "Request 6" and "Request 6 Configuration".
        context.setOutputTitle("Request " + id + " Configuration");
        context.setRequestedBy("css.user");
        context.setPluginProcessInput(pInput);
        // Written last, after the folders exist and the input has been attached to the context.
        SerializationUtil.getInstance().serialize(context, new File(root, "internal/context.ser"));
        return root;
    }

    /**
     * The text of every document with the extension inside output/result.zip.
     */
    private static String documents(File pRoot, String pExtension) throws Exception
    {
        // Matching entries are read in archive order, decoded as UTF-8 and appended with no
        // separator.
        StringBuilder sb = new StringBuilder();
        try (ZipFile zip = new ZipFile(new File(pRoot, "output/result.zip")))
        {
            for (ZipEntry entry : zip.stream().toList())
            {
                if (entry.getName().endsWith(pExtension))
                {
                    try (InputStream in = zip.getInputStream(entry))
                    {
                        sb.append(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    }
                }
            }
        }
        // Fails both when no entry has the extension and when every matching entry is empty.
        assertFalse("no " + pExtension + " document", sb.isEmpty());
        return sb.toString();
    }

    private static String excelText(File pRoot) throws Exception
    {
        StringBuilder sb = new StringBuilder();
        try (ZipFile zip = new ZipFile(new File(pRoot, "output/result.zip")))
        {
            // Only .xlsx entries are opened. Each one is parsed from its own stream, and the
            // workbook is closed together with that stream.
            for (ZipEntry entry : zip.stream().filter(e -> e.getName().endsWith(".xlsx")).toList())
            {
                try (InputStream in = zip.getInputStream(entry); XSSFWorkbook workbook = new XSSFWorkbook(in))
                {
                    for (Sheet sheet : workbook)
                    {
                        for (Row row : sheet)
                        {
                            for (Cell cell : row)
                            {
                                // Every cell gets a trailing '|' and rows get no separator, so
                                // cells A and B in one row followed by C in the next give
                                // "A|B|C|".
                                sb.append(cell.toString()).append('|');
                            }
                        }
                    }
                }
            }
        }
        // Fails when there is no workbook or when its sheets hold no cells.
        assertFalse("no workbook", sb.isEmpty());
        return sb.toString();
    }
}
