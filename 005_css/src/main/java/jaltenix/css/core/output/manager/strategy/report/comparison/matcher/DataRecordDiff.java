/*
 * Compares one record per source field by field and reports, for each field name, whether the
 * values differ in data or only in whitespace. diff() takes field names from the first source that
 * has a record, gathers that field from every source (null where a source has no record), and
 * getFieldDiffResult sorts the distinct values into a result or null. Fields with no difference
 * are left out of the returned map.
 */
package jaltenix.css.core.output.manager.strategy.report.comparison.matcher;

import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.DataRecordMatch.DataRecordMatchResult;
import jaltenix.css.core.process.datafetching.DataRecord.DataRecordField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

public class DataRecordDiff {

    public enum FieldDiffType {
        DATA_DIFF,
        WHITESPACE_DIFF;
    }

    /**
     * count is the number of distinct values minus one, so two differing sources give 1.
     */
    public record FieldDiffResult( FieldDiffType type, Integer count){}

    private final Collection<DataRecordMatchResult> mResults;

    DataRecordDiff( Collection<DataRecordMatchResult> pResults ){
        mResults = pResults;
    }

    @SuppressWarnings( "boxing" )
    public Map<String, FieldDiffResult> diff(){
        Map<String, FieldDiffResult> output = new HashMap<>();

        ArrayList<DataRecordMatchResult> workingResults = new ArrayList<>( mResults );

        // At least one source must have a record; if none does, or mResults is empty, orElseThrow
        // raises NoSuchElementException.
        DataRecordMatchResult firstNonNullMatch = workingResults.stream().filter( res -> res.record() != null ).findFirst().orElseThrow();
            
        // Only fields of the first non-null record that have a definition and a name are compared,
        // so a field present only in a later record is never reported.
        firstNonNullMatch.record().getRecordFields().stream().filter( f -> f.getFieldDef() != null && f.getFieldDef().getName() != null )

            .forEach( field -> {  

                // The list keeps the order of mResults; a source without a record contributes
                // null.
                List<DataRecordField> sourceFields = workingResults.stream()
                    .map( r -> { 
                        if( r.record() != null ){
                            return r.record().getRecordField( field.name() );
                        }
                        return null;
                    } ).toList();

                FieldDiffResult result = getFieldDiffResult( sourceFields );
                if( result != null ){
                    output.put( field.name(), result );
                }
            } );

        return output;
    }

    @Nullable
    private FieldDiffResult getFieldDiffResult( List<DataRecordField> pSourceFields ){

        // A missing record or field counts as "", so it differs from any non-empty value. Example:
        // "a", "a " and a missing record give {"a", "a ", ""}, size 3.
        Set<String> valueSet = pSourceFields.stream().map( f -> f == null ? "" : f.getStringValue() ).collect( Collectors.toSet() );
        if( valueSet.size() > 1 ){

            //ignore history fields
            if( pSourceFields.stream().anyMatch( f -> f != null && f.getFieldDef() != null && f.getFieldDef().isHistoryField() ) ){
                return null;
            }

            // Removing all whitespace decides the type: {"a b", "ab"} becomes {"ab"}, a
            // WHITESPACE_DIFF with count 1, while {"a", "a ", ""} becomes {"a", ""}, a DATA_DIFF
            // with count 2.
            if( valueSet.stream().map( v -> v.replaceAll( "\\s", "" ) ).collect( Collectors.toSet() ).size() > 1 ){
                return new FieldDiffResult( FieldDiffType.DATA_DIFF, valueSet.size() - 1 );
            }
            else {
                return new FieldDiffResult( FieldDiffType.WHITESPACE_DIFF, valueSet.size() - 1 );
            }
        }
        return null;
    }
}
