/*
 * Contract for one GraphQL subscription field: its name, description, arguments and output type,
 * plus a data fetcher that yields a Reactive Streams publisher of T.
 */
package jaltenix.core.dataaccess.graphql.schema.subscription;

import graphql.schema.DataFetcher;
import graphql.schema.GraphQLArgument;
import graphql.schema.GraphQLOutputType;

import java.util.List;

import org.reactivestreams.Publisher;

public interface Subscription<T> {

	String getName();

	String getDescription();

	List<GraphQLArgument> getArgs();

	GraphQLOutputType getOutput();

	DataFetcher<Publisher<T>> getDataFetcher();
}
