/*
 * Wraps one row of the key flexfield segment metadata query as a map keyed by the query's
 * upper-case column names, and exposes each column through a typed getter.
 * KeyFlexFieldSpecificTypeProcess builds one instance per fetched row by passing the row map to
 * the constructor, then reads the structure number, column name, prompt and validation type.
 */
package jaltenix.css.oracle.cloud.applicationSpecific.keyflexfield;

import java.io.Serial;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class KeyFlexFieldStructureSegment implements Serializable {
    /**
     * These keys must match the upper-case column names in the row map. A key that is missing from
     * the map makes its getter return null.
     */
    public static final String STRUCTURE_INSTANCE_NUMBER = "STRUCTURE_INSTANCE_NUMBER";
    public static final String COLUMN_NAME = "COLUMN_NAME";
    public static final String PROMPT = "PROMPT";
    public static final String VALUE_COLUMN_NAME = "VALUE_COLUMN_NAME";
    public static final String FROM_CLAUSE = "FROM_CLAUSE";
    public static final String WHERE_CLAUSE = "WHERE_CLAUSE";
    public static final String ID_COLUMN_NAME = "ID_COLUMN_NAME";
    public static final String DESCRIPTION_COLUMN_NAME = "DESCRIPTION_COLUMN_NAME";
    public static final String VALIDATION_TYPE = "VALIDATION_TYPE";
    public static final String MAXIMUM_LENGTH = "MAXIMUM_LENGTH";
    public static final String ZERO_FILL_FLAG = "ZERO_FILL_FLAG";
    public static final String VALUE_SET_CODE = "VALUE_SET_CODE";

    @Serial
    private static final long serialVersionUID = 570229665474206294L;

    /**
     * Package-private field. The default empty map is always replaced by the constructor argument,
     * which is stored by reference, so serializing a segment requires that map and its values to
     * be serializable.
     */
    Map<String, Object> mKeyFlexFieldStructureSegmentFields = new HashMap<>();

    /**
     * Constructs a StructureSegment with given fields.
     * @param pKeyFlexFieldStructureSegmentFields Map with Record fields.
     */
    public KeyFlexFieldStructureSegment(Map<String, Object> pKeyFlexFieldStructureSegmentFields) {
        mKeyFlexFieldStructureSegmentFields = pKeyFlexFieldStructureSegmentFields;
    }

    /**
     * Each getter casts its value to String, so a column that arrives in the map as another type
     * throws ClassCastException.
     */
    public String getStructureInstanceNumber() {
        return (String) mKeyFlexFieldStructureSegmentFields.get(STRUCTURE_INSTANCE_NUMBER);
    }

    public String getColumnName() {
        return (String) mKeyFlexFieldStructureSegmentFields.get(COLUMN_NAME);
    }

    public String getPrompt() {
        return (String) mKeyFlexFieldStructureSegmentFields.get(PROMPT);
    }

    public String getValueColumnName() {
        return (String) mKeyFlexFieldStructureSegmentFields.get(VALUE_COLUMN_NAME);
    }

    public String getFromClause() {
        return (String) mKeyFlexFieldStructureSegmentFields.get(FROM_CLAUSE);
    }

    public String getWhereClause() {
        return (String) mKeyFlexFieldStructureSegmentFields.get(WHERE_CLAUSE);
    }

    public String getIdColumnName() {
        return (String) mKeyFlexFieldStructureSegmentFields.get(ID_COLUMN_NAME);
    }

    public String getDescriptionColumnName() {
        return (String) mKeyFlexFieldStructureSegmentFields.get(DESCRIPTION_COLUMN_NAME);
    }

    public String getValidationType() {
        return (String) mKeyFlexFieldStructureSegmentFields.get(VALIDATION_TYPE);
    }

    public String getMaximumLength() {
        return (String) mKeyFlexFieldStructureSegmentFields.get(MAXIMUM_LENGTH);
    }

    public String getZeroFillFlag() {
        return (String) mKeyFlexFieldStructureSegmentFields.get(ZERO_FILL_FLAG);
    }

    public String getValueSetCode() {
        return (String) mKeyFlexFieldStructureSegmentFields.get(VALUE_SET_CODE);
    }
}
