/*
 * Builds equality tests that ignore case for text. Strings go to the case-ignoring equal or IN
 * calls, and any other value goes to the plain IN call. The list case picks its branch from the
 * first element only. No-value input adds nothing.
 */
package jaltenix.core.dataaccess.graphql.reflectionschema.filter.type;

import jaltenix.core.dataaccess.graphql.schema.enums.FilterJoinEnum;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;

import java.io.Serializable;
import java.util.List;

public class EqualsIgnoreCaseWhereType extends WhereType {

    @Override
    public void parseMultipleValues(List<Serializable> pValues, FlexDBQueryCriteria pCriteria, FilterJoinEnum pJoinEnum, Integer pAttributeIndex) {
        if (pJoinEnum == FilterJoinEnum.and) {
            if (pValues.get(0) instanceof String) {
                pCriteria.andINIgnoreCase(pAttributeIndex, stringArray(pValues));
            } else {
                pCriteria.andIN(pAttributeIndex, pValues.toArray());
            }
        } else {
            if (pValues.get(0) instanceof String) {
                pCriteria.orINIgnoreCase(pAttributeIndex, stringArray(pValues));
            } else {
                pCriteria.orIN(pAttributeIndex, pValues.toArray());
            }
        }
    }

    @Override
    public void parseSingleValue(Serializable pValue, FlexDBQueryCriteria pCriteria, FilterJoinEnum pJoinEnum, Integer pAttributeIndex) {
        if (pJoinEnum == FilterJoinEnum.and) {
            // Non-string values fall back to a plain IN match of one value, where case does not
            // apply.
            if (pValue instanceof String) {
                pCriteria.andEqualIgnoreCase(pAttributeIndex, (String) pValue);
            } else {
                pCriteria.andIN(pAttributeIndex, new Object[] { pValue });
            }
        } else {
            if (pValue instanceof String) {
                pCriteria.orEqualIgnoreCase(pAttributeIndex, (String) pValue);
            } else {
                pCriteria.orIN(pAttributeIndex, new Object[] { pValue });
            }
        }
    }

    @Override
    public void parseNoValues(FlexDBQueryCriteria pCriteria, FilterJoinEnum pJoinEnum, Integer pAttributeIndex) {

    }

}
