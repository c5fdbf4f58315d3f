/*
 * Holds one segment row of a descriptive flexfield context, as a map from column alias to value.
 * The constants name the map keys, and each getter reads one of them and casts the value to
 * String. An absent key therefore gives null, and a non-string value throws ClassCastException.
 * The row covers the segment's placement (context code, column, visibility, prompt) and its value
 * set details (value and id columns, from and where clause, validation type, length, zero fill,
 * data type).
 */
package jaltenix.css.oracle.cloud.applicationSpecific.descriptiveflexfield;

import java.io.Serial;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One segment row from the descriptive flexfield context query, keyed by the upper-case column
 * aliases listed below.
 */
public class DescriptiveFlexFieldContextSegment implements Serializable {
    public static final String CONTEXT_CODE = "CONTEXT_CODE";
    public static final String COLUMN_NAME = "COLUMN_NAME";
    public static final String IS_VISIBLE = "IS_VISIBLE";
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
    public static final String VALUE_DATA_TYPE = "VALUE_DATA_TYPE";

    /**
     * Serializing an instance also serializes the map, which succeeds only if every value in it is
     * itself Serializable; the Object value type does not enforce that.
     */
    @Serial
    private static final long serialVersionUID = 3470339127409914785L;

    /**
     * Has package access. The constructor replaces this initial map with the caller's map without
     * copying it.
     */
    Map<String, Object> mDescriptiveFlexFieldContextSegmentFields = new HashMap<>();

    /**
     * Constructs a ContextSegment with given fields.
     * @param pDescriptiveFlexFieldContextSegmentFields Map with Record fields.
     */
    public DescriptiveFlexFieldContextSegment(Map<String, Object> pDescriptiveFlexFieldContextSegmentFields) {
        // A null map is kept, and each getter then throws NullPointerException.
        mDescriptiveFlexFieldContextSegmentFields = pDescriptiveFlexFieldContextSegmentFields;
    }

    public String getContextCode() {
        return (String) mDescriptiveFlexFieldContextSegmentFields.get(CONTEXT_CODE);
    }

    public String getColumnName() {
        return (String) mDescriptiveFlexFieldContextSegmentFields.get(COLUMN_NAME);
    }

    public String getIsVisible() {
        return (String) mDescriptiveFlexFieldContextSegmentFields.get(IS_VISIBLE);
    }

    public String getPrompt() {
        return (String) mDescriptiveFlexFieldContextSegmentFields.get(PROMPT);
    }

    /**
     * This getter and the next four return the value set's table details, read from the same row
     * as the segment's own columns.
     */
    public String getValueColumnName() {
        return (String) mDescriptiveFlexFieldContextSegmentFields.get(VALUE_COLUMN_NAME);
    }

    public String getFromClause() {
        return (String) mDescriptiveFlexFieldContextSegmentFields.get(FROM_CLAUSE);
    }

    public String getWhereClause() {
        return (String) mDescriptiveFlexFieldContextSegmentFields.get(WHERE_CLAUSE);
    }

    public String getIdColumnName() {
        return (String) mDescriptiveFlexFieldContextSegmentFields.get(ID_COLUMN_NAME);
    }

    public String getDescriptionColumnName() {
        return (String) mDescriptiveFlexFieldContextSegmentFields.get(DESCRIPTION_COLUMN_NAME);
    }

    /**
     * The validation type is returned as the raw stored string, with no check against known types.
     */
    public String getValidationType() {
        return (String) mDescriptiveFlexFieldContextSegmentFields.get(VALIDATION_TYPE);
    }

    /**
     * Even this length is read as a String, so the row must store it as text, not as a number.
     */
    public String getMaximumLength() {
        return (String) mDescriptiveFlexFieldContextSegmentFields.get(MAXIMUM_LENGTH);
    }

    public String getZeroFillFlag() {
        return (String) mDescriptiveFlexFieldContextSegmentFields.get(ZERO_FILL_FLAG);
    }

    /**
     * The value data type is returned as stored; any conversion is left to the caller.
     */
    public String getValueDataType() {
        return (String) mDescriptiveFlexFieldContextSegmentFields.get(VALUE_DATA_TYPE);
    }

    public String getValueSetCode() {
        return (String) mDescriptiveFlexFieldContextSegmentFields.get(VALUE_SET_CODE);
    }
}
