/*
 * Answers a paged query that must list certain requested items ahead of the regular results. The
 * method is invoked twice. The first call uses the request's criteria plus a ne condition on the
 * include field, with the page window shifted. The second uses criteria matching only the included
 * items and a fresh page input. On the first page the included items are inserted at the front of
 * the regular results, and the total count is raised by their number when totalCount is selected.
 * The include value is a comma-separated list whose length sets the shift.
 */
package jaltenix.core.dataaccess.graphql.reflectionschema.fetcher.util;

import jaltenix.core.dataaccess.graphql.pojo.GraphqlFilter;
import jaltenix.core.dataaccess.graphql.pojo.GraphqlWhere;
import jaltenix.core.dataaccess.graphql.reflectionschema.filter.FilterCriteriaParser;
import jaltenix.core.dataaccess.graphql.reflectionschema.filter.FilterJoinConfig;
import jaltenix.core.dataaccess.graphql.schema.enums.WhereTypeEnum;
import jaltenix.core.dataaccess.graphql.schema.input.PageInput;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexJDBCDef;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;

import graphql.schema.DataFetchingEnvironment;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

public class IncludeItemsInvoker
{
    private final FlexJDBCDef mJDBCDef;
    @Nullable private final FilterJoinConfig mJoinConfig;

    public IncludeItemsInvoker( FlexJDBCDef pJDBCDef, @Nullable FilterJoinConfig pJoinConfig )
    {
        mJDBCDef = pJDBCDef;
        mJoinConfig = pJoinConfig;
    }

    public <T extends Serializable> PaginatedResponse<T> invoke( Object[] pArgs, Method pMethod, DataFetchingEnvironment pEnvironment, List<GraphqlWhere> pIncludeItems ) throws ReflectiveOperationException
    {
        // Both calls reuse the original argument array, replacing only the criteria and page input
        // entries.
        Object[] argsWithExclusion = getArgumentsForExcludeItems( pArgs, pEnvironment, pIncludeItems );

        PaginatedResponse<T> items = (PaginatedResponse<T>)pMethod.invoke( null, argsWithExclusion );
        // Null item lists are replaced with empty ones so the merging below can add to and count
        // them.
        if( items.getItems() == null ) items.setItems( new ArrayList<>());

        PaginatedResponse<T> includedItems = getIncludedItems( pArgs, pMethod, pIncludeItems );
        if( includedItems.getItems() == null ) includedItems.setItems( new ArrayList<>());

        FlexPageInput pageArg = PageInput.parseInput( pEnvironment );
        // Included items are prepended only when the page input parses and starts at offset 0;
        // later pages get only the shifted regular results.
        if( pageArg != null && pageArg.getOffset() == 0 ) items.getItems().addAll( 0, includedItems.getItems());

        // The first call's count excludes the included items, so their number is added back.
        if( pEnvironment.getSelectionSet().contains( "totalCount" ) && items.getTotalCount() != null ) items.setTotalCount( items.getTotalCount() + includedItems.getItems().size());

        return items;
    }

    private Object[] getArgumentsForExcludeItems( Object[] pArgs, DataFetchingEnvironment pEnvironment, List<GraphqlWhere> pIncludeItems )
    {
        // Counts the comma-separated values, e.g. "7,9,12" gives 3.
        final int includeCount = pIncludeItems.get( 0 ).getValue().split( "," ).length;

        return Arrays.stream( pArgs ).map( arg -> {
            if( arg instanceof FlexDBQueryCriteria )
            {
                GraphqlWhere notINWhere = new GraphqlWhere();
                notINWhere.setValue( pIncludeItems.get( 0 ).getValue());
                notINWhere.setType( WhereTypeEnum.ne );
                notINWhere.setField( pIncludeItems.get( 0 ).getField());

                // The ne condition is parsed with the request's own criteria passed as the fourth
                // argument to FilterCriteriaParser.
                return new FilterCriteriaParser( GraphqlFilter.fromWhere( List.of( notINWhere )), mJDBCDef , mJoinConfig,
                        MethodFetcherUtils.getFilterQueryCriteriaFromEnvironment( mJDBCDef, pEnvironment , mJoinConfig )).toQueryCriteria();
            }
            else if( arg instanceof FlexPageInput pageArg )
            {
                // shift the page window so the included items placed first are accounted for
                FlexPageInput newPageArg = new FlexPageInput( pageArg.getLimit(), pageArg.getOffset());
                // The total is always requested on the exclusion call, whatever the client
                // selected.
                newPageArg.setReturnTotalCount( true );
                // With 3 included items: limit 10 offset 0 becomes limit 7 offset 0, leaving room
                // for the 3 prepended; limit 10 offset 5 becomes limit 10 offset 2; limit 10
                // offset 2 becomes limit 9 offset 0.
                if( includeCount > pageArg.getOffset()) newPageArg.setLimit( Math.max( 0, pageArg.getLimit() + pageArg.getOffset() - includeCount ));
                if( pageArg.getOffset() != 0 ) newPageArg.setOffset( Math.max( 0, pageArg.getOffset() - includeCount ));
                return newPageArg;
            }
            else
            {
                return arg;
            }
        } ).toArray();
    }

    private <T extends Serializable> PaginatedResponse<T> getIncludedItems( Object[] pArgs, Method pMethod, List<GraphqlWhere> pIncludeItems ) throws ReflectiveOperationException
    {
        // Built from the includeItems where list alone, without the request's other filters.
        FlexDBQueryCriteria includeItemsCriteria = new FilterCriteriaParser( GraphqlFilter.fromWhere( pIncludeItems ), mJDBCDef, mJoinConfig ).toQueryCriteria();

        Object[] newArgs = Arrays.stream( pArgs ).map( arg -> {
            if( arg instanceof FlexDBQueryCriteria )
            {
                return includeItemsCriteria;
            }
            else if( arg instanceof FlexPageInput )
            {
                // The page input is replaced with a new FlexPageInput(-1, 0), so the caller's
                // limit and offset do not apply to this query.
                return new FlexPageInput( -1, 0 );
            }
            return arg;
        } ).toArray();

        return (PaginatedResponse<T>)pMethod.invoke( null, newArgs );
    }
}
