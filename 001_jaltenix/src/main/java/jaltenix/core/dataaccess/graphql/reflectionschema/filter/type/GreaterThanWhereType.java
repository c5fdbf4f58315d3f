/*
 * Builds a strictly-greater test for one value. A Timestamp goes to the after call and any other
 * value to the GT call. List and no-value input add nothing.
 */
package jaltenix.core.dataaccess.graphql.reflectionschema.filter.type;

import jaltenix.core.dataaccess.graphql.schema.enums.FilterJoinEnum;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.List;

public class GreaterThanWhereType extends WhereType {

    @Override
    public void parseMultipleValues(List<Serializable> pValues, FlexDBQueryCriteria pCriteria, FilterJoinEnum pJoinEnum, Integer pAttributeIndex) {

    }

    @Override
    public void parseSingleValue(Serializable pValue, FlexDBQueryCriteria pCriteria, FilterJoinEnum pJoinEnum, Integer pAttributeIndex) {
        if (pJoinEnum == FilterJoinEnum.and) {
            if (pValue instanceof Timestamp) {
                pCriteria.andAfter(pAttributeIndex, pValue);
            } else {
                pCriteria.andGT(pAttributeIndex, pValue);
            }
        } else {
            if (pValue instanceof Timestamp) {
                pCriteria.orAfter(pAttributeIndex, pValue);
            } else {
                pCriteria.orGT(pAttributeIndex, pValue);
            }
        }
    }

    @Override
    public void parseNoValues(FlexDBQueryCriteria pCriteria, FilterJoinEnum pJoinEnum, Integer pAttributeIndex) {

    }

}
