/*
 * Defines a single-entity lookup field that takes one non-null id argument and resolves it through
 * the request's DataLoader registered under the graph key. The graph key both names the field and
 * picks the loader, so a key of "user" gives a field "userById" that loads from the "user" loader.
 */
package jaltenix.core.dataaccess.graphql.schema.query;

import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLArgument;
import graphql.schema.GraphQLNamedOutputType;
import graphql.schema.GraphQLNonNull;
import graphql.schema.GraphQLOutputType;
import graphql.schema.GraphQLScalarType;

import java.util.Arrays;
import java.util.List;

import org.dataloader.DataLoader;

public class ByIdQuery<K> extends Query {

	/**
	 * Used for the field name, the description and the DataLoader lookup, so it has to match a
	 * loader registered on the request.
	 */
	private String mGraphKey;
	private GraphQLNamedOutputType mItemType;
	private GraphQLScalarType mPrimaryKeyGraphType;

	public ByIdQuery(String pGraphKey, GraphQLNamedOutputType pItemType, GraphQLScalarType pPrimaryKeyGraphType) {
		this.mItemType = pItemType;
		this.mGraphKey = pGraphKey;
		this.mPrimaryKeyGraphType = pPrimaryKeyGraphType;
	}

	@Override
	public String getName() {
		return String.format("%sById", mGraphKey);
	}

	@Override
	public String getDescription() {
		return String.format("Returns a(n) %s from its id", mGraphKey);
	}

	@Override
	public List<GraphQLArgument> getArgs() {
		return Arrays.asList(GraphQLArgument.newArgument().name("id").type(GraphQLNonNull.nonNull(mPrimaryKeyGraphType)).build());
	}

	@Override
	public GraphQLOutputType getOutput() {
		return mItemType;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object runDataFetcher(DataFetchingEnvironment pDataFetchingEnvironment) {
		K id = pDataFetchingEnvironment.getArgument("id");
		DataLoader<K, Object> entityLoader = pDataFetchingEnvironment.getDataLoader(mGraphKey);
		// The environment is passed as the load context, and the returned future is completed when
		// the loader dispatches its batch.
		return entityLoader.load(id, pDataFetchingEnvironment);
	}

	@Override
	public Boolean canUseAsync() {
		return false;
	}

}
