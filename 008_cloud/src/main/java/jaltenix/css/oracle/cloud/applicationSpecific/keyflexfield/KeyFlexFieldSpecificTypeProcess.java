/*
 * Builds an Oracle SQL expression that turns a key flexfield's structure column into a readable,
 * multi-line label of its segments. getSelectSql first runs a metadata query through the injected
 * fetch function and groups the returned segment rows by structure instance number.
 * getDecodeStatement then turns those groups into one decode(...) with a branch per structure. The
 * flexfield code, alias, structure column and replacement tokens are fixed at construction and
 * shared by both steps, and each call to getSelectSql queries the metadata again.
 */
package jaltenix.css.oracle.cloud.applicationSpecific.keyflexfield;

import jaltenix.css.oracle.cloud.environment.bi.FusionSQLEncoder;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Stream;

public class KeyFlexFieldSpecificTypeProcess {
    private static final FlexLogger LOG = FlexLogger.getLogger(KeyFlexFieldSpecificTypeProcess.class.getName());

    /**
     * Takes encoded SQL and a row mapper and returns a stream of mapped rows; a null result is
     * accepted and read as no rows.
     */
    private final BiFunction<String, Function<Map<String, Object>, ? extends Serializable>,
            Stream<? extends Serializable>> mFetchDataForSqlFunction;
    /**
     * Only the ":Language" entry is read here, and its value is placed into the metadata query as
     * given, with no quotes added around it.
     */
    private final Map<String, String> mReplacementTokens;
    private final String mFlexFieldCode;
    /**
     * The alias prefixes each segment column in the generated SQL, and the structure column picks
     * which decode branch applies; neither is escaped when inserted.
     */
    private final String mAlias;
    private final String mStructureColumn;

    public KeyFlexFieldSpecificTypeProcess(
            BiFunction<String, Function<Map<String, Object>, ? extends Serializable>, Stream<? extends Serializable>> pFetchDataForSqlFunction,
            String pFlexFieldCode,
            String pAlias,
            String pStructureColumn,
            Map<String, String> pReplacementTokens
    ) {
        mFetchDataForSqlFunction = pFetchDataForSqlFunction;
        mFlexFieldCode = pFlexFieldCode;
        mAlias = pAlias;
        mStructureColumn = pStructureColumn;
        mReplacementTokens = pReplacementTokens;
    }

    public String getSelectSql() {
        String methodName = "getSelectSql";
        LOG.logFinestEntering(methodName);

        String selectSql = "";
        Map<String, List<KeyFlexFieldStructureSegment>> structureSegmentsMap = getStructureSegmentsMap();

        selectSql = getDecodeStatement(structureSegmentsMap);

        LOG.logFinestExiting(methodName, selectSql);
        return selectSql;
    }

    private Map<String, List<KeyFlexFieldStructureSegment>> getStructureSegmentsMap() {
        Map<String, List<KeyFlexFieldStructureSegment>> result = new HashMap<>();
        try {
            String sql = getKeyFlexFieldStructureSegmentSql();
            // The SQL is encoded for the BI parameter before the fetch function sees it, and each
            // row map becomes a segment through its constructor. The cast is unchecked, so the
            // function must yield segments.
            Stream<KeyFlexFieldStructureSegment> segments = (Stream<KeyFlexFieldStructureSegment>) mFetchDataForSqlFunction.apply(FusionSQLEncoder.convertSqlForBiParameter(sql), KeyFlexFieldStructureSegment::new);
            // A null stream is treated as "no segments", which leaves only the raw structure
            // column as the result.
            if(segments != null){
                // Groups segments by structure instance number. Within a group, segments keep
                // stream order, which the query sorts by segment sequence number.
                segments.forEach(segment ->
                        result.computeIfAbsent(segment.getStructureInstanceNumber(), key -> new ArrayList<>()).add(segment));
            }
            return result;
        } catch (Exception e) {
            // Any failure, including one raised inside the fetch function, reaches the caller as
            // an unchecked FlexRuntimeException.
            throw new FlexRuntimeException(e);
        }
    }

    private String getKeyFlexFieldStructureSegmentSql() {
        // Selects the enabled segments of every structure instance of the flexfield, with their
        // prompt in the token's language and their value set details. The (+) outer joins keep
        // segments that have no value set.
        return """
                SELECT fksi.structure_instance_number
                    ,      fkseg.column_name
                    ,      fksegt.prompt
                    ,      fvvte.value_column_name
                    ,      fvvte.from_clause
                    ,      fvvte.where_clause
                    ,      fvvte.id_column_name
                    ,      fvvte.description_column_name
                    ,      fvvs.validation_type
                    ,      fvvs.maximum_length
                    ,      decode(fvvs.zero_fill_flag,'Y','Yes','N','No',null,'No',fvvs.zero_fill_flag) zero_fill_flag
                    ,      fvvs.value_set_code
                FROM   fnd_vs_value_sets      fvvs
                    ,      fnd_vs_vt_table_ext   fvvte
                    ,      fnd_kf_segment_instances  fksegi
                    ,      fnd_kf_segments_tl        fksegt
                    ,      fnd_kf_segments_b         fkseg
                    ,      fnd_kf_str_instances_b     fksi
                    ,      fnd_kf_structures_b       fks
                WHERE  fks.key_flexfield_code = '%s'
                    AND    fksi.structure_id = fks.structure_id
                    AND    fkseg.structure_id = fks.structure_id
                    AND    fkseg.enabled_flag = 'Y'
                    AND    fksegt.structure_id = fkseg.structure_id
                    AND    fksegt.segment_code = fkseg.segment_code
                    AND    fksegt.language = %s
                    AND    fksegi.structure_instance_id = fksi.structure_instance_id
                    AND    fksegi.segment_code = fkseg.segment_code
                    AND    fvvs.value_set_id(+) = fksegi.value_set_id
                    AND    fvvte.value_set_id(+) = fvvs.value_set_id
                    ORDER BY fksi.structure_instance_number, fkseg.sequence_number
                """.formatted(
                    escapeSqlLiteral(mFlexFieldCode),
                    mReplacementTokens.get(":Language")
        );
    }

    private static String escapeSqlLiteral(String pValue) {
        // Doubles each single quote, so O'Neil becomes O''Neil; null passes through as null.
        return pValue == null ? null : pValue.replace("'", "''");
    }

    private String getDecodeStatement(Map<String, List<KeyFlexFieldStructureSegment>> pStructureSegmentsMap) {
        String methodName = "getDecodeStatement";
        LOG.logFinestEntering(methodName, pStructureSegmentsMap);
        // With no segments there is nothing to decode, so the plain structure column is returned
        // unchanged.
        if (pStructureSegmentsMap.isEmpty()) {
            LOG.logFinestExiting(methodName, mStructureColumn);
            return mStructureColumn;
        }
        StringBuilder sb = new StringBuilder(String.format("decode(%s", mStructureColumn));
        // Branch order follows HashMap iteration rather than query order. This is harmless because
        // each structure key appears only once in the decode.
        for (Map.Entry<String, List<KeyFlexFieldStructureSegment>> structure: pStructureSegmentsMap.entrySet()) {
            sb.append(", ");
            sb.append(String.format("'%s'", escapeSqlLiteral(structure.getKey())));
            sb.append(", ");
            // For structure '101' with prompts Company and Dept on columns SEGMENT1 and SEGMENT2
            // and alias t, this branch becomes 'Company: ' || t.SEGMENT1 || chr(10) || 'Dept: ' ||
            // t.SEGMENT2, one line per segment.
            for (int segmentIndex = 0; segmentIndex < structure.getValue().size(); segmentIndex++) {
                if (segmentIndex > 0) {
                    sb.append(" || ");
                    sb.append("chr(10)");
                    sb.append(" || ");
                }
                KeyFlexFieldStructureSegment segment = structure.getValue().get(segmentIndex);
                if (Objects.equals("TABLE", segment.getValidationType())) {
                    sb.append("'Placeholder'");
                } else {
                    sb.append(String.format("'%s: ' || %s.%s", escapeSqlLiteral(segment.getPrompt()), mAlias, segment.getColumnName()));
                }
            }
        }
        // The structure column is also the decode default, so a value that matches no structure is
        // shown as itself.
        sb.append(String.format(", %s)", mStructureColumn));
        LOG.logFinestExiting(methodName, sb.toString());
        return sb.toString();
    }
}
