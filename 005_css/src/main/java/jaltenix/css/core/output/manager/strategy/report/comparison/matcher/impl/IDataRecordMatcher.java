package jaltenix.css.core.output.manager.strategy.report.comparison.matcher.impl;

import jaltenix.css.core.process.datafetching.DataRecord;

import java.util.List;

/**
 * Each implementation filters candidates against one record using its own comparison rule.
 */
public interface IDataRecordMatcher
{
    /**
     * Find the other records that match the one we want to match.
     *
     * @param pRecordToMatch  Record we wish to match
     * @param pOtherRecords   All the other records we want to search
     * @return All the other records that 'match' the record we want to match
     */
    List<DataRecord> findMatchingRecords(DataRecord pRecordToMatch, List<DataRecord> pOtherRecords);
}
