/*
 * Builds ends-with conditions on one attribute. A list becomes one multi-value call, with every
 * value turned to a string by stringArray, and a single value becomes one call. No-value input
 * adds nothing.
 */
package jaltenix.core.dataaccess.graphql.reflectionschema.filter.type;

import jaltenix.core.dataaccess.graphql.schema.enums.FilterJoinEnum;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class EndsWithWhereType extends WhereType {

    @Override
    public void parseMultipleValues(List<Serializable> pValues, FlexDBQueryCriteria pCriteria, FilterJoinEnum pJoinEnum, Integer pAttributeIndex) {
        if (pJoinEnum == FilterJoinEnum.and) {
            pCriteria.andEndsWithMultiValue(pAttributeIndex, stringArray(pValues));
        } else {
            pCriteria.orEndsWithMultiValue(pAttributeIndex, stringArray(pValues));
        }
    }

    @Override
    public void parseSingleValue(Serializable pValue, FlexDBQueryCriteria pCriteria, FilterJoinEnum pJoinEnum, Integer pAttributeIndex) {
        if (pJoinEnum == FilterJoinEnum.and) {
            // The single value is turned into its string form, as in the multi-value case.
            pCriteria.andEndsWith(pAttributeIndex, Objects.toString(pValue, null));
        } else {
            // Objects.toString with a null default keeps a null value as null here, rather than
            // the text "null" that stringArray would give in the list case.
            pCriteria.orEndsWith(pAttributeIndex, Objects.toString(pValue, null));
        }
    }

    @Override
    public void parseNoValues(FlexDBQueryCriteria pCriteria, FilterJoinEnum pJoinEnum, Integer pAttributeIndex) {

    }
    
}
