/*
 * Checks the exact SQL text that each builder produces for the TM/ITEMS metadata with one adapter,
 * and the display values set by the translation resolver. Each test gets a TestEnvironment from
 * environment(), whose EXISTS property and translation table it sets. The expected strings show
 * where step filters, the entity token, sub step join keys, entity unions and derived tables land
 * in the generated SQL.
 */
package jaltenix.css.core;

import jaltenix.css.core.metadata.cache.MetadataCache;
import jaltenix.css.core.metadata.pojo.ModuleStep;
import jaltenix.css.core.metadata.pojo.ModuleStepSql;
import jaltenix.css.core.metadata.pojo.ModuleStepSqlDerivedTable;
import jaltenix.css.core.metadata.pojo.ModuleStepSqlTable;
import jaltenix.css.core.metadata.pojo.TopLevelBaseModuleStep;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.process.datafetching.ModuleStepFetchContext;
import jaltenix.css.core.process.datafetching.datastore.memory.MemoryDataRecordStore;
import jaltenix.css.core.process.input.ModuleEntity;
import jaltenix.css.core.process.input.enums.CSSConditionType;
import jaltenix.css.core.process.input.filter.StepFieldFilterValue;
import jaltenix.css.core.process.input.filter.StepFiltersInput;
import jaltenix.css.core.process.sql.EntitySQLBuilder;
import jaltenix.css.core.process.sql.FilterSQLBuilder;
import jaltenix.css.core.process.sql.ModuleStepCountSQLBuilder;
import jaltenix.css.core.process.sql.ModuleStepSQLBuilder;
import jaltenix.css.core.process.sql.adapter.OracleSQLAdapter;
import jaltenix.css.core.process.translationprocess.TranslationProcessResolver;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.apache.commons.lang3.SerializationUtils;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * SQL built for steps, sub steps, entities and filter values, and the translation of a step's records
 */
public class SqlAndTranslationTest {
    /**
     * The value carries its own quotes and is inserted literally, as in s.language = 'US'.
     */
    private static final Map<String, String> TOKENS = Map.of(":Language", "'US'");
    private static MetadataCache sMetadata;
    private static ModuleStep sModuleStep;
    private static TopLevelBaseModuleStep sStep;

    @BeforeClass
    public static void setUp() {
        sMetadata = TestEnvironment.metadata();
        sModuleStep = sMetadata.getModuleStep("TM", "ITEMS");
        sStep = sModuleStep.getBaseTopLevelStepObject();
    }

    private static TestEnvironment environment(String pExists) {
        HashMap<String, Serializable> properties = TestEnvironment.properties(Map.of());
        properties.put("EXISTS", pExists);
        properties.put("TRANSLATIONS", new HashMap<>(Map.of("A", "Active", "I", "Inactive")));
        return new TestEnvironment("ENV", properties);
    }

    @Test
    public void stepSqlWithFiltersAndEntity() {
        // Two filter lists are given: a case-insensitive Equals on STATUS, then a Between on
        // AMOUNT and a DoesNotStartWith on NAME whose first value holds a quote. The expected
        // where clause has the three conditions in that order.
        StepFiltersInput filters = new StepFiltersInput(
                List.of(new StepFieldFilterValue("STATUS", CSSConditionType.Equals, List.of("A", "B"), true)),
                List.of(new StepFieldFilterValue("AMOUNT", CSSConditionType.Between, List.of("10", "20"), false),
                        new StepFieldFilterValue("NAME", CSSConditionType.DoesNotStartWith, List.of("O'X", "Y"), false)));
        // Entity 7 supplies :entity_id, which yields i.org_id = 7 in the step's where clause.
        ModuleStepFetchContext context = new ModuleStepFetchContext(sStep, sModuleStep, filters, null, new ModuleEntity("7", "Org 7"));

        // The user fields are selected as they are, while the date fields appear inside the
        // adapter's date text expression.
        String history = "i.created_by CREATED_BY, to_char(i.creation_date,'YYYY-MM-DD HH24:MI:SS') CREATED_ON, " +
                "i.last_updated_by LAST_UPDATED_BY, to_char(i.last_update_date,'YYYY-MM-DD HH24:MI:SS') LAST_UPDATED_ON";
        String from = " from items i, prices p where (i.org_id = 7) and (p.item_id = i.item_id)";
        // STATUS becomes lower(i.status) in ('a','b') from casing plus two values, and the number
        // field's bounds stay unquoted. A single step SQL keeps its order by.
        assertEquals("select i.code CODE, i.name NAME, i.status STATUS, i.amount AMOUNT, " + history + from +
                        " and (lower(i.status) in ('a','b')) and (i.amount between 10 and 20)" +
                        " and (i.name not like 'O''X%' and i.name not like 'Y%') order by i.code",
                new ModuleStepSQLBuilder(new OracleSQLAdapter(), context, environment("")).withReplacementTokens(TOKENS).getSQLString());

        // The count builder wraps the whole select, including its order by, inside select count(*)
        // COUNT.
        assertEquals("select count(*) COUNT from (select i.code CODE, i.name NAME, i.status STATUS, i.amount AMOUNT, " + history + from +
                        " and (lower(i.status) in ('a','b')) and (i.amount between 10 and 20)" +
                        " and (i.name not like 'O''X%' and i.name not like 'Y%') order by i.code)",
                new ModuleStepCountSQLBuilder(new OracleSQLAdapter(), context, environment("")).withReplacementTokens(TOKENS).getSQLString());
    }

    @Test
    public void subStepSqlSelectsJoinKeys() {
        ModuleStepFetchContext parent = new ModuleStepFetchContext(sStep, sModuleStep, null, null, new ModuleEntity("7", "Org 7"));
        // The sub step context has no module step of its own and points to its parent context
        // instead.
        ModuleStepFetchContext context = new ModuleStepFetchContext(sStep.getSubSteps().get(0), null, null, parent, new ModuleEntity("7", "Org 7"));
        // The line step has no field SQL for its audit fields, so placeholders appear: the not
        // implemented text for the users and '0' for the dates. Its one join key follows the
        // fields.
        assertEquals("select l.line_no LINE_NO, l.text TEXT, 'CSS_FIELD_NOT_IMPLEMENTED' CREATED_BY, '0' CREATED_ON, " +
                        "'CSS_FIELD_NOT_IMPLEMENTED' LAST_UPDATED_BY, '0' LAST_UPDATED_ON, l.item_code CSS_JOIN_KEY_0 from item_lines l",
                new ModuleStepSQLBuilder(new OracleSQLAdapter(), context, environment("")).getSQLString());
    }

    @Test
    public void entityAndFilterValueSql() {
        // The entity SQL takes distinct ids and names over its selects and orders them by name.
        String first = "select o.org_id ENTITY_ID, o.name ENTITY_NAME from orgs o where (o.active = 'Y')";
        assertEquals("select distinct ENTITY_ID, ENTITY_NAME from (" + first + ") order by ENTITY_NAME",
                new EntitySQLBuilder(sMetadata.getEntityType("ORG"), environment("")).getSQLString());
        // With EXISTS set to org_v2, a second select joins the first through union all inside the
        // same distinct.
        assertEquals("select distinct ENTITY_ID, ENTITY_NAME from (" + first +
                        " union all select o2.org_id ENTITY_ID, o2.name ENTITY_NAME from org_v2 o2) order by ENTITY_NAME",
                new EntitySQLBuilder(sMetadata.getEntityType("ORG"), environment("org_v2")).getSQLString());

        // STATUS has its own select against statuses, so its distinct non-null values come from
        // that select rather than from the step's from.
        assertEquals("select distinct STATUS from (select s.status_code STATUS from statuses s where (s.language = 'US'))" +
                        " where STATUS is not null order by STATUS",
                new FilterSQLBuilder(sModuleStep, sStep.getFieldMap().get("STATUS"), environment("")).withReplacementTokens(TOKENS).getSQLString());
        // AMOUNT uses the step's from and where; with no context entity here, the entity token is
        // supplied directly.
        assertEquals("select distinct AMOUNT from (select i.amount AMOUNT from items i, prices p where (i.org_id = 7)" +
                        " and (p.item_id = i.item_id)) where AMOUNT is not null order by AMOUNT",
                new FilterSQLBuilder(sModuleStep, sStep.getFieldMap().get("AMOUNT"), environment(""))
                        .withReplacementTokens(Map.of(":entity_id", "7")).getSQLString());
    }

    @Test
    public void filterValueSqlOnStepSqlTables() {
        // The module step is cloned so that changing its step SQL leaves the shared metadata of
        // the other tests untouched.
        ModuleStep moduleStep = SerializationUtils.clone(sModuleStep);
        ModuleStepSql stepSql = moduleStep.getBaseTopLevelStepObject().getStepSql().get(0);
        // The derived table replaces items with items_v2 under alias i. Its where comes first in
        // the expected SQL: where (i.active = 'Y') and (i.org_id = 7).
        ModuleStepSqlDerivedTable derived = new ModuleStepSqlDerivedTable();
        derived.setObjectName("items_v2");
        derived.setWhere("i.active = 'Y'");
        ModuleStepSqlTable table = new ModuleStepSqlTable();
        table.setCode("items");
        table.setAlias("i");
        table.setDerivedTables(List.of(derived));
        stepSql.setFrom(null);
        stepSql.setStepSqlTables(List.of(table));
        assertEquals("select distinct AMOUNT from (select i.amount AMOUNT from items_v2 i, prices p where (i.active = 'Y')" +
                        " and (i.org_id = 7) and (p.item_id = i.item_id)) where AMOUNT is not null order by AMOUNT",
                new FilterSQLBuilder(moduleStep, moduleStep.getBaseTopLevelStepObject().getFieldMap().get("AMOUNT"), environment(""))
                        .withReplacementTokens(Map.of(":entity_id", "7")).getSQLString());
    }

    @Test
    public void translationResolverSetsDisplayValues() {
        TestEnvironment environment = environment("");
        ModuleStepFetchContext context = new ModuleStepFetchContext(sStep, sModuleStep, null, null, new ModuleEntity("7", "Org 7"));
        // :AS_OF_DATE: is set on the context, but the final assertion shows it is not passed to
        // the pre-process.
        context.getReplacementTokens().putAll(Map.of(":Language", "'US'", ":AS_OF_DATE:", "x"));
        // Four records with statuses A, I, A and X; X has no entry in the translation table.
        Stream<DataRecord> records = Stream.of("A", "I", "A", "X").map(status -> {
            DataRecord record = new DataRecord(sStep);
            record.addRecordField("CODE", "C" + status);
            record.addRecordField("STATUS", status);
            return record;
        });

        List<DataRecord> translated = new TranslationProcessResolver(records, environment, MemoryDataRecordStore::new).process(context).toList();

        // Translated codes get their display text, and X, which has no translation, is shown
        // unchanged.
        assertEquals(List.of("Active", "Inactive", "Active", "X"), translated.stream().map(r -> r.getRecordField("STATUS").getStringValue()).toList());
        // Only the display value changes; the field's raw value stays the code.
        assertEquals("A", translated.get(0).getRecordField("STATUS").value());
        // one pre-process for the field, with its distinct values; only the tokens a pre-process may use
        assertEquals(List.of(Map.of(":Language", "'US'", ":entity_id", "7", ":STATUS_CODES", "'A', 'I', 'X'")), environment.mTranslationTokens);
    }
}
