package jaltenix.core.dataaccess.graphql.execution;

import jaltenix.core.dataaccess.graphql.FlexGraphQLSchema;
import jaltenix.core.dataaccess.graphql.graph.NestedJoinKey;
import jaltenix.core.dataaccess.graphql.graph.NestedQueryFilter;
import jaltenix.core.dataaccess.graphql.graph.jdbc.BaseJDBCGraph;
import jaltenix.core.dataaccess.graphql.pojo.GraphqlFilter;
import jaltenix.core.dataaccess.graphql.pojo.GraphqlWhere;
import jaltenix.core.dataaccess.graphql.reflectionschema.GQLSchemaUtils;
import jaltenix.core.dataaccess.graphql.schema.SimpleFlexGraphQLError;
import jaltenix.ff.common.core.logging.FlexLogger;

import graphql.GraphQLError;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLFieldDefinition;
import graphql.schema.GraphQLNamedType;
import graphql.schema.GraphQLObjectType;
import graphql.schema.GraphQLTypeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Prepares the filters of a graph query before they become criteria: a where on a chained field such as
 * "user.userName" is turned into a nested query on the graph of the field's type, joined by that graph's
 * join key. A chained field that cannot be resolved rejects the filter with an error.
 */
public class QueryCriteriaProcesser
{
    private static final String CLZ_NAM = QueryCriteriaProcesser.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    private final List<GraphqlFilter> mFilters;
    private final DataFetchingEnvironment mDataFetchingEnvironment;
    private final List<GraphQLError> mErrors = new ArrayList<>();

    public QueryCriteriaProcesser(List<GraphqlFilter> pFilters, DataFetchingEnvironment pDataFetchingEnvironment)
    {
        mFilters = pFilters;
        mDataFetchingEnvironment = pDataFetchingEnvironment;
    }

    /**
     * @return the filters to generate criteria from, or null when a filter was rejected (see getErrors)
     */
    public List<GraphqlFilter> process(String pTypeName)
    {
        String methodName = "process";
        LOG.logFinerEntering(methodName, pTypeName, mFilters);

        if (mFilters != null)
        {
            for (GraphqlFilter filter : mFilters)
            {
                for (GraphqlWhere where : filter.getWhere())
                {
                    // Only chained fields are rewritten; plain fields pass unchanged.
                    if (where.getField() != null && where.getField().contains("."))
                    {
                        // The where is changed in place, so the returned list holds the rewritten
                        // wheres.
                        processNestedWhere(pTypeName, where);
                    }
                }
            }
        }

        // no filters at all is an empty list, null stays the sign of a rejected filter
        List<GraphqlFilter> result = !mErrors.isEmpty() ? null : mFilters != null ? mFilters : new ArrayList<>();
        LOG.logFinerExiting(methodName, result);
        return result;
    }

    public List<GraphQLError> getErrors()
    {
        return mErrors;
    }

    private void processNestedWhere(String pTypeName, GraphqlWhere pWhere)
    {
        // Only the first link is resolved here: "a.b.c" gives link "a", and "b.c" is left for the
        // child graph.
        String link = pWhere.getField().substring(0, pWhere.getField().indexOf('.'));
        NestedQueryFilter child = null;
        GraphQLObjectType type = mDataFetchingEnvironment.getGraphQLSchema().getObjectType(pTypeName);
        GraphQLFieldDefinition fieldDef = type == null ? null : type.getFieldDefinition(link);
        if (fieldDef != null)
        {
            // List and non-null wrappers are removed, so a field of type [User!]! finds the graph
            // of User.
            child = FlexGraphQLSchema.getJDBCGraphFromDataType(((GraphQLNamedType) GraphQLTypeUtil.unwrapAll(fieldDef.getType())).getName());
        }
        // An unknown type, an unknown field, a type with no graph or a graph with no join key all
        // end in the same error.
        NestedJoinKey joinKey = child == null ? null : child.getJoinKey(pTypeName, link);
        if (joinKey == null)
        {
            mErrors.add(new SimpleFlexGraphQLError("Field " + pWhere.getField() + " cannot be filtered on", "FDGQL_INVALID_INPUT_ARG"));
            return;
        }

        // the rest of the chain is a where on the child graph, which may itself be chained
        GraphqlWhere childWhere = new GraphqlWhere();
        // The "+ 1" skips the dot after the link.
        childWhere.setField(pWhere.getField().substring(link.length() + 1));
        childWhere.setType(pWhere.getType());
        childWhere.setValue(pWhere.getValue());
        // The child runs on its own type, so a longer chain recurses one graph deeper. Its errors
        // are not copied here; only its null result becomes an error.
        List<GraphqlFilter> childFilters = new QueryCriteriaProcesser(GraphqlFilter.fromWhere(new ArrayList<>(List.of(childWhere))),
                                                                      mDataFetchingEnvironment).process(child.getTypeName());
        if (childFilters == null)
        {
            mErrors.add(new SimpleFlexGraphQLError("Field " + pWhere.getField() + " cannot be filtered on", "FDGQL_INVALID_INPUT_ARG"));
            return;
        }
        // The criteria come from the rest of the chain against the child's own JDBC definition. A
        // child that is not a BaseJDBCGraph passes null as the graph.
        pWhere.setNestedCriteria(new QueryCriteriaGenerator(child instanceof BaseJDBCGraph graph ? graph : null, child.getColumnGetter())
                                     .generate(childFilters, GQLSchemaUtils.getQueryCriteriaFromJDBCDef(child.getJDBCDef())));
        pWhere.setJoinKey(joinKey);
        // the generator resolves the field on this graph, so it names the join column
        pWhere.setField(joinKey.getPrimarySourceKey());
    }
}
