/*
 * Runs the test plugin end to end against environment data held in properties and checks the files
 * it writes. The runs cover HTML and xlsx comparisons of two environments, and a baseline written
 * by one run and read back as a source by the next. They also cover a step filter on the ITEM_LIST
 * module step, the range matchers, and runs with and without parent-record-only. The helpers build
 * item and line rows, a plugin input with one TM step and its data sources, and an execution
 * context in a new temporary folder for each run.
 */
package jaltenix.css.plugin;

import jaltenix.css.core.TestEnvironment;
import jaltenix.css.core.metadata.cache.MetadataCache;
import jaltenix.css.core.metadata.pojo.ModuleStepField;
import jaltenix.css.core.metadata.pojo.TopLevelBaseModuleStep;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.impl.CharRangeRecordMatcher;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.impl.NumRangeRecordMatcher;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.process.input.enums.CSSConditionType;
import jaltenix.css.core.process.input.filter.StepFieldFilterValue;
import jaltenix.css.orchestration.CSSRunTypeEnum;
import jaltenix.css.orchestration.ProcessOrchestrator;
import jaltenix.css.plugin.input.PluginDataSourceInput;
import jaltenix.css.plugin.input.PluginDataSourceTypeEnum;
import jaltenix.css.plugin.input.PluginProcessInput;
import jaltenix.css.plugin.input.PluginStepInput;
import jaltenix.ff.common.core.enums.DataTypeEnum;

import java.io.File;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Data for the plugin runs of the tests: two environments with the same items and lines, except
 * for a changed status and line text, an item only in DEV and one only in PROD.
 */
public class PluginOutputTest {
    /**
     * Each run takes its own new folder from this rule, so the outputs of two runs never share a
     * directory.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    static Map<String, String> item(String pCode, String pName, String pStatus, String pAmount) {
        // Every item gets the same audit values, so those fields never differ between
        // environments.
        return Map.of("CODE", pCode, "NAME", pName, "STATUS", pStatus, "AMOUNT", pAmount,
                "CREATED_BY", "ANNA", "CREATED_ON", "1000", "LAST_UPDATED_BY", "ANNA", "LAST_UPDATED_ON", "2000");
    }

    static Map<String, String> line(String pItem, String pLine, String pText) {
        // A line's parent item code goes under CSS_JOIN_KEY_0, the key name the sub step select
        // uses for its first join key.
        return Map.of("CSS_JOIN_KEY_0", pItem, "LINE_NO", pLine, "TEXT", pText);
    }

    static PluginDataSourceInput environment(String pName, int pSortNumber, List<Map<String, String>> pItems, List<Map<String, String>> pLines) {
        PluginDataSourceInput source = new PluginDataSourceInput();
        source.setType(PluginDataSourceTypeEnum.ENVIRONMENT);
        source.setName(pName);
        source.setSortNumber(pSortNumber);
        source.getProperties().putAll(TestEnvironment.properties(Map.of("ITEMS", pItems, "LINES", pLines)));
        // Both environments share the same translations, so status codes show as Active and
        // Inactive.
        source.getProperties().put("TRANSLATIONS", new HashMap<>(Map.of("A", "Active", "I", "Inactive")));
        return source;
    }

    static PluginDataSourceInput dev(int pSortNumber) {
        // DEV holds A1 active with lines x and y, and B2 with one line z.
        return environment("DEV", pSortNumber, List.of(item("A1", "Apple", "A", "5"), item("B2", "Banana", "A", "15")),
                List.of(line("A1", "1", "x"), line("A1", "2", "y"), line("B2", "1", "z")));
    }

    static PluginDataSourceInput prod(int pSortNumber) {
        // PROD holds A1 inactive with its second line changed and C3 only here; B2 is missing from
        // PROD.
        return environment("PROD", pSortNumber, List.of(item("A1", "Apple", "I", "5"), item("C3", "Cherry", "A", "25")),
                List.of(line("A1", "1", "x"), line("A1", "2", "changed")));
    }

    static ExecutionContext context(File pRoot, CSSRunTypeEnum pRunType, String pOutputFormat, PluginDataSourceInput... pSources) {
        PluginStepInput step = new PluginStepInput();
        step.setModuleCode("TM");
        step.setModuleStepCode("ITEMS");
        PluginProcessInput input = new PluginProcessInput();
        input.setRunType(pRunType);
        input.setSteps(new ArrayList<>(List.of(step)));
        HashMap<String, Serializable> runOptions = new HashMap<>();
        // Without a format no OUTPUT_FORMAT option is set, which the baseline run relies on.
        if (pOutputFormat != null)
            runOptions.put("OUTPUT_FORMAT", pOutputFormat);
        input.setRunOptions(runOptions);
        input.setDataSources(new ArrayList<>(List.of(pSources)));

        ExecutionContext context = new ExecutionContext();
        context.setExecutionId(1L);
        context.setRequestName("Items Configuration");
        context.setOutputTitle("Items Configuration");
        context.setExecutionRootDirectory(pRoot.getAbsolutePath());
        context.setPathSeparator(File.separator);
        context.setPluginProcessInput(input);
        // The output and temp directories are created before the run starts.
        new File(context.getOutputDirectory()).mkdirs();
        new File(context.getTempDirectory()).mkdirs();
        return context;
    }

    static String read(File pFile) throws Exception {
        return Files.readString(pFile.toPath(), StandardCharsets.UTF_8);
    }

    /**
     * Executes the plugin and returns the output directory; the tests expect the files there to be
     * named after the request name plus -compare or -report.
     */
    private static File run(ExecutionContext pContext) throws Exception {
        new TestPluginImpl(pContext).execute();
        return new File(pContext.getOutputDirectory());
    }

    @Test
    public void htmlAndExcelComparisonsMarkTheDifferences() throws Exception {
        File html = new File(run(context(mFolder.newFolder(), CSSRunTypeEnum.COMPARE_ENVIRONMENT, "HTML", dev(1), prod(2))),
                "Items Configuration-compare.html");
        String text = read(html);
        // changed (translated) field of a matched record, changed field of a matched child record, record only in DEV
        assertTrue(text.contains("DIFFERENCEFOUND\" style=\"width: 250px;\"><span>Active</span></td><td class=\"data-value DIFFERENCEFOUND\" style=\"width: 250px;\"><span>Inactive</span>"));
        assertTrue(text.contains("<span>y</span></td><td class=\"data-value DIFFERENCEFOUND\" style=\"width: 250px;\"><span>changed</span>"));
        // Banana exists only in DEV, so the cell beside it on the PROD side is marked as a
        // difference.
        assertTrue(text.contains("<span>Banana</span></td><td class=\"DIFFERENCEFOUND\""));
        // The sub step section is headed by the step path, with its > HTML-escaped.
        assertTrue(text.contains("Items &gt; Lines"));

        File excel = new File(run(context(mFolder.newFolder(), CSSRunTypeEnum.COMPARE_ENVIRONMENT, "EXCEL", dev(1), prod(2))),
                "Items Configuration-compare.xlsx");
        try (Workbook workbook = new XSSFWorkbook(excel)) {
            Cell changed = null;
            // Every sheet is searched for the changed line text; if several cells match, the last
            // one found is kept.
            for (Sheet sheet : workbook)
                for (Row row : sheet)
                    for (Cell cell : row)
                        if (cell.getCellType() == CellType.STRING && "changed".equals(cell.getStringCellValue()))
                            changed = cell;
            assertNotNull(changed);
            // The changed cell must carry the difference fill, compared as ARGB hex.
            assertEquals("FFFFDD36", ((XSSFCellStyle) changed.getCellStyle()).getFillForegroundColorColor().getARGBHex());
        }
    }

    private PluginDataSourceInput devBaseline() throws Exception {
        // A DEV baseline run is written first, and its TM.xml must name ITEMS.
        File baseline = run(context(mFolder.newFolder(), CSSRunTypeEnum.BASELINE, null, dev(1)));
        assertTrue(read(new File(baseline, "TM.xml")).contains("ITEMS"));

        PluginDataSourceInput baselineSource = new PluginDataSourceInput();
        baselineSource.setType(PluginDataSourceTypeEnum.BASELINE_REQUEST);
        baselineSource.setName("DEV Baseline");
        baselineSource.setSortNumber(1);
        // __FILE_LOCATION points the baseline source at the folder the baseline run wrote.
        baselineSource.getProperties().put("__FILE_LOCATION", baseline.getAbsolutePath());
        return baselineSource;
    }

    @Test
    public void baselineSourceReadsWhatTheXmlBaselineWrote() throws Exception {
        PluginDataSourceInput baselineSource = devBaseline();
        String text = read(new File(run(context(mFolder.newFolder(), CSSRunTypeEnum.COMPARE_ENVIRONMENT, "HTML", baselineSource, prod(2))),
                "Items Configuration-compare.html"));
        // The source name appears in the report, and the same line and record differences show as
        // with a live DEV source.
        assertTrue(text.contains("<span>DEV Baseline</span>"));
        assertTrue(text.contains("<span>y</span></td><td class=\"data-value DIFFERENCEFOUND\" style=\"width: 250px;\"><span>changed</span>"));
        assertTrue(text.contains("<span>Banana</span></td><td class=\"DIFFERENCEFOUND\""));
    }

    @Test
    public void stepFiltersApplyToAModuleStepOverAnotherBaseStep() throws Exception {
        ExecutionContext context = context(mFolder.newFolder(), CSSRunTypeEnum.SINGLE_ENVIRONMENT, "HTML", devBaseline());
        PluginStepInput step = context.getPluginProcessInput().getSteps().get(0);
        // The module step code is switched to ITEM_LIST, and an Equals filter on CODE A1 keeps
        // Apple and drops Banana.
        step.setModuleStepCode("ITEM_LIST");
        step.setStandardFilters(List.of(new StepFieldFilterValue("CODE", CSSConditionType.Equals, List.of("A1"), false)));
        String text = read(new File(run(context), "Items Configuration-report.html"));
        assertTrue(text.contains("<span>Apple</span>"));
        assertFalse(text.contains("Banana"));
    }

    @Test
    public void recordsWithIdenticalRangesMatch() {
        TopLevelBaseModuleStep step = new TopLevelBaseModuleStep();
        step.setCode("RANGES");
        // Each field code also serves as its comparison marker: RA fields are integers and RC
        // fields are strings.
        step.setFields(List.of("RAR1", "RAR2", "RCR1", "RCR2").stream().map(marker -> {
            ModuleStepField field = new ModuleStepField();
            field.setCode(marker);
            field.setComparison(marker);
            field.setDataType(marker.startsWith("RA") ? DataTypeEnum.Integer : DataTypeEnum.String);
            return field;
        }).toList());
        // Two records with identical ranges; both matchers must return the second record as the
        // match of the first.
        List<DataRecord> records = List.of(new DataRecord(step), new DataRecord(step));
        for (DataRecord record : records)
            Map.of("RAR1", "1", "RAR2", "5", "RCR1", "A", "RCR2", "E").forEach(record::addRecordField);
        assertEquals(List.of(records.get(1)), new NumRangeRecordMatcher().findMatchingRecords(records.get(0), List.of(records.get(1))));
        assertEquals(List.of(records.get(1)), new CharRangeRecordMatcher().findMatchingRecords(records.get(0), List.of(records.get(1))));
    }

    @Test
    public void parentRecordOnlyRunLeavesTheSharedMetadataWhole() throws Exception {
        // One metadata cache is shared by both runs. The parent-record-only run goes first, so the
        // later run can show whether the Lines step is still there.
        MetadataCache metadata = TestEnvironment.metadata();
        List<String> reports = new ArrayList<>();
        for (boolean parentRecordOnly : List.of(true, false)) {
            ExecutionContext context = context(mFolder.newFolder(), CSSRunTypeEnum.SINGLE_ENVIRONMENT, "HTML", dev(1));
            context.getPluginProcessInput().getSteps().get(0).setParentRecordOnly(parentRecordOnly);
            // The orchestrator is built directly with the shared metadata, and each environment is
            // created from its data source's name and properties.
            new ProcessOrchestrator(metadata, new TestPluginImpl(context)
                    .getProcessOrchestratorInput(pds -> new TestEnvironment(pds.getName(), pds.getProperties()))).run();
            reports.add(read(new File(context.getOutputDirectory(), "Items Configuration-report.html")));
        }
        assertFalse(reports.get(0).contains("Lines"));
        assertTrue(reports.get(1).contains("Lines"));
    }
}
