/*
 * Routes methods marked GQLMutation to the mutation root type and reuses the base class's
 * argument, return type and fetcher handling unchanged.
 */
package jaltenix.core.dataaccess.graphql.reflectionschema.builder;

import jaltenix.core.dataaccess.graphql.reflectionschema.GQLMutation;

import graphql.schema.GraphQLCodeRegistry;
import graphql.schema.GraphQLObjectType;

import java.lang.annotation.Annotation;

public class MutationBuilder extends MethodBuilder
{
    public MutationBuilder(GraphQLObjectType.Builder pQueryBuilder,
                           GraphQLObjectType.Builder pMutationBuilder,
                           GraphQLCodeRegistry.Builder pCodeRegistry)
    {
        super(pQueryBuilder, pMutationBuilder, pCodeRegistry);
    }

    @Override
    public Class<? extends Annotation> getMethodAnnotationClass()
    {
        return GQLMutation.class;
    }

    @Override
    public GraphQLObjectType.Builder getObjectBuilder()
    {
        // The mutation builder given at construction receives every field this builder adds.
        return mMutationBuilder;
    }
}
