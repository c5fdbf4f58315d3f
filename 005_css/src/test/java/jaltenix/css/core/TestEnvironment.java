/*
 * Test double of CSSEnvironment backed by its own properties. The DATA property supplies the rows
 * of each step, and getTotalCount and getData read those same rows, so counts and records agree.
 * Each translation lookup is recorded in mTranslationTokens and returns the TRANSLATIONS map. Date
 * fields parse as epoch milliseconds. The remaining lookups return empty results, except the
 * EXISTS check.
 */
package jaltenix.css.core;

import jaltenix.css.core.environment.CSSEnvironment;
import jaltenix.css.core.metadata.cache.MetadataCache;
import jaltenix.css.core.metadata.pojo.CSSListDataSql;
import jaltenix.css.core.metadata.pojo.CSSListItem;
import jaltenix.css.core.metadata.pojo.EntityType;
import jaltenix.css.core.metadata.pojo.ModuleStep;
import jaltenix.css.core.metadata.pojo.ModuleStepField;
import jaltenix.css.core.metadata.pojo.SQLCheckExistsConditionConfig;
import jaltenix.css.core.metadata.pojo.translationprocess.SqlTranslationProcessConfig;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.process.datafetching.ModuleStepFetchContext;
import jaltenix.css.core.process.input.ModuleEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Stream;

/**
 * Environment of the tests: the rows of each step come from the DATA property (step code to a list
 * of rows), translations from the TRANSLATIONS property, existing objects from EXISTS.
 */
public class TestEnvironment extends CSSEnvironment {
    /**
     * Public and mutable. It receives each parameter map passed to getTranslationData, in call
     * order, so tests can assert on the lookups.
     */
    public final List<Map<String, String>> mTranslationTokens = new ArrayList<>();

    public TestEnvironment(String pName, Map<String, Serializable> pProperties) {
        super(pName, pProperties);
    }

    /**
     * The metadata of the tests, read from the classpath folder testmetadata/
     */
    public static MetadataCache metadata() {
        // Reads metadata files as classpath resources under testmetadata/.
        return new MetadataCache(pPath -> TestEnvironment.class.getClassLoader().getResourceAsStream("testmetadata/" + pPath), "test-key");
    }

    /**
     * Copies each row into a HashMap and each row list into an ArrayList, so the DATA value is
     * made of concrete serializable collections. The caller's maps are not shared.
     */
    public static HashMap<String, Serializable> properties(Map<String, List<Map<String, String>>> pData) {
        HashMap<String, Serializable> properties = new HashMap<>();
        HashMap<String, ArrayList<HashMap<String, String>>> data = new HashMap<>();
        pData.forEach((step, rows) -> data.put(step, new ArrayList<>(rows.stream().map(HashMap::new).toList())));
        properties.put("DATA", data);
        return properties;
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, String>> rows(String pStepCode) {
        // DATA must be present in the properties, as properties() sets it.
        Map<String, List<Map<String, String>>> data = (Map<String, List<Map<String, String>>>) getProperties().get("DATA");
        // An unknown step code gives no rows, so its count is 0 and it has no records.
        return data.getOrDefault(pStepCode, List.of());
    }

    @Override
    public Integer getTotalCount(ModuleStepFetchContext pFetchContext) {
        return rows(pFetchContext.getBaseModuleStep().getCode()).size();
    }

    @Override
    public Stream<DataRecord> getData(ModuleStepFetchContext pFetchContext) {
        // Builds a new DataRecord for each row on every call, adding the columns in the row map's
        // iteration order.
        return rows(pFetchContext.getBaseModuleStep().getCode()).stream().map(row -> {
            DataRecord record = new DataRecord(pFetchContext.getBaseModuleStep());
            row.forEach(record::addRecordField);
            return record;
        });
    }

    @Override
    public DateParseResponse getMillisecondsFromDateTimeField(DataRecord.DataRecordField pField) {
        // The field text is taken directly as epoch milliseconds, so "1000" gives 1000;
        // non-numeric text throws NumberFormatException.
        return new DateParseResponse(Long.parseLong(pField.getStringValue()), null);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Map<String, Serializable> getTranslationData(SqlTranslationProcessConfig pConfig, Map<String, String> pParams) {
        mTranslationTokens.add(pParams);
        // Returns the same map whatever the config or parameters are, and an empty map when
        // TRANSLATIONS is unset.
        return (Map<String, Serializable>) getProperties().getOrDefault("TRANSLATIONS", new HashMap<>());
    }

    @Override
    public List<ModuleEntity> getEntities(EntityType pEntityType, Map<String, String> pParams) {
        return List.of();
    }

    @Override
    public Set<CSSListItem> getFieldListData(ModuleStep pModuleStep, ModuleStepField pField, Map<String, String> pParams) {
        return Set.of();
    }

    @Override
    public Set<CSSListItem> evalListData(List<CSSListDataSql> pListDataSqls) {
        return Set.of();
    }

    @Override
    public boolean checkConditionExists(SQLCheckExistsConditionConfig pConfig) {
        // Substring test on the text form of EXISTS: with "A,B", both "A" and "B" count as
        // existing, as does any fragment of that text.
        return String.valueOf(getProperties().get("EXISTS")).contains(pConfig.getObjectName());
    }

    @Override
    public <T> List<T> fetchDataForSql(String pSql, Function<Map<String, Object>, T> pRowMapper) {
        return List.of();
    }
}
