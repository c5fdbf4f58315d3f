/*
 * Base for subscriptions that emit pages of entities. It borrows the argument list and the page
 * output shape from the paging query support, so a watch field takes the same arguments and
 * returns the same page type as the matching query. Subclasses supply only the data fetcher.
 */
package jaltenix.core.dataaccess.graphql.schema.subscription;

import jaltenix.core.dataaccess.graphql.schema.query.PageQuery;

import graphql.schema.GraphQLArgument;
import graphql.schema.GraphQLNamedOutputType;
import graphql.schema.GraphQLOutputType;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public abstract class PageSubscription<T> implements Subscription<T> {

	private final String mName;
	private final GraphQLNamedOutputType mOutputType;

	public PageSubscription(String pName, GraphQLNamedOutputType pOutputType) {
		mOutputType = pOutputType;
		// The prefix check is case-sensitive: "orders" becomes "watchOrders" and "watchOrders"
		// stays as it is, but "WatchOrders" becomes "watchWatchOrders".
		if (pName.startsWith("watch")) {
			mName = pName;
		} else {
			mName = "watch".concat(StringUtils.capitalize(pName));
		}
	}

	@Override
	public String getName() {
		return mName;
	}

	@Override
	public String getDescription() {
		return "Watches the given entities for changes and emits a new payload after each change.";
	}

	@Override
	public List<GraphQLArgument> getArgs() {
		return PageQuery.getDefaultArgs();
	}

	@Override
	public GraphQLOutputType getOutput() {
		return PageQuery.getPageType(mOutputType);
	}
}
