/*
 * Holds one matched row across sources, mapping each source name in insertion order to its record
 * or null, with the first source treated as primary. Field diffs come lazily from DataRecordDiff
 * and are cached until putResult replaces a record. Child matches are stored per step so that
 * nested records can be compared level by level.
 */
package jaltenix.css.core.output.manager.strategy.report.comparison.matcher;

import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.DataRecordDiff.FieldDiffResult;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.process.datafetching.DataRecord.DataRecordField;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

public class DataRecordMatch {

    public record DataRecordMatchResult ( String source, @Nullable DataRecord record ){}

    private BaseModuleStep mBaseModuleStep;
    private final LinkedHashMap<String, DataRecordMatchResult> mMatchResults;
    private Map<String, FieldDiffResult> mDiffResults;
    private Map<BaseModuleStep, List<DataRecordMatch>> mChildMatches = new HashMap<>();

    public DataRecordMatch( List<String> pSources ){

        // Every source starts with a null record. A repeated name keeps its first slot, and the
        // order of pSources decides which source is primary.
        mMatchResults = pSources.stream().collect( Collectors.toMap( 
                s -> s, 
                s -> new DataRecordMatchResult( s, null), 
                (a, b)->a, 
                LinkedHashMap::new 
        ) );
    }

    public void putResult( String pSource, DataRecord pResult ){
        mMatchResults.put( pSource, new DataRecordMatchResult( pSource, pResult ) );
        // Clears the cached diff so the next getDiffResults recomputes it with the new record.
        mDiffResults = null;
    }

    public boolean hasChildren(){
        return mMatchResults.values().stream().anyMatch( rec -> rec.record() != null && rec.record().hasChildRecords() );
    }

    public BaseModuleStep getBaseModuleStep(){

        // Cached after the first lookup and not reset by putResult. It throws if every record is
        // null.
        if( mBaseModuleStep == null ){

            //use the step of the first non-null record
            mBaseModuleStep = mMatchResults.values().stream().filter( r -> r.record() != null ).map( r -> r.record().getStep() ).findFirst()
                .orElseThrow( () -> new FlexRuntimeException( "No base module step found in compare record" ) );
        }
        return mBaseModuleStep;
    }

    public DataRecordMatchResult getPrimarySourceResult(){
        // Returns the first inserted source; with no sources, next() throws
        // NoSuchElementException.
        return mMatchResults.entrySet().iterator().next().getValue();
    }

    public List<DataRecordMatchResult> getMatchResults(){
        // Returns a new list, so changes the caller makes do not reach mMatchResults.
        return new ArrayList<>( mMatchResults.values().stream().toList() );
    }

    public LinkedHashMap<String, DataRecordField> getSourceFields( String pFieldName ) {

        LinkedHashMap<String, DataRecordField> field = new LinkedHashMap<>();

        mMatchResults.forEach( (key, value) -> {
            DataRecord sourceRecord = value.record();
            // Every source gets an entry, null when it has no record or lacks the field.
            field.put( key, sourceRecord == null ? null : sourceRecord.getRecordField( pFieldName ) );
        } );

        return field;
    }

    public Map<String, FieldDiffResult> getDiffResults(){

        if( mDiffResults == null ){

            DataRecordDiff diff = new DataRecordDiff( mMatchResults.values() );  
            mDiffResults = diff.diff();
        }

        return mDiffResults;
    }

    public void addChildMatches( BaseModuleStep pStep, List<DataRecordMatch> pMatches ){
        mChildMatches.put( pStep, pMatches );
    }

    public Map<BaseModuleStep, List<DataRecordMatch>> getChildMatches(){
        return mChildMatches;
    }

    public boolean hasRecordDifference(){
        // Whitespace-only differences also count as a record difference.
        return !getDiffResults().isEmpty();
    }

    public boolean isRecordDeficient(){
        // True when at least one source has no record for this row.
        return mMatchResults.values().stream().anyMatch( r -> r.record() == null );
    }
}
