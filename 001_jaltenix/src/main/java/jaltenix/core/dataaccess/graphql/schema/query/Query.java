/*
 * Base contract for a query field: subclasses supply name, description, arguments and output type
 * for schema building, and runDataFetcher for resolution. getDataFetcher adapts a subclass to
 * graphql-java. It either runs runDataFetcher on the calling thread or hands it to an async
 * supplier built from the request's context.
 */
package jaltenix.core.dataaccess.graphql.schema.query;

import jaltenix.core.dataaccess.api.internal.AbstractAsyncSupplier;
import jaltenix.core.dataaccess.graphql.FlexGraphQLContext;

import graphql.schema.DataFetcher;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLArgument;
import graphql.schema.GraphQLOutputType;

import java.util.List;
import java.util.concurrent.CompletableFuture;

public abstract class Query {

	public abstract String getName();

	public abstract String getDescription();

	public abstract List<GraphQLArgument> getArgs();

	public abstract GraphQLOutputType getOutput();

	public Boolean canUseAsync() {
		return true;
	}

	public abstract Object runDataFetcher(DataFetchingEnvironment pDataFetchingEnvironment);

	public DataFetcher getDataFetcher() {
		return new DataFetcher() {
			@Override
			public Object get(DataFetchingEnvironment pDataFetchingEnvironment) throws Exception {
				// When async is allowed, supplyAsync without an executor runs the supplier on the
				// common ForkJoinPool; the context must be a FlexGraphQLContext or the assignment
				// fails with ClassCastException.
				if (Query.this.canUseAsync()) {
					FlexGraphQLContext context = pDataFetchingEnvironment.getContext();
					AbstractAsyncSupplier<Object> supp = new AbstractAsyncSupplier<Object>(context, true) {
						@Override
						protected Object execute() {
							return Query.this.runDataFetcher(pDataFetchingEnvironment);
						}
					};
					// The environment is set on the supplier before scheduling, so it is in place
					// when execute runs.
					supp.setDataFetchingEnvironment(pDataFetchingEnvironment);
					return CompletableFuture.supplyAsync(supp);
				}
				return Query.this.runDataFetcher(pDataFetchingEnvironment);
			}
		};
	}

}
