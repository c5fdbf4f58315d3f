/*
 * Scans a package on the classpath for methods carrying the query, mutation or paged query markers
 * and turns each one into a schema field plus a data fetcher. The loader keeps the caller's
 * object-type and code-registry builders and passes them to one builder per marker. Those builders
 * add fields to them directly, so the caller should build the schema only after loading. Each call
 * runs a fresh scan and adds to the same builders.
 */
package jaltenix.core.dataaccess.graphql.reflectionschema;

import jaltenix.core.dataaccess.graphql.reflectionschema.builder.MethodBuilder;
import jaltenix.core.dataaccess.graphql.reflectionschema.builder.MutationBuilder;
import jaltenix.core.dataaccess.graphql.reflectionschema.builder.PagedQueryBuilder;
import jaltenix.core.dataaccess.graphql.reflectionschema.builder.QueryBuilder;
import jaltenix.ff.common.core.logging.FlexLogger;

import graphql.schema.GraphQLCodeRegistry;
import graphql.schema.GraphQLObjectType;

import io.github.classgraph.ClassGraph;
import io.github.classgraph.ClassInfo;
import io.github.classgraph.MethodInfo;
import io.github.classgraph.MethodInfoList;
import io.github.classgraph.ScanResult;

import java.util.Collection;
import java.util.List;

public class ReflectionGraphLoader
{
    private final static FlexLogger LOG = FlexLogger.getLogger(ReflectionGraphLoader.class.getName());

    private final GraphQLObjectType.Builder mQueryBuilder;
    private final GraphQLObjectType.Builder mMutationBuilder;
    private final GraphQLObjectType.Builder mSubscriptionBuilder;
    private final GraphQLCodeRegistry.Builder mCodeRegistry;

    public ReflectionGraphLoader(GraphQLObjectType.Builder queryBuilder,
                                 GraphQLObjectType.Builder mutationBuilder,
                                 GraphQLObjectType.Builder subscriptionBuilder,
                                 GraphQLCodeRegistry.Builder codeRegistry)
    {
        this.mQueryBuilder = queryBuilder;
        this.mMutationBuilder = mutationBuilder;
        this.mSubscriptionBuilder = subscriptionBuilder;
        this.mCodeRegistry = codeRegistry;
    }

    public void loadFromPackage(final String pPackage)
    {
        final String methodName = "loadFromPackage";

        // Order matters: for each method the first builder whose marker is present wins, so a
        // method marked both as a query and as a paged query becomes a plain query.
        final List<? extends MethodBuilder> builders = List.of(new QueryBuilder(mQueryBuilder, mMutationBuilder, mCodeRegistry),
                new MutationBuilder(mQueryBuilder, mMutationBuilder, mCodeRegistry),
                new PagedQueryBuilder(mQueryBuilder, mMutationBuilder, mCodeRegistry));

        // The scan result holds classpath resources and is closed by try-with-resources.
        // Annotation and method info must be enabled for the per-method annotation lookups below.
        try (ScanResult scanResult = new ClassGraph()
                .acceptPackages(pPackage)
                .enableAnnotationInfo()
                .enableMethodInfo()
                .scan())
        {
            final Collection<ClassInfo> classes = scanResult.getAllClasses();

            for (ClassInfo aClass : classes)
            {
                LOG.logFine(methodName, "Parsing graph class {0}", aClass.getName());

                MethodInfoList methodInfo = aClass.getMethodInfo();

                for (MethodInfo info : methodInfo)
                {
                    for (MethodBuilder builder : builders)
                    {
                        if (info.hasAnnotation(builder.getMethodAnnotationClass()))
                        {
                            LOG.logFinest(methodName, "Adding {0} {1}", builder.getMethodAnnotationClass().getSimpleName(), info.getName());
                            builder.build(info);
                            // Stops after the first matching builder, so each method yields at
                            // most one field.
                            break;
                        }
                    }
                }
            }
        }
    }
}
