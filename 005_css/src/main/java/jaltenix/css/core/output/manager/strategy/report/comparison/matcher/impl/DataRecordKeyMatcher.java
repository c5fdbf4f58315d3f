package jaltenix.css.core.output.manager.strategy.report.comparison.matcher.impl;

import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.css.core.metadata.pojo.ModuleStepField;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Matches records whose combined comparison-key string equals that of the record to match.
 * Subclasses choose the key identifier and how a missing key or value is treated.
 */
public abstract class DataRecordKeyMatcher implements IDataRecordMatcher
{
    private static final FlexLogger LOG = FlexLogger.getLogger(DataRecordKeyMatcher.class.getName());
    /**
     * Keyed by step code, then key identifier. A step is looked up by code only, so steps sharing
     * a code share the cached field list. The plain HashMap is not synchronized.
     */
    private static final Map<String, Map<String, List<String>>> sComparisonKeyFieldCache = new HashMap<>();

    /**
     * Returns the codes of the step fields whose comparison marker equals pKeyIdentifier, in field
     * order. The result may be empty but is never null, and it is cached after the first call.
     */
    static List<String> getComparisonKeys(BaseModuleStep pBaseStep, String pKeyIdentifier)
    {
        return sComparisonKeyFieldCache
                .computeIfAbsent(pBaseStep.getCode(), key -> new HashMap<>())
                .computeIfAbsent(pKeyIdentifier, key -> pBaseStep.getFields()
                        .stream()
                        .filter(sf -> key.equals(sf.getComparison()))
                        .map(ModuleStepField::getCode)
                        .toList());
    }

    @Override
    public List<DataRecord> findMatchingRecords(DataRecord pRecordToMatch, List<DataRecord> pOtherRecords)
    {
        String methodName = "findMatchingRecords";

        List<String> comparisonKeys = getComparisonKeys(pRecordToMatch.getStep(), getKeyIdentifier());
        // No field is marked for this identifier: a required comparison fails, a terminating one
        // matches nothing, and otherwise every candidate passes.
        if (FlexCommonUtils.isEmpty(comparisonKeys))
        {
            if (isRequiredComparison())
            {
                throw new FlexRuntimeException(String.format("Comparison '%s' marker is missing in the metadata for step %s",
                        getKeyIdentifier(), pRecordToMatch.getStep().getName()));
            }
            LOG.logFinest(methodName, "No comparison key found {0}. Continuing.", new Object[]{getKeyIdentifier()});
            return (isTerminatingComparison()) ? List.of() : pOtherRecords;
        }

        Serializable recordToMatchKey = getComparisonValue(pRecordToMatch, comparisonKeys);
        // Every key field of the record to match is null. A required comparison then matches
        // nothing rather than throwing.
        if (recordToMatchKey == null)
        {
            if (isRequiredComparison())
            {
                LOG.logFiner(methodName, "Comparison {0} value is null for data record {1}", new Object[]{comparisonKeys, pRecordToMatch});
                return List.of();
            }
            return (isTerminatingComparison()) ? List.of() : pOtherRecords;
        }

        // Candidates whose key is null never match, because equals(null) is false.
        return pOtherRecords.stream().filter(rec -> recordToMatchKey.equals(getComparisonValue(rec, comparisonKeys))).toList();
    }

    /**
     * Same matching semantics as {@link #findMatchingRecords(DataRecord, List)} but, when
     * pKeyIndex is non-null, looks up candidates via the pre-built shared index instead of
     * comparing every record in pOtherRecords. Returns the records of the index bucket that
     * are also in pOtherRecords, in bucket order.
     *
     * <p>When pKeyIndex is null, the method falls back to
     * {@link #findMatchingRecords(DataRecord, List)}.
     */
    public List<DataRecord> findMatchingRecordsWithSharedIndex(DataRecord pRecordToMatch,
                                                               List<DataRecord> pOtherRecords,
                                                               Map<Serializable, List<DataRecord>> pKeyIndex)
    {
        if (pKeyIndex == null)
        {
            return findMatchingRecords(pRecordToMatch, pOtherRecords);
        }

        String methodName = "findMatchingRecordsWithSharedIndex";
        List<String> comparisonKeys = getComparisonKeys(pRecordToMatch.getStep(), getKeyIdentifier());
        if (FlexCommonUtils.isEmpty(comparisonKeys))
        {
            if (isRequiredComparison())
            {
                throw new FlexRuntimeException(String.format("Comparison '%s' marker is missing in the metadata for step %s",
                        getKeyIdentifier(), pRecordToMatch.getStep().getName()));
            }
            LOG.logFinest(methodName, "No comparison key found {0}. Continuing.", new Object[]{getKeyIdentifier()});
            // Copied here, unlike findMatchingRecords, so the caller gets a list separate from
            // pOtherRecords.
            return (isTerminatingComparison()) ? List.of() : new ArrayList<>(pOtherRecords);
        }

        Serializable recordToMatchKey = getComparisonValue(pRecordToMatch, comparisonKeys);
        if (recordToMatchKey == null)
        {
            if (isRequiredComparison())
            {
                LOG.logFiner(methodName, "Comparison {0} value is null for data record {1}", new Object[]{comparisonKeys, pRecordToMatch});
                return List.of();
            }
            return (isTerminatingComparison()) ? List.of() : new ArrayList<>(pOtherRecords);
        }

        List<DataRecord> bucket = pKeyIndex.get(recordToMatchKey);
        // No indexed record has this key, so nothing can match.
        if (bucket == null || bucket.isEmpty())
        {
            return List.of();
        }

        // A hash set makes each membership check constant time. The bucket may hold records that
        // are no longer candidates, and those are filtered out here.
        Set<DataRecord> inPlay = new HashSet<>(pOtherRecords);
        List<DataRecord> matches = new ArrayList<>(Math.min(bucket.size(), inPlay.size()));
        for (DataRecord b : bucket)
        {
            if (inPlay.contains(b))
            {
                matches.add(b);
            }
        }
        return matches;
    }

    /**
     * Indexes pRecords by the comparison key value for the given matcher key identifier.
     * Records are added to the bucket for their key value in iteration order, so reading a
     * bucket yields subset of pRecords in original list order. Returns null when there are
     * no comparison fields for this identifier; callers should pass that null pKeyIndex
     * through to {@link #findMatchingRecordsWithSharedIndex} which will then fall back to
     * the same-list scan.
     *
     * <p>Records whose key value is null are not indexed (consistent with
     * {@link #findMatchingRecords(DataRecord, List)} which skips such records as candidates).
     */
    public static Map<Serializable, List<DataRecord>> buildSharedKeyIndex(BaseModuleStep pStep,
                                                                          String pKeyIdentifier,
                                                                          List<DataRecord> pRecords)
    {
        List<String> keys = getComparisonKeys(pStep, pKeyIdentifier);
        if (FlexCommonUtils.isEmpty(keys))
        {
            // Null, not an empty map, tells findMatchingRecordsWithSharedIndex to fall back to the
            // full scan.
            return null;
        }
        Map<Serializable, List<DataRecord>> index = new HashMap<>();
        for (DataRecord dr : pRecords)
        {
            Serializable key = comparisonValueFor(dr, keys);
            if (key != null)
            {
                index.computeIfAbsent(key, k -> new ArrayList<>()).add(dr);
            }
        }
        return index;
    }

    /**
     * Removes pRecord from its key bucket in the given shared index, keyed by the bucket
     * derived from the matcher's key fields. Empty buckets are removed. No-op when pKeyIndex
     * is null, pRecord is null, the matcher has no usable keys or the record has no key value.
     */
    public static void removeRecordFromSharedKeyIndex(Map<Serializable, List<DataRecord>> pKeyIndex,
                                                      DataRecord pRecord,
                                                      String pKeyIdentifier)
    {
        if (pKeyIndex == null || pRecord == null)
        {
            return;
        }
        // The key fields are looked up from the record's own step, so this must be the same step
        // the index was built with. Otherwise the key may differ and the record stays indexed.
        List<String> keys = getComparisonKeys(pRecord.getStep(), pKeyIdentifier);
        if (FlexCommonUtils.isEmpty(keys))
        {
            return;
        }
        Serializable key = comparisonValueFor(pRecord, keys);
        if (key == null)
        {
            return;
        }
        List<DataRecord> bucket = pKeyIndex.get(key);
        if (bucket == null)
        {
            return;
        }
        // Removes only the first equal element, so a record added twice leaves one entry behind.
        bucket.remove(pRecord);
        if (bucket.isEmpty())
        {
            pKeyIndex.remove(key);
        }
    }

    protected abstract String getKeyIdentifier();

    /**
     * When true, missing key fields throw and a null key value matches nothing.
     */
    protected boolean isRequiredComparison()
    {
        return false;
    }

    /**
     * When true, a missing key or null value matches nothing instead of passing every candidate
     * through.
     */
    protected boolean isTerminatingComparison()
    {
        return false;
    }

    /**
     * Overridable per matcher, but the shared index always uses comparisonValueFor. An override
     * would make the two lookup paths disagree.
     */
    protected Serializable getComparisonValue(DataRecord pRecord, List<String> pFieldKeys)
    {
        return comparisonValueFor(pRecord, pFieldKeys);
    }

    /**
     * Builds a comparison key from the values of the given field keys, separated by "|||".
     * Returns null if the resulting string is empty (all fields null), consistent with
     * the behavior of {@link #getComparisonValue}.
     */
    private static Serializable comparisonValueFor(DataRecord pRecord, List<String> pFieldKeys)
    {
        final StringBuilder sb = new StringBuilder();
        for (String fieldKey : pFieldKeys)
        {
            Object value = pRecord.getRecordFieldValue(fieldKey, null);
            // Null fields are skipped, not kept as empty places. For example, values (null, "A")
            // and ("A", null) both give "A", and ("A", "B") gives "A|||B".
            if (value != null)
            {
                if (sb.length() > 0)
                {
                    sb.append("|||");
                }
                sb.append(value.toString());
            }
        }
        return (sb.length() == 0) ? null : sb.toString();
    }
}
