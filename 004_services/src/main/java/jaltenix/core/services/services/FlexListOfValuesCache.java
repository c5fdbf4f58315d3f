/*
 * Caches list-of-values rows per ListKey in one process-wide instance. On a miss, or once an
 * entry's ten-minute lifetime has passed, it fetches the rows from FlexCoreServicesAPIExecutor,
 * sorts them and stores them wrapped in ExpirableDataPOJO. Map access goes through two
 * synchronized helpers, but the fetch is not, so two threads can reload the same key and the later
 * store wins. If a reload fails while an old entry exists, the stale rows are stored again with a
 * fresh lifetime and returned; if there is no entry, the failure is thrown.
 */
package jaltenix.core.services.services;

import jaltenix.core.services.api.internal.FlexCoreServicesAPIExecutor;
import jaltenix.core.services.pojo.ListDataPOJO;
import jaltenix.core.services.pojo.ListKey;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.pojos.BasePOJO;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class FlexListOfValuesCache {

    private static final String CLZ_NAM = FlexListOfValuesCache.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    private final static FlexListOfValuesCache sSingleton = new FlexListOfValuesCache();

    /**
     * Keyed by ListKey, so its equals and hashCode decide which requests share an entry. Entries
     * are only ever replaced, never removed.
     */
    private final Map<ListKey, ExpirableDataPOJO> mListDisplayData = new HashMap<ListKey, ExpirableDataPOJO>();

    private FlexListOfValuesCache() {
    }

    static FlexListOfValuesCache singleton() {
        return sSingleton;
    }

    private synchronized void storeInCache(ListKey pKey, ExpirableDataPOJO pData) {
        mListDisplayData.put(pKey, pData);
    }

    private synchronized ExpirableDataPOJO getFromCache(ListKey pKey) {
        return mListDisplayData.get(pKey);
    }

    /**
     * Returns the cached list object itself, so every caller shares the same list until the entry
     * is replaced.
     */
    List<ListDataPOJO> findListOfValues(ListKey pKey) {

        final String methodName = "findListOfValues";

        ExpirableDataPOJO cachedResult = getFromCache(pKey);

        // if not in Cache or Expired, get it
        if (cachedResult == null || cachedResult.isExpired()) {

            try {

                // The list is sorted in place below, so an unmodifiable list would throw there and
                // be handled by the catch like any other fetch failure.
                List<ListDataPOJO> lovData = FlexCoreServicesAPIExecutor.singleton().findListOfValues(pKey);

                boolean sortUsingFlexField = false;
                // Only the first row decides. If it has FlexField10, every row is sorted by that
                // field, and rows where it is null come last.
                if (FlexCommonUtils.isNotEmpty(lovData) && FlexCommonUtils.isNotEmpty(lovData.get(0).getFlexField10())) {
                    sortUsingFlexField = true;
                }

                if (sortUsingFlexField) {
                    LOG.logInfo(methodName, "Sort using FlexField10");
                    // Nulls sort last; for example, the values B, null, A come out as A, B, null.
                    lovData.sort(Comparator.<ListDataPOJO, String>comparing(lovdata -> lovdata.getFlexField10(), Comparator.nullsLast(Comparator.naturalOrder())));
                } else {
                    LOG.logInfo(methodName, "Sort using ListCode");
                    // Uses the natural order of ListCode; a null ListCode throws during the sort,
                    // and that is handled as a fetch failure.
                    lovData.sort(Comparator.<ListDataPOJO, String>comparing(lovdata -> lovdata.getListCode()));
                }

                LOG.logInfo(methodName, "findListOfValues Result {0} for {1}.", lovData, pKey);

                // A new wrapper starts a fresh ten-minute lifetime from now.
                cachedResult = new ExpirableDataPOJO(lovData);

                storeInCache(pKey, cachedResult);
            } catch (Exception e) {
                LOG.logWarning(methodName, "findListOfValues failed for {0}", pKey);
                LOG.logWarning(methodName, "findListOfValues failed.", e);

                // if we don't have anything in the cache, rethrow the error
                // otherwise lets return the expired data from cache
                if (cachedResult == null) {
                    // A FlexRuntimeException passes through unchanged; any other exception is
                    // wrapped in one.
                    if (e instanceof FlexRuntimeException) {
                        throw (FlexRuntimeException) e;
                    } else {
                        throw new FlexRuntimeException("findListOfValues failed.", e);
                    }
                } else {
                    // take the expired cache data and store it again to
                    // prevent it going to DB again and again
                    cachedResult = new ExpirableDataPOJO(cachedResult.mData);
                    storeInCache(pKey, cachedResult);
                }
            }

        } else {
            LOG.logFinest(methodName, "Found LOV Data in cache for {0}", pKey);
        }

        // Reached only with a non-null entry: a fresh result, a cache hit, or stale rows kept
        // after a failure.
        return cachedResult.mData;
    }

    /**
     * Pairs the rows with their creation time. mExpiresOn is fixed in the constructor, and
     * isExpired uses a strict comparison.
     */
    static class ExpirableDataPOJO extends BasePOJO {
        private static final long serialVersionUID = -7735695646312908639L;
        long mCreatedOn = System.currentTimeMillis();
        long mExpiresOn;
        private final List<ListDataPOJO> mData;

        ExpirableDataPOJO(List<ListDataPOJO> pData) {
            mData = pData;
            // 10 * 60 * 1000 = 600000 ms, so an entry created at t expires at t + 600000 and
            // counts as stale from t + 600001.
            mExpiresOn = mCreatedOn + (10 * 60 * 1000); // by default expires in 10min
        }

        boolean isExpired() {
            return (System.currentTimeMillis() > mExpiresOn);
        }
    }

}
