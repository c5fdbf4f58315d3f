/*
 * Turns a two-value filter into a range test on one attribute: the first value goes to an
 * on-or-after call and the second to an on-or-before call. A single value or no value adds nothing
 * to the criteria.
 */
package jaltenix.core.dataaccess.graphql.reflectionschema.filter.type;

import jaltenix.core.dataaccess.graphql.schema.enums.FilterJoinEnum;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;

import java.io.Serializable;
import java.util.List;

public class BetweenWhereType extends WhereType {

    @Override
    public void parseMultipleValues(List<Serializable> pValues, FlexDBQueryCriteria pCriteria, FilterJoinEnum pJoinEnum, Integer pAttributeIndex) {
        if (pJoinEnum == FilterJoinEnum.and) {
            pCriteria.andOnOrAfter(pAttributeIndex, pValues.get(0));
            pCriteria.andOnOrBefore(pAttributeIndex, pValues.get(1));
        } else {
            // For or, both bounds sit in one group opened with orStartParentheses, so the group as
            // a whole is or-joined while the bounds inside it are and-joined; endParentheses
            // closes the group opened here.
            pCriteria.orStartParentheses();
            pCriteria.orOnOrAfter(pAttributeIndex, pValues.get(0));
            pCriteria.andOnOrBefore(pAttributeIndex, pValues.get(1));
            pCriteria.endParentheses();
        }
    }

    @Override
    public void parseSingleValue(Serializable pValue, FlexDBQueryCriteria pCriteria, FilterJoinEnum pJoinEnum, Integer pAttributeIndex) {

    }

    @Override
    public void parseNoValues(FlexDBQueryCriteria pCriteria, FilterJoinEnum pJoinEnum, Integer pAttributeIndex) {

    }

}
