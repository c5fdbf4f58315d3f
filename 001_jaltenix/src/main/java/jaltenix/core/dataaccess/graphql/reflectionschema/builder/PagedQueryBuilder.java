/*
 * Builds paged query fields on the query root type. Parameters typed as order-by criteria, query
 * criteria or page input become the standard sort, where and page arguments. Filter and
 * include-items arguments are appended to every paged field. The return type is wrapped in a
 * generated page object type, and the method is served by the paging data fetcher.
 */
package jaltenix.core.dataaccess.graphql.reflectionschema.builder;

import jaltenix.core.dataaccess.graphql.pojo.GraphqlFilter;
import jaltenix.core.dataaccess.graphql.pojo.GraphqlSort;
import jaltenix.core.dataaccess.graphql.pojo.GraphqlWhere;
import jaltenix.core.dataaccess.graphql.reflectionschema.GQLPagedQuery;
import jaltenix.core.dataaccess.graphql.reflectionschema.fetcher.MethodDataFetcher;
import jaltenix.core.dataaccess.graphql.reflectionschema.fetcher.PageMethodDataFetcher;
import jaltenix.core.dataaccess.graphql.schema.SchemaUtils;
import jaltenix.core.dataaccess.graphql.schema.input.FilterInput;
import jaltenix.core.dataaccess.graphql.schema.input.PageInput;
import jaltenix.core.dataaccess.graphql.schema.input.SortInput;
import jaltenix.core.dataaccess.graphql.schema.input.WhereInput;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;

import graphql.Scalars;
import graphql.schema.GraphQLCodeRegistry;
import graphql.schema.GraphQLFieldDefinition;
import graphql.schema.GraphQLList;
import graphql.schema.GraphQLNonNull;
import graphql.schema.GraphQLObjectType;
import graphql.schema.GraphQLOutputType;

import io.github.classgraph.ClassRefTypeSignature;
import io.github.classgraph.MethodInfo;
import io.github.classgraph.MethodParameterInfo;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.List;

public class PagedQueryBuilder extends MethodBuilder
{
    public PagedQueryBuilder(GraphQLObjectType.Builder pQueryBuilder,
                             GraphQLObjectType.Builder pMutationBuilder,
                             GraphQLCodeRegistry.Builder pCodeRegistry)
    {
        super(pQueryBuilder, pMutationBuilder, pCodeRegistry);
    }

    @Override
    public Class<? extends Annotation> getMethodAnnotationClass()
    {
        return GQLPagedQuery.class;
    }

    @Override
    public GraphQLObjectType.Builder getObjectBuilder()
    {
        return mQueryBuilder;
    }

    @Override
    protected MethodDataFetcher getMethodDataFetcher(Method pMethod, List<SchemaArg> pArgs)
    {
        // Each paged field gets the paging fetcher, built over the same argument list as its field
        // definition.
        return new PageMethodDataFetcher(pMethod, pArgs);
    }

    @Override
    protected List<SchemaArg> getMethodArgs(MethodInfo pMethod)
    {
        // The parent loop calls the overridden getMethodParam below, so criteria and page
        // parameters are mapped there. The two extra arguments are then appended after all method
        // parameters.
        List<SchemaArg> args = super.getMethodArgs(pMethod);

        args.add(new SchemaArg(FilterInput.newArg(false), GraphqlFilter.class));
        args.add(new SchemaArg(SchemaUtils.INCLUDE_ITEMS_ARG, WhereInput.class));

        return args;
    }

    @Override
    protected SchemaArg getMethodParam(MethodParameterInfo pParameter, ClassRefTypeSignature pClassType)
    {
        return switch (pClassType.loadClass().getSimpleName())
        {
            // Matched by simple class name. Each criteria parameter becomes a standard input
            // argument recorded with the GraphQL pojo class in place of the JDBC type.
            case "FlexDBOrderByCriteria" -> new SchemaArg(SortInput.newArg(false, true), GraphqlSort.class);
            case "FlexDBQueryCriteria" -> new SchemaArg(WhereInput.newArg(false), GraphqlWhere.class);
            case "FlexPageInput" ->  new SchemaArg(PageInput.newArg(), FlexPageInput.class);
            // Any other parameter falls back to the ordinary scalar, enum, list or input-object
            // mapping.
            default -> super.getMethodParam(pParameter, pClassType);
        };
    }

    @Override
    protected GraphQLOutputType getReturnType(MethodInfo pQueryMethod)
    {
        // Expects a generic class result whose first type argument is an element class, and these
        // casts fail on anything else. For a page of Customer the generated type is named
        // PageCustomer.
        ClassRefTypeSignature resultType = (ClassRefTypeSignature)pQueryMethod.getTypeSignatureOrTypeDescriptor().getResultType();
        ClassRefTypeSignature innerType = (ClassRefTypeSignature)resultType.getTypeArguments().get(0).getTypeSignature();
        Class<?> innerClass = innerType.loadClass();
        String innerName = innerClass.getSimpleName();
        String pageTypeName = String.format("Page%s", innerName);

        // The page type exposes a non-null currentOffset, nullable totalCount, next and hasMore,
        // and a non-null list of the element object type registered from the element class.
        return SchemaUtils.registerOutputObject(pageTypeName, GraphQLObjectType.newObject().name(pageTypeName)
                .field(GraphQLFieldDefinition.newFieldDefinition().name("currentOffset").type(GraphQLNonNull.nonNull(Scalars.GraphQLInt)))
                .field(GraphQLFieldDefinition.newFieldDefinition().name("totalCount").type(Scalars.GraphQLInt))
                .field(GraphQLFieldDefinition.newFieldDefinition().name("next").type(Scalars.GraphQLInt))
                .field(GraphQLFieldDefinition.newFieldDefinition().name("hasMore").type(Scalars.GraphQLBoolean))
                .field(GraphQLFieldDefinition.newFieldDefinition().name("items").type(GraphQLNonNull.nonNull(GraphQLList.list(SchemaUtils.registerOutputObject(innerClass.getSimpleName(), null, innerClass, null)))))
                .build());
    }
}
