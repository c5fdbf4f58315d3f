package jaltenix.css.core.output.manager.strategy.report.comparison.matcher;

import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.impl.AlternateRecordMatcher;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.impl.CharRangeRecordMatcher;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.impl.DataRecordKeyMatcher;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.impl.DateRangeRecordMatcher;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.impl.IDataRecordMatcher;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.impl.NumRangeRecordMatcher;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.impl.PrimaryRecordMatcher;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.impl.SecondaryRecordMatcher;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.impl.TertiaryRecordMatcher;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Groups records from several named sources into DataRecordMatch results, one per record of
 * whichever source held it first, then recurses into child steps so each match also carries
 * matched child records.
 */
public class DataRecordsMatcher {
    private static final FlexLogger LOG = FlexLogger.getLogger(DataRecordsMatcher.class.getName());

    public record DataRecordSource(String name, List<DataRecord> records) {
        public DataRecordSource(String name, List<DataRecord> records) {
            this.name = name;
            // The list is always copied, and null becomes empty, because matching removes records
            // from it; the caller's list is never changed.
            this.records = new ArrayList<>(records != null ? records : Collections.emptyList());
        }
    }

    //region Member Fields
    private List<DataRecordSource> mInputRecordSources = new ArrayList<>();
    /**
     * Keyed by the primary record; the LinkedHashMap keeps results in the order primary records
     * were processed, which is the order match() returns.
     */
    protected final Map<DataRecord, DataRecordMatch> mRecordMatches = new LinkedHashMap<>();
    //endregion

    //region Constructors
    public DataRecordsMatcher(final List<DataRecordSource> pRecordSources) {
        mInputRecordSources = pRecordSources;
    }
    //endregion

    //region Public Methods

    /**
     * Core method that drives matching data records from multiple sources.
     *
     * @return List of DataRecordMatch, each representing a grouping of "matching" data records
     */
    public List<DataRecordMatch> match() {
        final String methodName = "match";
        LOG.logFinestEntering(methodName);

        // Copied so removing sources below leaves mInputRecordSources intact;
        // createDefaultRecordMatch still needs every source name.
        final List<DataRecordSource> workingSources = new ArrayList<>(mInputRecordSources);

        // With at most one record per source there is no choice to make, so all single records are
        // grouped into one match without running any matcher. If every source is empty, no match
        // is produced.
        if (workingSources.stream().allMatch(ws -> ws.records().size() <= 1)) {

            // If all of the record sources have 1 or no records, there is nothing to match. Just take
            // the ones that have records
            final DataRecordSource firstSourceWithARecord = workingSources.stream().filter(ws -> !ws.records().isEmpty()).findFirst().orElse(null);
            if (firstSourceWithARecord != null) {
                final DataRecordMatch recordMatch = createDefaultRecordMatch();

                workingSources.forEach(ws -> recordMatch.putResult(ws.name(), ws.records().isEmpty() ? null : ws.records().get(0)));

                // The first non-empty source's record becomes the map key and drives child
                // matching.
                final DataRecord firstRecord = firstSourceWithARecord.records().get(0);
                findAndAddChildMatches(firstRecord, recordMatch);
                mRecordMatches.put(firstRecord, recordMatch);

                workingSources.clear();
            }
        }
        else {
            // Each pass makes one source primary and consumes its records, and matched records are
            // removed from later sources. A record left over in a later source then becomes its
            // own match when that source turns primary, with null for the sources already
            // processed.
            while (!workingSources.isEmpty()) {
                // Take the first source out of the list and then compare all of its records to the remaining sources
                final DataRecordSource primarySource = workingSources.remove(0);
                compareSources(primarySource, workingSources);
            }
        }


        final List<DataRecordMatch> results = new ArrayList<>(mRecordMatches.values());

        LOG.logFinestExiting(methodName);
        return results;
    }
    //endregion

    //region Protected Methods

    protected void compareSources(final DataRecordSource pPrimarySource,
                                  final List<DataRecordSource> pOtherSources) {

        // Create indexes of the shared primary keys in other sources
        final Map<DataRecordSource, Map<Serializable, List<DataRecord>>> primaryKeyIndexes = new IdentityHashMap<>();
        for (final DataRecordSource otherSource : pOtherSources) {
            if (otherSource.records().isEmpty()) {
                continue;
            }

            // The first record's step is taken as the step of every record in the source.
            final BaseModuleStep step = otherSource.records().get(0).getStep();

            // Create a map of primary keys to multiple records of that primary key. This makes it easier to
            // only compare records in the 'otherSource' that have the same primary key as the one we are trying
            // to match on, instead of comparing against ALL recorded in the 'otherSource'.
            // This is NOT a 1:1 map, a list is expected as if you encounter two source records with duplicate
            // shared primary keys, it is impossible to match one source record to another
            final Map<Serializable, List<DataRecord>> index = DataRecordKeyMatcher.buildSharedKeyIndex(step, "C", otherSource.records());
            // A null index means no shared key could be built; the lookup then falls back to
            // scanning all remaining records.
            if (index != null) {
                primaryKeyIndexes.put(otherSource, index);
            }
        }

        // Since we will be removing the matching records from the other record sources, you don't need to worry about
        // comparing the same record twice
        pPrimarySource.records().forEach(record -> {
            // computeIfAbsent reuses an existing match if this record is already a key.
            final DataRecordMatch recordResult = mRecordMatches.computeIfAbsent(record, r -> createDefaultRecordMatch());
            recordResult.putResult(pPrimarySource.name(), record);

            pOtherSources.forEach(otherSource -> {
                final Map<Serializable, List<DataRecord>> primaryIndex = primaryKeyIndexes.get(otherSource);
                final Pair<String, DataRecord> resultPair = getMatchingRecordFromOtherSource(record, otherSource, primaryIndex);
                // A null right side still records the source name, so the match shows that source
                // had no counterpart.
                recordResult.putResult(resultPair.getLeft(), resultPair.getRight());
            });

            findAndAddChildMatches(record, recordResult);
        });

        // Clears the primary's records so a later pass never compares them again.
        pPrimarySource.records().clear();
    }

    /**
     * Find the matching record from the remaining records in another record source that matches the record in the
     * primary source.
     *
     * @param pRecord Data record used for comparing against records in the other source
     * @param pSource Source to find matching record
     * @param pPrimaryKeyIndex Optional Map of values based on shared primary key to matching DataRecords for a specific
     *                         DataRecordSource. This is used to narrow down this record source to only those records
     *                         with a primary key that matches the shared primary key from 'pRecord'. See: DataRecordKeyMatcher.buildSharedKeyIndex
     * @return Pair of source name [Left] and the matching record [Right]
     */
    protected Pair<String, DataRecord> getMatchingRecordFromOtherSource(final DataRecord pRecord, final DataRecordSource pSource,
                                                                        @Nullable final Map<Serializable, List<DataRecord>> pPrimaryKeyIndex) {
        return Pair.of(pSource.name(), findAndRemoveMatchingRecordInSource(pRecord, pSource, pPrimaryKeyIndex));
    }

    /**
     * Find the matching record from the remaining records in another record source that matches the record in the
     * primary source.
     *
     * @param pRecordToMatch Data record used for comparing against records in the other source
     * @param pOtherSource Source to find matching record
     * @param pPrimaryKeyIndex Optional Map of values based on shared primary key to matching DataRecords for a specific
     *                         DataRecordSource. This is used to narrow down this record source to only those records
     *                         with a primary key that matches the shared primary key from 'pRecord'. See: DataRecordKeyMatcher.buildSharedKeyIndex
     * @return Matching record, or null if none was found
     */
    @Nullable
    protected DataRecord findAndRemoveMatchingRecordInSource(final DataRecord pRecordToMatch, final DataRecordSource pOtherSource,
                                                             @Nullable final Map<Serializable, List<DataRecord>> pPrimaryKeyIndex) {
        final String methodName = "findAndRemoveMatchingRecordInSource";
        LOG.logFinestEntering(methodName, pRecordToMatch, pOtherSource);

        // A working copy, so narrowing never touches the source until a match is final.
        List<DataRecord> otherRecords = new ArrayList<>(pOtherSource.records());
        final List<IDataRecordMatcher> matchers = getMatchers();
        boolean hasMatch = false;

        // Loop through each matcher, narrowing down the number of potentially matching records in the 'otherSource' until one
        // or zero is found
        while (!hasMatch && !matchers.isEmpty()) {
            final IDataRecordMatcher currentMatcher = matchers.remove(0);
            // The cast relies on PrimaryRecordMatcher being a DataRecordKeyMatcher.
            if (currentMatcher instanceof PrimaryRecordMatcher && pPrimaryKeyIndex != null) {
                // Special process for Key matching when there is a shared key index. It uses an index
                // that only includes records in 'otherRecords' that match the primary key from 'pRecordToMatch'
                // instead of ALL records in 'otherRecords'
                otherRecords = ((DataRecordKeyMatcher) currentMatcher).findMatchingRecordsWithSharedIndex(pRecordToMatch, otherRecords, pPrimaryKeyIndex);
            }
            else {
                otherRecords = currentMatcher.findMatchingRecords(pRecordToMatch, otherRecords);
            }
            hasMatch = otherRecords.size() == 1;
            LOG.logFinest(methodName, "Matcher {0} filtered down to {1} records", currentMatcher.getClass().getSimpleName(), otherRecords.size());
        }

        // Only when narrowing leaves nothing does the alternate matcher get a fresh copy of all
        // remaining records. An ambiguous alternate result of more than one record is treated as
        // no match.
        if (FlexCommonUtils.isEmpty(otherRecords)) {
            LOG.logFiner(methodName, "No matching records found after comparison. Checking alternate comparison");
            otherRecords = new AlternateRecordMatcher().findMatchingRecords(pRecordToMatch, new ArrayList<>(pOtherSource.records()));
            otherRecords = (otherRecords == null || otherRecords.size() > 1) ? null : otherRecords;
        }

        final DataRecord matchingRecord = FlexCommonUtils.isNotEmpty(otherRecords) ? otherRecords.get(0) : null;

        if (matchingRecord != null) {

            // If there is a matching record, remove it from the other source record list
            pOtherSource.records().remove(matchingRecord);
            DataRecordKeyMatcher.removeRecordFromSharedKeyIndex(pPrimaryKeyIndex, matchingRecord, "C");
        }

        LOG.logFinestExiting(methodName, matchingRecord);
        return matchingRecord;
    }

    /**
     * Convert each 'DataRecord' within a collection of DataRecordMatch to a 'DataRecordSource' based
     * on a base module child step.
     *
     * @param pRecord DataRecordMatch to retrieve child records
     * @param pBaseModuleStep Base module step for use in getting child records
     * @return List of DataRecordSourceS
     */
    private List<DataRecordSource> getChildCompareSourcesFromRecord(final DataRecordMatch pRecord,
                                                                    final BaseModuleStep pBaseModuleStep) {
        return pRecord.getMatchResults().stream()
                .map(sourceResult -> {
                    // A source with no record in this match contributes an empty child source, so
                    // the child match still lists that source name.
                    List<DataRecord> childRecords = new ArrayList<>();
                    if (sourceResult.record() != null) {
                        childRecords = sourceResult.record().getChildRecordsByStepCode(pBaseModuleStep.getCode());
                    }

                    return new DataRecordSource(sourceResult.source(), childRecords);
                })
                .toList();
    }

    protected DataRecordMatch createDefaultRecordMatch() {
        // Every match is created with all input source names, including sources that end up with
        // no record.
        return new DataRecordMatch(mInputRecordSources.stream().map(DataRecordSource::name).toList());
    }
    //endregion

    //region Private Methods

    protected void findAndAddChildMatches(final DataRecord pRecord,
                                          final DataRecordMatch pMatchResult) {
        // This recurses through the step tree and stops at steps without sub-steps. A new matcher
        // per child step keeps child results out of this matcher's mRecordMatches.
        if (FlexCommonUtils.isNotEmpty(pRecord.getStep().getSubSteps())) {
            pRecord.getStep().getSubSteps().forEach(childStep -> {

                // Collect the child results of each parent result and call this very same process on each of them
                // as each child step also has its own child steps. Will keep drilling down until there are no more
                // child steps.
                final DataRecordsMatcher childMatcher = new DataRecordsMatcher(getChildCompareSourcesFromRecord(pMatchResult, childStep)); //NOSONAR
                final List<DataRecordMatch> childResults = childMatcher.match();

                pMatchResult.addChildMatches(childStep, childResults);
            });
        }
    }

    private List<IDataRecordMatcher> getMatchers() {
        // A fresh mutable list is built on every call because the matching loop removes entries as
        // it uses them.
        return new ArrayList<>(List.of(
                new PrimaryRecordMatcher(),
                new SecondaryRecordMatcher(),
                new TertiaryRecordMatcher(),
                new CharRangeRecordMatcher(),
                new NumRangeRecordMatcher(),
                new DateRangeRecordMatcher()
        ));
    }
    //endregion
}
