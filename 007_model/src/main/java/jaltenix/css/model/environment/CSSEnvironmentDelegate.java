/*
 * Wraps another CSSEnvironment and forwards each call to it, except entity and field-list lookups,
 * which are sorted and kept in two in-memory caches. getEntities and getFieldListData build a
 * string key from their arguments and return the cached result on a hit. On a miss they call the
 * delegate, sort the result, store it and return it. Entries drop out 60 minutes after being
 * written, and each wrapper instance has its own caches. The wrapper also carries two mutable id
 * lists that callers reach through getters.
 */
package jaltenix.css.model.environment;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.environment.CSSEnvironment;
import jaltenix.css.core.environment.EnvironmentConnectionException;
import jaltenix.css.core.environment.EnvironmentFetchingException;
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
import jaltenix.ff.common.core.logging.FlexLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * An implementation of the CSSEnvironment that wraps around a delegate implementation
 * and provides performance enhancements for repeated calls for the same data.
 */
public class CSSEnvironmentDelegate extends CSSEnvironment {

    private static final FlexLogger LOG = FlexLogger.getLogger(CSSEnvironmentDelegate.class.getName());

    private final CSSEnvironment mDelegate;

    /**
     * Sorted entity lists keyed by entity type code plus replacement tokens; an entry is evicted
     * 60 minutes after its put, however often it is read.
     */
    private final Cache<String, List<ModuleEntity>> mEntityCache = CacheBuilder.newBuilder()
        .expireAfterWrite(60, TimeUnit.MINUTES)
        .build();

    /**
     * Sorted list items keyed by step code, field code and replacement tokens, with the same
     * 60-minute expiry after write.
     */
    private final Cache<String, Set<CSSListItem>> mFilterCache = CacheBuilder.newBuilder()
        .expireAfterWrite(60, TimeUnit.MINUTES)
        .build();

    //Run Options Access that referenced Credential Ids
    private final List<Long> mRefCredentialIds = new ArrayList<>();

    //Run Options Access that referenced Credential Store Ids
    private final List<Long> mRefCredentialStoreIds = new ArrayList<>();

    public CSSEnvironmentDelegate(CSSEnvironment pEnvironment) {
        // The base class gets the fixed argument "Proxy" and an empty map; the data this wrapper
        // returns comes from mDelegate instead.
        super("Proxy", Map.of());
        mDelegate = pEnvironment;
    }

    /**
     * Returns the delegate wrapped by this object.
     *
     * @param <T> Environment Type
     * @return The Delegate wrapped by this object
     */
    @SuppressWarnings("unchecked")
    public <T extends CSSEnvironment> T getDelegate() {
        // The type comes from the call site, so asking for the wrong subtype fails with
        // ClassCastException where the result is assigned, not here.
        return (T) mDelegate;
    }

    /**
     * Counts, data rows, date parsing and translation data pass straight through without caching.
     */
    @Override
    public Integer getTotalCount(ModuleStepFetchContext pFetchContext) throws EnvironmentConnectionException, EnvironmentFetchingException {
        return mDelegate.getTotalCount(pFetchContext);
    }

    @Override
    public Stream<DataRecord> getData(ModuleStepFetchContext pFetchContext) throws EnvironmentConnectionException, EnvironmentFetchingException {
        return mDelegate.getData(pFetchContext);
    }

    @Override
    public CSSDataSource.DateParseResponse getMillisecondsFromDateTimeField(DataRecord.DataRecordField pField) {
        return mDelegate.getMillisecondsFromDateTimeField(pField);
    }

    @Override
    public Map<String, Serializable> getTranslationData(SqlTranslationProcessConfig pSql, Map<String, String> pReplacementTokens) throws EnvironmentFetchingException, EnvironmentConnectionException {
        return mDelegate.getTranslationData(pSql, pReplacementTokens);
    }

    @Override
    public List<ModuleEntity> getEntities(EntityType pEntityType, Map<String, String> pReplacementTokens) throws EnvironmentConnectionException, EnvironmentFetchingException {
        String methodName = "getEntities";
        String cacheKey = getEntityCacheKey(pEntityType, pReplacementTokens);

        // A hit returns the cached list itself; on a miss, if the delegate throws, nothing is
        // cached and the exception propagates.
        if (mEntityCache.asMap().containsKey(cacheKey)) {
            return mEntityCache.getIfPresent(cacheKey);
        } else {
            LOG.logFinest(methodName, "Cache miss for environment entities {0}", new Object[]{cacheKey});

            // Sorted by name, so names C, A, B from the delegate are cached and returned as A, B,
            // C; toList makes the list unmodifiable.
            List<ModuleEntity> fetchedResults = mDelegate.getEntities(pEntityType, pReplacementTokens).stream()
                .sorted(Comparator.comparing(ModuleEntity::getName))
                .toList();

            mEntityCache.put(cacheKey, fetchedResults);
            return fetchedResults;
        }
    }

    @Override
    public Set<CSSListItem> getFieldListData(ModuleStep pModuleStep, ModuleStepField pField, Map<String, String> pReplacementTokens) throws EnvironmentConnectionException, EnvironmentFetchingException {
        String methodName = "getFieldListData";
        String cacheKey = getFilterCacheKey(pModuleStep, pField, pReplacementTokens);

        // Same hit-or-fetch pattern as getEntities, but the cached value is a mutable
        // LinkedHashSet, and that one instance is handed to every hit until it expires.
        if (mFilterCache.asMap().containsKey(cacheKey)) {
            return mFilterCache.getIfPresent(cacheKey);
        } else {
            LOG.logFinest(methodName, "Cache miss for environment filter data {0}", new Object[]{cacheKey});
            // Labels are lowercased only for comparison, so "beta", "Alpha" come out as "Alpha",
            // "beta"; the LinkedHashSet keeps that order and drops any item equal to an earlier
            // one.
            Set<CSSListItem> fetchedResults = mDelegate.getFieldListData(pModuleStep, pField, pReplacementTokens).stream()
                .sorted(Comparator.comparing((CSSListItem li) -> li.getLabel().toLowerCase()))
                .collect(Collectors.toCollection(LinkedHashSet::new));

            mFilterCache.put(cacheKey, fetchedResults);
            return fetchedResults;
        }
    }

    /**
     * List evaluation, existence checks and raw SQL fetches are not cached.
     */
    @Override
    public Set<CSSListItem> evalListData(List<CSSListDataSql> pListDataSqls) throws EnvironmentFetchingException, EnvironmentConnectionException {
        return mDelegate.evalListData(pListDataSqls);
    }

    @Override
    public boolean checkConditionExists(SQLCheckExistsConditionConfig pConfig) {
        return mDelegate.checkConditionExists(pConfig);
    }

    @Override
    public <T> List<T> fetchDataForSql(String pSql, Function<Map<String, Object>, T> pRowMapper) throws EnvironmentFetchingException, EnvironmentConnectionException {
        return mDelegate.fetchDataForSql(pSql, pRowMapper);
    }

    /**
     * The key joins the entity type code and the token map's toString with " | ", e.g. "EMP |
     * {org=10}"; equal maps give equal keys only when they print their entries in the same order.
     */
    private String getEntityCacheKey(EntityType pEntityType, Map<String, String> pReplacementTokens) {
        return String.format("%s | %s", pEntityType.getCode(), pReplacementTokens.toString());
    }

    private String getFilterCacheKey(ModuleStep pModuleStep, ModuleStepField pField, Map<String, String> pReplacementTokens) {
        return String.format("%s | %s | %s",
            pModuleStep.getCode(),
            pField.getCode(),
            pReplacementTokens.toString());
    }

    /**
     * Returns the live list, not a copy, so additions made through one call are visible through
     * every later call.
     */
    public List<Long> getRefCredentialIds() {
        return mRefCredentialIds;
    }

    public List<Long> getRefCredentialStoreIds() {
        return mRefCredentialStoreIds;
    }

}
