/*
 * Wraps one descriptive flexfield basic info row, held as a map from column alias to value. Each
 * getter reads its constant's key and casts the value to String, so the row must hold strings
 * there; an absent key gives null. Some keys, such as DELIMITER, have no getter here.
 */
package jaltenix.css.oracle.cloud.applicationSpecific.descriptiveflexfield;

import java.io.Serial;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The basic info row of a descriptive flexfield, keyed by the upper-case column aliases listed
 * below.
 */
public class DescriptiveFlexFieldBasicInfo implements Serializable {
    public static final String DEPLOYMENT_STATUS = "DEPLOYMENT_STATUS";
    public static final String DESCRIPTIVE_FLEXFIELD_CODE = "DESCRIPTIVE_FLEXFIELD_CODE";
    public static final String DELIMITER = "DELIMITER";
    public static final String APPLICATION_SHORT_NAME = "APPLICATION_SHORT_NAME";
    public static final String APPLICATION_ID = "APPLICATION_ID";
    public static final String CONTEXT_PROMPT = "CONTEXT_PROMPT";
    public static final String IS_CONTEXT_VISIBLE = "IS_CONTEXT_VISIBLE";
    public static final String CONTEXT_DB_COLUMN = "CONTEXT_DB_COLUMN";
    public static final String HAS_CONTEXT_SEGMENT = "HAS_CONTEXT_SEGMENT";

    @Serial
    private static final long serialVersionUID = -2209581046385871632L;

    /**
     * Has package access. The constructor replaces this initial empty map with the caller's map
     * itself, not a copy, so later changes to that map show through the getters.
     */
    Map<String, Object> mDescriptiveFlexFieldBasicInfoFields = new HashMap<>();

    /**
     * Constructs the basic info with given fields.
     * @param pDescriptiveFlexFieldBasicInfoFields Map with Record fields.
     */
    public DescriptiveFlexFieldBasicInfo(Map<String, Object> pDescriptiveFlexFieldBasicInfoFields) {
        // A null map is stored as given, and each getter then throws NullPointerException.
        mDescriptiveFlexFieldBasicInfoFields = pDescriptiveFlexFieldBasicInfoFields;
    }

    /**
     * The cast throws ClassCastException if the row holds a number here rather than a string.
     */
    public String getApplicationId() {
        return (String) mDescriptiveFlexFieldBasicInfoFields.get(APPLICATION_ID);
    }

    public String getIsContextVisible() {
        return (String) mDescriptiveFlexFieldBasicInfoFields.get(IS_CONTEXT_VISIBLE);
    }

    public String getContextPrompt() {
        return (String) mDescriptiveFlexFieldBasicInfoFields.get(CONTEXT_PROMPT);
    }

    public String getContextDbColumn() {
        return (String) mDescriptiveFlexFieldBasicInfoFields.get(CONTEXT_DB_COLUMN);
    }
}
