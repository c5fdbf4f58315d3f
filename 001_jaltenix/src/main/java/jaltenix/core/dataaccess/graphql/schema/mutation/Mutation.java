/*
 * Base class for every schema mutation. Subclasses supply the name, description, arguments and
 * output type that declare the field, plus runDataFetcher for the actual work. getDataFetcher
 * wraps that work so it runs asynchronously and resolves as a CompletableFuture.
 */
package jaltenix.core.dataaccess.graphql.schema.mutation;

import jaltenix.core.dataaccess.api.internal.AbstractAsyncSupplier;
import jaltenix.core.dataaccess.graphql.FlexGraphQLContext;

import graphql.schema.DataFetcher;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLArgument;
import graphql.schema.GraphQLOutputType;

import java.util.List;
import java.util.concurrent.CompletableFuture;

public abstract class Mutation {
    public abstract String getName();

    public abstract String getDescription();

    public abstract List<GraphQLArgument> getArgs();

    public abstract GraphQLOutputType getOutput();

    public abstract Object runDataFetcher(DataFetchingEnvironment pDataFetchingEnvironment);

    public DataFetcher getDataFetcher() {
        return new DataFetcher() {
            public Object get(final DataFetchingEnvironment pDataFetchingEnvironment) throws Exception {
                // The request context must be a FlexGraphQLContext; any other type fails here with
                // a ClassCastException.
                FlexGraphQLContext context = pDataFetchingEnvironment.getContext();
                AbstractAsyncSupplier<Object> supplier = new AbstractAsyncSupplier<Object>(context, false) {
                    @Override
                    protected Object execute() {
                        return Mutation.this.runDataFetcher(pDataFetchingEnvironment);
                    }
                };
                supplier.setDataFetchingEnvironment(pDataFetchingEnvironment);

                // With no executor given, supplyAsync runs the supplier on the common
                // ForkJoinPool, away from the calling thread.
                return CompletableFuture.supplyAsync(supplier);
            }
        };
    }

}
