/*
 * Checks filtering and hiding of records in memory rather than in SQL. DataRecordFilter is run
 * over three small records for each condition type and for casing. The created/updated and seeded
 * data run options decide which records a tree hides, and the differences modes' comparison
 * behaviors are checked as well. The metadata and the top-level TM/ITEMS step load once in setUp
 * and are shared by every test, so all helper records are built against that step.
 */
package jaltenix.css.core;

import jaltenix.css.core.metadata.cache.MetadataCache;
import jaltenix.css.core.metadata.pojo.TopLevelBaseModuleStep;
import jaltenix.css.core.output.manager.strategy.report.comparison.IComparisonBehavior;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.DataRecordMatch;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.process.filter.DataRecordFilter;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.css.core.process.input.enums.CSSConditionType;
import jaltenix.css.core.process.input.filter.StepFieldFilterValue;
import jaltenix.css.core.runoption.options.SeededDataOptions;
import jaltenix.css.core.runoption.options.createdupdated.CreatedUpdatedOptions;
import jaltenix.css.core.runoption.options.differences.DifferencesOptionType;
import jaltenix.css.orchestration.RunOptionEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Filter conditions on records and the run options that hide records
 */
public class FilterAndRunOptionTest {
    /**
     * Loaded once per class and only read by the tests afterwards.
     */
    private static MetadataCache sMetadata;
    private static TopLevelBaseModuleStep sStep;

    @BeforeClass
    public static void setUp() {
        sMetadata = TestEnvironment.metadata();
        sStep = sMetadata.getModuleStep("TM", "ITEMS").getBaseTopLevelStepObject();
    }

    private static DataRecord record(String pCode, String pName, String pAmount) {
        DataRecord record = new DataRecord(sStep);
        record.addRecordField("CODE", pCode);
        // Leaving NAME out when it is null gives a record with no NAME field at all. Empty and the
        // negative conditions must then count that record as empty.
        if (pName != null)
            record.addRecordField("NAME", pName);
        record.addRecordField("AMOUNT", pAmount);
        return record;
    }

    /**
     * Filters three fixed records: A1 Apple Pie 5, B2 banana 15, and C3 with no name and 25. It
     * returns the codes of the records kept, in input order.
     */
    private static List<String> filter(String pField, CSSConditionType pType, boolean pCaseInsensitive, String... pValues) {
        List<DataRecord> records = List.of(record("A1", "Apple Pie", "5"), record("B2", "banana", "15"), record("C3", null, "25"));
        return new DataRecordFilter(records.stream(), List.of(new StepFieldFilterValue(pField, pType, List.of(pValues), pCaseInsensitive)))
                .apply().map(r -> (String) r.getRecordField("CODE").value()).toList();
    }

    @Test
    public void everyConditionFiltersRecords() {
        // Equals with two values keeps a record matching either value.
        assertEquals(List.of("A1", "B2"), filter("NAME", CSSConditionType.Equals, false, "Apple Pie", "banana"));
        assertEquals(List.of("B2", "C3"), filter("NAME", CSSConditionType.NotEquals, false, "Apple Pie"));
        // Only 15 lies between 10 and 20; 5 and 25 are dropped.
        assertEquals(List.of("B2"), filter("AMOUNT", CSSConditionType.Between, false, "10", "20"));
        assertEquals(List.of("A1"), filter("NAME", CSSConditionType.StartsWith, false, "App"));
        assertEquals(List.of("B2", "C3"), filter("NAME", CSSConditionType.DoesNotStartWith, false, "App"));
        // Includes or-s its values: e P matches Apple Pie, and nan matches banana.
        assertEquals(List.of("A1", "B2"), filter("NAME", CSSConditionType.Includes, false, "e P", "nan"));
        // banana contains an and is dropped; Apple Pie and the record without a name are kept.
        assertEquals(List.of("A1", "C3"), filter("NAME", CSSConditionType.DoesNotInclude, false, "an"));
        assertEquals(List.of("A1"), filter("NAME", CSSConditionType.EndsWith, false, "Pie"));
        assertEquals(List.of("B2", "C3"), filter("NAME", CSSConditionType.DoesNotEndWith, false, "Pie"));
        // Only the record missing NAME counts as empty.
        assertEquals(List.of("C3"), filter("NAME", CSSConditionType.Empty, false));
        assertEquals(List.of("A1", "B2"), filter("NAME", CSSConditionType.IsNotEmpty, false));
    }

    @Test
    public void caseInsensitiveOnlyWhereTheConditionSupportsIt() {
        // Without the flag, BANANA does not match banana; with it, Equals and StartsWith compare
        // in lower case.
        assertEquals(List.of(), filter("NAME", CSSConditionType.Equals, false, "BANANA"));
        assertEquals(List.of("B2"), filter("NAME", CSSConditionType.Equals, true, "BANANA"));
        assertEquals(List.of("A1"), filter("NAME", CSSConditionType.StartsWith, true, "apple"));
        assertTrue(CSSConditionType.Includes.isSupportsCasing());
        assertFalse(CSSConditionType.Between.isSupportsCasing());
    }

    /**
     * Adds the audit fields to a plain record, with the created and updated times given as long
     * millis.
     */
    private static DataRecord historyRecord(String pCode, String pCreatedBy, String pUpdatedBy, long pCreatedOn, long pUpdatedOn) {
        DataRecord record = record(pCode, "n", "1");
        record.addRecordField("CREATED_BY", pCreatedBy);
        record.addRecordField("LAST_UPDATED_BY", pUpdatedBy);
        record.addRecordField("CREATED_ON", pCreatedOn);
        record.addRecordField("LAST_UPDATED_ON", pUpdatedOn);
        return record;
    }

    /**
     * Runs one option's shouldHideRecordInTree over each record against a fresh process group step
     * for TM/ITEMS. Any option that is not a CreatedUpdatedOptions is cast to SeededDataOptions.
     * Codes of records that are not hidden are returned in input order.
     */
    private static List<String> visible(Object pOption, List<DataRecord> pRecords) {
        ProcessGroupStep step = new ProcessGroupStep(sMetadata.getModuleStep("TM", "ITEMS"));
        List<String> codes = new ArrayList<>();
        for (DataRecord record : pRecords) {
            boolean hidden = pOption instanceof CreatedUpdatedOptions o ? o.shouldHideRecordInTree(record, null, step, true)
                    : ((SeededDataOptions) pOption).shouldHideRecordInTree(record, null, step, true);
            if (!hidden)
                codes.add((String) record.getRecordField("CODE").value());
        }
        return codes;
    }

    @Test
    public void createdUpdatedOptionsHideRecordsOutsideDatesAndUsers() {
        // OLD was last updated at 2000 and NEW at 50000. PARENT is old itself, but its child below
        // was updated at 60000.
        DataRecord oldRecord = historyRecord("OLD", "ANNA", "ANNA", 1_000L, 2_000L);
        DataRecord newRecord = historyRecord("NEW", "BOB", "CARL", 1_000L, 50_000L);
        DataRecord oldParentOfNewChild = historyRecord("PARENT", "ANNA", "ANNA", 1_000L, 2_000L);
        // The child is attached under the step's first sub step, so the options must look into
        // child records.
        oldParentOfNewChild.addChildRecord(sStep.getSubSteps().get(0), historyRecord("CHILD", "DAN", "DAN", 1_000L, 60_000L));
        List<DataRecord> records = List.of(oldRecord, newRecord, oldParentOfNewChild);

        CreatedUpdatedOptions after = new CreatedUpdatedOptions(Map.of(RunOptionEnum.CREATED_UPDATED_AFTER_SPECIFIC_DATE_TIME, 10_000L));
        assertTrue(after.isValid());
        // After 10000, OLD is hidden and NEW is shown; PARENT stays visible only through its newer
        // child.
        assertEquals(List.of("NEW", "PARENT"), visible(after, records));

        CreatedUpdatedOptions before = new CreatedUpdatedOptions(Map.of(RunOptionEnum.UPDATED_BEFORE_SPECIFIC_DATE, 10_000L));
        // Updated before 10000 keeps OLD and PARENT, which was itself updated at 2000, and hides
        // NEW.
        assertEquals(List.of("OLD", "PARENT"), visible(before, records));

        CreatedUpdatedOptions byUsers = new CreatedUpdatedOptions(Map.of(RunOptionEnum.CREATED_UPDATED_BY_USER, "CARL, DAN"));
        // The user list is a comma separated string with a space. NEW matches through its updater
        // and PARENT through its child's user, while OLD is hidden.
        assertEquals(List.of("NEW", "PARENT"), visible(byUsers, records));

        Map<RunOptionEnum, Serializable> excluded = Map.of(RunOptionEnum.EXCLUDE_CREATED_UPDATED_BY_USERS, new ArrayList<>(List.of("ANNA")));
        // The exclusion is given as a mutable list of users. OLD, which only that user touched, is
        // hidden; PARENT stays because its child came from another user.
        assertEquals(List.of("NEW", "PARENT"), visible(new CreatedUpdatedOptions(excluded), records));

        // With no option set at all, the options are reported invalid.
        assertFalse(new CreatedUpdatedOptions(Map.of()).isValid());
    }

    @Test
    public void seededDataOptionsHideSeededRecordsUnlessShown() {
        // SEEDED was created and updated only by the seed user, AMENDED was created by the seed
        // user and updated by another user, and OWN was never touched by the seed user.
        DataRecord seeded = historyRecord("SEEDED", "SEED_DATA_FROM_APPLICATION", "SEED_DATA_FROM_APPLICATION", 0L, 0L);
        DataRecord amended = historyRecord("AMENDED", "SEED_DATA_FROM_APPLICATION", "ANNA", 0L, 0L);
        DataRecord own = historyRecord("OWN", "ANNA", "ANNA", 0L, 0L);
        List<DataRecord> records = List.of(seeded, amended, own);

        // By default only fully seeded records are hidden; amended ones stay visible.
        assertEquals(List.of("AMENDED", "OWN"), visible(new SeededDataOptions(Map.of()), records));
        // Showing seeded data while excluding amended seeded data flips the result: SEEDED is
        // shown and AMENDED is hidden.
        assertEquals(List.of("SEEDED", "OWN"), visible(new SeededDataOptions(Map.of(RunOptionEnum.SHOW_SEEDED_DATA, true,
                RunOptionEnum.EXCLUDE_AMENDED_SEEDED_DATA, true)), records));
    }

    @Test
    public void differencesModeKeepsEachRunsWhitespaceSetting() {
        // The two runs differ only by a double space in NAME.
        DataRecordMatch match = new DataRecordMatch(List.of("DEV", "PROD"));
        match.putResult("DEV", record("A1", "Apple Pie", "5"));
        match.putResult("PROD", record("A1", "Apple  Pie", "5"));
        for (DifferencesOptionType type : List.of(DifferencesOptionType.ONLY_SHOW_DIFFERENCES, DifferencesOptionType.SHOW_RECORDS_WITH_DIFFERENCES)) {
            // Configuring a second run with false right after must not change runA, which still
            // has to hide the whitespace-only difference in both modes.
            IComparisonBehavior runA = type.getComparisonBehavior().withExcludeWhiteSpaceDifferences(true);
            type.getComparisonBehavior().withExcludeWhiteSpaceDifferences(false);
            assertTrue(runA.shouldHideRecord(match));
        }
    }
}
