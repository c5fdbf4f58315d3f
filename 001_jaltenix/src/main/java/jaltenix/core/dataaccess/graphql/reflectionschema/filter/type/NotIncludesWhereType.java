/*
 * Builds does-not-contain conditions that also accept blanks. Each test sits in a parenthesised
 * group whose opening join follows pJoinEnum, with a blank test or-joined inside. A list is
 * converted by stringArray and a single value is cast to String. No-value input adds nothing.
 */
package jaltenix.core.dataaccess.graphql.reflectionschema.filter.type;

import jaltenix.core.dataaccess.graphql.schema.enums.FilterJoinEnum;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;

import java.io.Serializable;
import java.util.List;

public class NotIncludesWhereType extends WhereType {

    @Override
    public void parseMultipleValues(List<Serializable> pValues, FlexDBQueryCriteria pCriteria, FilterJoinEnum pJoinEnum, Integer pAttributeIndex) {
        if (pJoinEnum == FilterJoinEnum.and) {
            pCriteria.andStartParentheses();
            pCriteria.andNotLikeMultiValue(pAttributeIndex, stringArray(pValues));
        } else {
            pCriteria.orStartParentheses();
            pCriteria.orNotLikeMultiValue(pAttributeIndex, stringArray(pValues));
        }
        // blank values also count as not including the text
        pCriteria.orIsBlank(pAttributeIndex);
        pCriteria.endParentheses();
    }

    @Override
    public void parseSingleValue(Serializable pValue, FlexDBQueryCriteria pCriteria, FilterJoinEnum pJoinEnum, Integer pAttributeIndex) {
        if (pJoinEnum == FilterJoinEnum.and) {
            pCriteria.andStartParentheses();
            pCriteria.andNotLike(pAttributeIndex, (String) pValue);
        } else {
            pCriteria.orStartParentheses();
            pCriteria.orNotLike(pAttributeIndex, (String) pValue);
        }
        pCriteria.orIsBlank(pAttributeIndex);
        pCriteria.endParentheses();
    }

    @Override
    public void parseNoValues(FlexDBQueryCriteria pCriteria, FilterJoinEnum pJoinEnum, Integer pAttributeIndex) {

    }

}
