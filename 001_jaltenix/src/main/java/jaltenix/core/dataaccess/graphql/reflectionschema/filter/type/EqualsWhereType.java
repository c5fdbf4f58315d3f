/*
 * Builds exact-match conditions on one attribute. A list of values becomes one IN call over all of
 * them, and a single value becomes one equal call. No-value input adds nothing.
 */
package jaltenix.core.dataaccess.graphql.reflectionschema.filter.type;

import jaltenix.core.dataaccess.graphql.schema.enums.FilterJoinEnum;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;

import java.io.Serializable;
import java.util.List;

public class EqualsWhereType extends WhereType {

    @Override
    public void parseMultipleValues(List<Serializable> pValues, FlexDBQueryCriteria pCriteria, FilterJoinEnum pJoinEnum, Integer pAttributeIndex) {
        if (pJoinEnum == FilterJoinEnum.and) {
            pCriteria.andIN(pAttributeIndex, pValues.toArray());
        } else {
            pCriteria.orIN(pAttributeIndex, pValues.toArray());
        }
    }

    @Override
    public void parseSingleValue(Serializable pValue, FlexDBQueryCriteria pCriteria, FilterJoinEnum pJoinEnum, Integer pAttributeIndex) {
        if (pJoinEnum == FilterJoinEnum.and) {
            pCriteria.andEqual(pAttributeIndex, pValue);
        } else {
            pCriteria.orEqual(pAttributeIndex, pValue);
        }
    }

    @Override
    public void parseNoValues(FlexDBQueryCriteria pCriteria, FilterJoinEnum pJoinEnum, Integer pAttributeIndex) {

    }

}
