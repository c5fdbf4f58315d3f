package jaltenix.core.dataaccess.graphql.reflectionschema.filter;

import jaltenix.core.dataaccess.graphql.pojo.GraphqlFilter;
import jaltenix.core.dataaccess.graphql.pojo.GraphqlWhere;
import jaltenix.core.dataaccess.graphql.reflectionschema.GQLSchemaUtils;
import jaltenix.core.dataaccess.graphql.schema.enums.FilterJoinEnum;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexJDBCDef;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * GQL filters are like the following <pre>
 *   _filters: {
 *     joinWith: "and",
 *     where: [
 *       {
 *         field: "clientId",
 *         type:  "eq",
 *         value: "123",
 *       },
 *       {
 *         field: "ssn",
 *         type:  "eq",
 *         value: "123-45-6789"
 *       },
 *       joinWith: "or",
 *       where: [
 *         {
 *           field: "lastname",
 *           type:  "contains",
 *           value: "Smi"
 *         },
 *       ]
 *     ]
 *   }
 * </pre>
 * This class converts these filters into a FlexDBQueryCriteria object.
 */
public class FilterCriteriaParser {
    private final List<GraphqlFilter> mFilters;
    private final FlexDBQueryCriteria mQueryCriteria;
    private final FlexJDBCDef mJDBCDef;
    @Nullable
    private final FilterJoinConfig mJoinConfig;

    public FilterCriteriaParser( List<GraphqlFilter> pFilters, FlexJDBCDef pJDBCDef, @Nullable FilterJoinConfig pJoinConfig ) {
        this(pFilters, pJDBCDef, pJoinConfig, null);
    }
    public FilterCriteriaParser( List<GraphqlFilter> pFilters, FlexJDBCDef pJDBCDef, @Nullable FilterJoinConfig pJoinConfig,
            @Nullable FlexDBQueryCriteria pStartingCriteria ) {
        // A null filter list is treated as empty, and the list is copied so clearing it later
        // never touches the caller's list.
        mFilters = pFilters == null ? new ArrayList<>() : new ArrayList<>(pFilters);
        mJDBCDef = pJDBCDef;
        mJoinConfig = pJoinConfig;
        // Without starting criteria a fresh one is built from the JDBC def; with them, filters are
        // appended to what the caller already set up.
        if ( pStartingCriteria == null )
            mQueryCriteria = GQLSchemaUtils.getQueryCriteriaFromJDBCDef(pJDBCDef);
        else
            mQueryCriteria = pStartingCriteria;
    }

    /**
     * Each top-level filter becomes one parenthesised group. A second call adds nothing and
     * returns the same criteria, since the filter list is cleared after the first pass.
     */
    public FlexDBQueryCriteria toQueryCriteria() {
        mFilters.forEach(this::parseGQLFilter);
        mFilters.clear(); // Make sure we only call this once per object
        return mQueryCriteria;
    }

    protected void parseGQLFilter( GraphqlFilter pGQLFilter ) {
        // An empty where list adds no parentheses, so it never leaves an empty "()" group in the
        // criteria.
        if ( pGQLFilter.getWhere().isEmpty() )
            return;

        mQueryCriteria.andStartParentheses();
        // Every entry in the group is joined by the group's own joinWith, so "and" and "or" cannot
        // be mixed inside one group.
        pGQLFilter.getWhere().forEach((w) -> parseGQLWhere(w, pGQLFilter.getJoinBy()));
        mQueryCriteria.endParentheses();
    }

    /**
     * Dive into the graphql where object and convert it to jdbc criteria
     */
    protected void parseGQLWhere( GraphqlWhere pGQLWhere, FilterJoinEnum pJoinBy ) {
        // A new where parser per entry; all of them write into the same shared criteria.
        new FilterCriteriaWhereParser(mQueryCriteria, mJDBCDef, mJoinConfig).apply(pGQLWhere, pJoinBy);
    }
}
