package jaltenix.css.core.output.manager.strategy.report.comparison.matcher;

import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.annotation.Nullable;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Matches records when each primary source name maps to its own list of sources. Each list runs
 * one comparison with the source of that name as primary, and all results land in a single shared
 * result map.
 */
public class PrimarySourceDataRecordsMatcher extends DataRecordsMatcher {
    private static final FlexLogger LOG = FlexLogger.getLogger(PrimarySourceDataRecordsMatcher.class.getName());

    //region Member Fields
    private LinkedHashMap<String, List<DataRecordSource>> mInputPrimarySourceRecordsMap = new LinkedHashMap<>();
    //endregion

    //region Constructors
    public PrimarySourceDataRecordsMatcher(LinkedHashMap<String, List<DataRecordSource>> pRecordSources) {
        // The parent's source list stays empty; this class keeps its own sources and overrides
        // match and createDefaultRecordMatch to use them.
        super(List.of());
        mInputPrimarySourceRecordsMap = pRecordSources;
    }
    //endregion

    @Override
    public List<DataRecordMatch> match() {
        final String methodName = "match";
        LOG.logFineEntering(methodName);

        mInputPrimarySourceRecordsMap.forEach((primarySourceName, sourcesData) -> {
            final AtomicReference<DataRecordSource> primarySource = new AtomicReference<>();
            final List<DataRecordSource> otherSources = new ArrayList<>();

            sourcesData.forEach(source -> {
                // If no source carries the primary name, primarySource stays null and
                // compareSources receives null.
                if (FlexCommonUtils.areEqual(primarySourceName, source.name())) {
                    primarySource.set(source);
                }
                else {
                    otherSources.add(source);
                }
            });

            // With the primary source and other sources now collected, run the comparison
            compareSources(primarySource.get(), otherSources);
        });

        final List<DataRecordMatch> results = new ArrayList<>(mRecordMatches.values());

        LOG.logFineExiting(methodName, results);
        return results;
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
    @Override
    protected Pair<String, DataRecord> getMatchingRecordFromOtherSource(DataRecord pRecord,
                                                                        DataRecordSource pSource,
                                                                        @Nullable Map<Serializable, List<DataRecord>> pPrimaryKeyIndex) {
        // After the normal match, the same record is also matched and removed from the matched
        // source's own primary list. This stops that record from reappearing as an unmatched
        // primary when its own list is processed. The result of this second lookup is discarded,
        // and no shared index is passed.
        Pair<String, DataRecord> result = super.getMatchingRecordFromOtherSource(pRecord, pSource, pPrimaryKeyIndex);

        List<DataRecordSource> otherSourcePrimarySourceData = mInputPrimarySourceRecordsMap.get(pSource.name());
        // Requires the map to hold an entry for every source name and that entry to contain the
        // source of the same name. Otherwise get returns null or orElseThrow throws.
        DataRecordSource otherSourcePrimaryDataSource = otherSourcePrimarySourceData.stream().filter(s -> s.name().equals(pSource.name())).findFirst().orElseThrow();
        findAndRemoveMatchingRecordInSource(pRecord, otherSourcePrimaryDataSource, null);

        return result;
    }

    @Override
    protected DataRecordMatch createDefaultRecordMatch() {
        // Result columns are the primary source names, in the map's insertion order.
        return new DataRecordMatch(new ArrayList<>(mInputPrimarySourceRecordsMap.keySet()));
    }
}
