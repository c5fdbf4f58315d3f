/*
 * Builds not-equal conditions that also accept blanks. Each test sits in a parenthesised group
 * whose opening join follows pJoinEnum, with a blank test or-joined inside. A list uses a not-in
 * test and a single value a not-equal test. No-value input adds nothing.
 */
package jaltenix.core.dataaccess.graphql.reflectionschema.filter.type;

import jaltenix.core.dataaccess.graphql.schema.enums.FilterJoinEnum;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;

import java.io.Serializable;
import java.util.List;

public class NotEqualsWhereType extends WhereType {

    @Override
    public void parseMultipleValues(List<Serializable> pValues, FlexDBQueryCriteria pCriteria, FilterJoinEnum pJoinEnum, Integer pAttributeIndex) {
        if (pJoinEnum == FilterJoinEnum.and) {
            pCriteria.andStartParentheses();
            pCriteria.andNotIN(pAttributeIndex, pValues.toArray());
        } else {
            pCriteria.orStartParentheses();
            pCriteria.orNotIN(pAttributeIndex, pValues.toArray());
        }
        // blank values also count as not equal
        pCriteria.orIsBlank(pAttributeIndex);
        pCriteria.endParentheses();
    }

    @Override
    public void parseSingleValue(Serializable pValue, FlexDBQueryCriteria pCriteria, FilterJoinEnum pJoinEnum, Integer pAttributeIndex) {
        if (pJoinEnum == FilterJoinEnum.and) {
            pCriteria.andStartParentheses();
            pCriteria.andNotEqual(pAttributeIndex, pValue);
        } else {
            pCriteria.orStartParentheses();
            pCriteria.orNotEqual(pAttributeIndex, pValue);
        }
        pCriteria.orIsBlank(pAttributeIndex);
        pCriteria.endParentheses();
    }

    @Override
    public void parseNoValues(FlexDBQueryCriteria pCriteria, FilterJoinEnum pJoinEnum, Integer pAttributeIndex) {

    }

}
