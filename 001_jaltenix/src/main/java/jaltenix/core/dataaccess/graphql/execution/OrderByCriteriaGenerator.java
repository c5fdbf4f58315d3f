/*
 * Turns GraphQL sort arguments into ordering on a FlexDBOrderByCriteria. The TableColumnGetter
 * given to the constructor resolves each sort field to a database column. That column's attribute
 * index is then added to the criteria as a case-insensitive ascending or descending order, in the
 * order the sorts are listed.
 */
package jaltenix.core.dataaccess.graphql.execution;

import jaltenix.core.dataaccess.graphql.FlexGraphQLException;
import jaltenix.core.dataaccess.graphql.interfaces.TableColumnGetter;
import jaltenix.core.dataaccess.graphql.pojo.GraphqlSort;
import jaltenix.core.dataaccess.graphql.schema.input.SortInput;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.List;

public class OrderByCriteriaGenerator {

    private static final String CLZ_NAM = OrderByCriteriaGenerator.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    private TableColumnGetter mColGetter;
    public OrderByCriteriaGenerator(TableColumnGetter pColGetter) {
        mColGetter = pColGetter;
    }

    /**
     * This method is called to set FlexDBOrderByCriteria on object(s) query
     * from the GraphqlSort objects passed by the resolver.
     */
    public FlexDBOrderByCriteria generate(List<GraphqlSort> pSortArg, FlexDBOrderByCriteria pCriteria) throws FlexGraphQLException {
        final String methodName = "generate";
        LOG.logFinerEntering(methodName, pSortArg, pCriteria);

        // A null sort list returns the criteria untouched. In every case the same criteria object
        // passed in is changed and returned.
        if(pSortArg == null){
            LOG.logFinerExiting(methodName, pCriteria);
            return pCriteria;
        }

        for(GraphqlSort sort : pSortArg){
            LOG.logFinest(methodName, "Processing sort {0}", sort);
            FlexDBColumn field = mColGetter.get(sort.getField());
            // A field the getter cannot resolve fails the whole call. Dotted names get their own
            // message about nested fields. Sorts applied before the failure stay on pCriteria.
            if(field == null){
                if(sort.getField().contains(".")) {
                    throw new FlexGraphQLException("Sorting not supported for nested field "
                                                           + sort.getField(),
                            "FDGQL_INVALID_INPUT_ARG");
                }
                throw new FlexGraphQLException("Field " + sort.getField() + " not found",
                        "FDGQL_INVALID_INPUT_ARG");
            }

            SortInput.SortEnum direction = sort.getDirection();
            int fieldIndex = field.getAttributeIndex();
            // Any direction other than asc sorts descending.
            if(direction.equals(SortInput.SortEnum.asc)){
                pCriteria.ascendingIgnoreCase(fieldIndex);
            }else{
                pCriteria.descendingIgnoreCase(fieldIndex);
            }
        }

        LOG.logFinerExiting(methodName, pCriteria);
        return pCriteria;
    }
}
