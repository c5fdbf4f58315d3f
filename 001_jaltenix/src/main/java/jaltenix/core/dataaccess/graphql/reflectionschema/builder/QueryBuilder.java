/*
 * Routes methods marked GQLQuery to the query root type and reuses the base class's argument,
 * return type and fetcher handling unchanged.
 */
package jaltenix.core.dataaccess.graphql.reflectionschema.builder;

import jaltenix.core.dataaccess.graphql.reflectionschema.GQLQuery;

import graphql.schema.GraphQLCodeRegistry;
import graphql.schema.GraphQLObjectType;

import java.lang.annotation.Annotation;

public class QueryBuilder extends MethodBuilder
{
    public QueryBuilder(GraphQLObjectType.Builder pQueryBuilder,
                        GraphQLObjectType.Builder pMutationBuilder,
                        GraphQLCodeRegistry.Builder pCodeRegistry)
    {
        super(pQueryBuilder, pMutationBuilder, pCodeRegistry);
    }

    @Override
    public Class<? extends Annotation> getMethodAnnotationClass()
    {
        return GQLQuery.class;
    }

    @Override
    public GraphQLObjectType.Builder getObjectBuilder()
    {
        // Shares the query root with paged queries, so plain and paged query fields land on one
        // type.
        return mQueryBuilder;
    }
}
