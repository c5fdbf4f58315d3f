/*
 * Base type for the filter operators. Each subclass adds conditions for one attribute index to a
 * FlexDBQueryCriteria through one of three entry points: one for a list of values, one for a
 * single value and one for no value. Each joins its conditions with and or with or, as
 * FilterJoinEnum says. The shared helper turns a value list into strings for the text-matching
 * calls.
 */
package jaltenix.core.dataaccess.graphql.reflectionschema.filter.type;

import jaltenix.core.dataaccess.graphql.schema.enums.FilterJoinEnum;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class WhereType {

    public abstract void parseMultipleValues(List<Serializable> pValues, FlexDBQueryCriteria pCriteria, FilterJoinEnum pJoinEnum, Integer pAttributeIndex);

    public abstract void parseSingleValue(Serializable pValue, FlexDBQueryCriteria pCriteria, FilterJoinEnum pJoinEnum, Integer pAttributeIndex);

    public abstract void parseNoValues(FlexDBQueryCriteria pCriteria, FilterJoinEnum pJoinEnum, Integer pAttributeIndex);

    /**
     * Converts each element with String.valueOf, keeping order and length: [5, null, "a"] gives
     * {"5", "null", "a"}, and an empty list gives an empty array.
     */
    protected String[] stringArray(List<Serializable> pValues) {
        List<String> strList = new ArrayList<>();
        for (Serializable v : pValues) {
            strList.add(String.valueOf(v));
        }
        return strList.toArray(new String[]{});
    }

}
