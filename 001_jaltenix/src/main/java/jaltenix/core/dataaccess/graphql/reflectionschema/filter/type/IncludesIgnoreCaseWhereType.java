/*
 * Builds case-ignoring like tests on one attribute. A list becomes one multi-value call with its
 * values converted by stringArray, and a single value is cast to String for one call. No-value
 * input adds nothing.
 */
package jaltenix.core.dataaccess.graphql.reflectionschema.filter.type;

import jaltenix.core.dataaccess.graphql.schema.enums.FilterJoinEnum;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;

import java.io.Serializable;
import java.util.List;

public class IncludesIgnoreCaseWhereType extends WhereType {

    @Override
    public void parseMultipleValues(List<Serializable> pValues, FlexDBQueryCriteria pCriteria, FilterJoinEnum pJoinEnum, Integer pAttributeIndex) {
        if (pJoinEnum == FilterJoinEnum.and) {
            pCriteria.andLikeIgnoreCaseMultiValue(pAttributeIndex, stringArray(pValues));
        } else {
            pCriteria.orLikeIgnoreCaseMultiValue(pAttributeIndex, stringArray(pValues));
        }
    }

    @Override
    public void parseSingleValue(Serializable pValue, FlexDBQueryCriteria pCriteria, FilterJoinEnum pJoinEnum, Integer pAttributeIndex) {
        if (pJoinEnum == FilterJoinEnum.and) {
            pCriteria.andLikeIgnoreCase(pAttributeIndex, (String) pValue);
        } else {
            pCriteria.orLikeIgnoreCase(pAttributeIndex, (String) pValue);
        }
    }

    @Override
    public void parseNoValues(FlexDBQueryCriteria pCriteria, FilterJoinEnum pJoinEnum, Integer pAttributeIndex) {

    }

}
