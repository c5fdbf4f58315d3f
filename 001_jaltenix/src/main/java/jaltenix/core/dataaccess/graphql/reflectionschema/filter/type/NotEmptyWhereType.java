/*
 * Adds a not-blank test for a filter that carries no value. Only parseNoValues does anything,
 * joining the test with and or with or as pJoinEnum says; the two value-taking methods leave the
 * criteria unchanged.
 */
package jaltenix.core.dataaccess.graphql.reflectionschema.filter.type;

import jaltenix.core.dataaccess.graphql.schema.enums.FilterJoinEnum;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;

import java.io.Serializable;
import java.util.List;

public class NotEmptyWhereType extends WhereType {

    @Override
    public void parseMultipleValues(List<Serializable> pValues, FlexDBQueryCriteria pCriteria, FilterJoinEnum pJoinEnum, Integer pAttributeIndex) {

    }

    @Override
    public void parseSingleValue(Serializable pValue, FlexDBQueryCriteria pCriteria, FilterJoinEnum pJoinEnum, Integer pAttributeIndex) {

    }

    @Override
    public void parseNoValues(FlexDBQueryCriteria pCriteria, FilterJoinEnum pJoinEnum, Integer pAttributeIndex) {
        // Any join other than and, null included, takes the or branch.
        if (pJoinEnum == FilterJoinEnum.and) {
            pCriteria.andIsNotBlank(pAttributeIndex);
        } else {
            pCriteria.orIsNotBlank(pAttributeIndex);
        }
    }

}
