/*
 * Static helpers that turn a request's GraphQL arguments into the criteria, ordering and paging
 * objects passed to paged query methods. Filter criteria come from the filter and where arguments,
 * parsed by FilterCriteriaParser against a JDBC definition. Ordering starts from the definition's
 * default order and applies the sort argument. Paging reads the page argument and the selected
 * fields.
 */
package jaltenix.core.dataaccess.graphql.reflectionschema.fetcher.util;

import jaltenix.core.dataaccess.graphql.execution.OrderByCriteriaGenerator;
import jaltenix.core.dataaccess.graphql.pojo.GraphqlFilter;
import jaltenix.core.dataaccess.graphql.pojo.GraphqlSort;
import jaltenix.core.dataaccess.graphql.pojo.GraphqlWhere;
import jaltenix.core.dataaccess.graphql.reflectionschema.GQLSchemaUtils;
import jaltenix.core.dataaccess.graphql.reflectionschema.filter.FilterCriteriaParser;
import jaltenix.core.dataaccess.graphql.reflectionschema.filter.FilterJoinConfig;
import jaltenix.core.dataaccess.graphql.schema.input.FilterInput;
import jaltenix.core.dataaccess.graphql.schema.input.PageInput;
import jaltenix.core.dataaccess.graphql.schema.input.SortInput;
import jaltenix.core.dataaccess.graphql.schema.input.WhereInput;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexJDBCDef;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import graphql.schema.DataFetchingEnvironment;
import graphql.schema.SelectedField;

import java.util.List;

import javax.annotation.Nullable;

public class MethodFetcherUtils
{
    public static FlexDBQueryCriteria getFilterQueryCriteriaFromEnvironment( FlexJDBCDef pJDBCDef, DataFetchingEnvironment pEnvironment, @Nullable FilterJoinConfig pJoinConfig )
    {
        List<GraphqlWhere> whereArg = WhereInput.parseInput( pEnvironment );
        List<GraphqlFilter> filterArg = FilterInput.parseInput( pEnvironment );
        // With no filter list, the where list alone is converted; when both are present, only the
        // first filter derived from where is appended to the filters.
        if( FlexCommonUtils.isEmpty( filterArg ))
        {
            filterArg = GraphqlFilter.fromWhere( whereArg );
        }
        else if( FlexCommonUtils.isNotEmpty( whereArg ))
        {
            filterArg.add( GraphqlFilter.fromWhere( whereArg ).get( 0 ));
        }
        return new FilterCriteriaParser( filterArg, pJDBCDef, pJoinConfig ).toQueryCriteria();
    }

    public static FlexDBOrderByCriteria getOrderByCriteriaFromEnvironment( FlexJDBCDef pJDBCDef, DataFetchingEnvironment pEnvironment )
    {
        List<GraphqlSort> sortArg = SortInput.parseInput( pEnvironment );
        // The definition's own order-by is the starting point that the generator combines with the
        // client sort.
        FlexDBOrderByCriteria initialOrderBy = GQLSchemaUtils.getOrderByCriteriaFromJDBCDef( pJDBCDef );
        return new OrderByCriteriaGenerator( GQLSchemaUtils.getDefaultColumnGetter( pJDBCDef )).generate( sortArg, initialOrderBy );
    }

    public static FlexPageInput getPageInputArgFromEnvironment( DataFetchingEnvironment pDataFetchingEnvironment )
    {
        boolean wantsTotalCount = pDataFetchingEnvironment.getSelectionSet().contains( "totalCount" );
        FlexPageInput pageArg = PageInput.parseInput( pDataFetchingEnvironment );
        // The parsed page input is changed in place so the total is computed only when totalCount
        // is selected.
        pageArg.setReturnTotalCount( wantsTotalCount );

        // when only totalCount is selected, a single row is enough
        List<SelectedField> nodeFields = pDataFetchingEnvironment.getSelectionSet().getFields();
        // getFields returns selected fields at every depth, so this holds only when totalCount is
        // the sole field selected anywhere under this field.
        if( nodeFields.size() == 1 && "totalCount".equals( nodeFields.get( 0 ).getQualifiedName()))
        {
            pageArg.setLimit( 1 );
        }
        return pageArg;
    }
}
