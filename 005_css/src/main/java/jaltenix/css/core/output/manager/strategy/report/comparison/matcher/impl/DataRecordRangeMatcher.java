/*
 * Filters candidate records by range overlap. The subclass supplies two markers, and each names
 * the field holding one bound of a record's range. The markers are resolved to field codes on the
 * record's step through the cache in DataRecordKeyMatcher.getComparisonKeys. Each other record's
 * start and end pair is then passed to the subclass's matches test. The list is returned
 * unfiltered when neither marker is in the metadata or when both bounds of the record to match are
 * null. Having only one of the two markers is an error.
 */
package jaltenix.css.core.output.manager.strategy.report.comparison.matcher.impl;

import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

public abstract class DataRecordRangeMatcher<T extends Serializable> implements IDataRecordMatcher
{
    private static final FlexLogger LOG = FlexLogger.getLogger(DataRecordRangeMatcher.class.getName());

    @Override
    public List<DataRecord> findMatchingRecords(DataRecord pRecordToMatch, List<DataRecord> pOtherRecords)
    {
        String methodName = "findMatchingRecords";

        // The field lists are cached by step code and marker, so each step's fields are scanned
        // once per marker.
        List<String> rangeStartKeys = DataRecordKeyMatcher.getComparisonKeys(pRecordToMatch.getStep(), getRangeStartKeyIdentifier());
        List<String> rangeEndKeys = DataRecordKeyMatcher.getComparisonKeys(pRecordToMatch.getStep(), getRangeEndKeyIdentifier());
        // With neither marker present, range comparison does not apply to this step. With just one
        // present, the range cannot be built, so it throws.
        if (FlexCommonUtils.isEmpty(rangeStartKeys) && FlexCommonUtils.isEmpty(rangeEndKeys))
        {
            return pOtherRecords;
        }
        else if (FlexCommonUtils.isEmpty(rangeStartKeys) || FlexCommonUtils.isEmpty(rangeEndKeys))
        {
            throw new FlexRuntimeException(String.format("Comparison range is missing start or end key [start: %s, end: %s] in the metadata for step %s",
                    getRangeStartKeyIdentifier(), getRangeEndKeyIdentifier(), pRecordToMatch.getStep().getName()));
        }

        // Only the first field carrying each marker is read, even when several fields carry it.
        T startRangeValue = pRecordToMatch.getRecordFieldValue(rangeStartKeys.get(0), null);
        T endRangeValue = pRecordToMatch.getRecordFieldValue(rangeEndKeys.get(0), null);
        // A single null bound is not treated as invalid: the pair goes to matches, which decides
        // what that null means.
        if (startRangeValue == null && endRangeValue == null)
        {
            LOG.logInfo(methodName, "Invalid range for data object [start: {0}, end: {1}]", new Object[]{startRangeValue, endRangeValue});
            // All other records match, default matches
            return pOtherRecords;
        }
        Pair<T, T> recordToMatchRange = Pair.of(startRangeValue, endRangeValue);
        return pOtherRecords
                .stream()
                .filter(otherRecord ->
                {
                    // Each candidate is read through the field codes from the record to match's
                    // step, so candidates are assumed to use the same field codes.
                    Pair<T, T> otherRecordRange = Pair.of(otherRecord.getRecordFieldValue(rangeStartKeys.get(0), null),
                            otherRecord.getRecordFieldValue(rangeEndKeys.get(0), null));
                    return matches(recordToMatchRange, otherRecordRange);
                })
                .toList();
    }

    /**
     * Determine if record to match range 'matches' the other record range within spec condition
     *
     * @param pRecordToMatchRange  Record to match range
     * @param pOtherRecord         Other record range
     * @return True if matches, else false
     */
    protected abstract boolean matches(Pair<T, T> pRecordToMatchRange, Pair<T, T> pOtherRecord);

    protected abstract String getRangeStartKeyIdentifier();

    protected abstract String getRangeEndKeyIdentifier();
}
