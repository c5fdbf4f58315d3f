/*
 * Defines a paginated list field whose arguments combine where, sort, filter, permission and page
 * inputs, and whose result is a Page object type with offset, count, next, hasMore and items
 * fields. At fetch time the arguments are parsed from the environment and the page input is tuned
 * from the selection set. All of it is then handed to a caller-supplied GetPageFetcher, which does
 * the actual querying. The page output type is built on first use and cached per instance.
 */
package jaltenix.core.dataaccess.graphql.schema.query;

import jaltenix.core.dataaccess.graphql.pojo.GraphqlFilter;
import jaltenix.core.dataaccess.graphql.pojo.GraphqlSort;
import jaltenix.core.dataaccess.graphql.pojo.GraphqlWhere;
import jaltenix.core.dataaccess.graphql.schema.SchemaUtils;
import jaltenix.core.dataaccess.graphql.schema.input.FilterInput;
import jaltenix.core.dataaccess.graphql.schema.input.PageInput;
import jaltenix.core.dataaccess.graphql.schema.input.SortInput;
import jaltenix.core.dataaccess.graphql.schema.input.WhereInput;
import jaltenix.core.dataaccess.graphql.schema.input.WithPermissionInput;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;

import graphql.Scalars;
import graphql.execution.DataFetcherResult;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLArgument;
import graphql.schema.GraphQLFieldDefinition;
import graphql.schema.GraphQLList;
import graphql.schema.GraphQLNamedOutputType;
import graphql.schema.GraphQLNonNull;
import graphql.schema.GraphQLObjectType;
import graphql.schema.GraphQLOutputType;
import graphql.schema.SelectedField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PageQuery extends Query {

	private final String mName;
	private final GraphQLNamedOutputType mItemType;
	/**
	 * Not final because getPageObjectType creates it on the first call to getOutput.
	 */
	private GraphQLObjectType mPageType;
	private final GetPageFetcher mPageFetcher;

	public PageQuery(String pName, GraphQLNamedOutputType pItemType, GetPageFetcher pPageFetcher) {
		this.mName = pName;
		this.mItemType = pItemType;
		this.mPageFetcher = pPageFetcher;
	}

	@Override
	public String getName() {
		return mName;
	}

	@Override
	public String getDescription() {
		return String.format("Returns paginated data for %s", mName);
	}

	@Override
	public List<GraphQLArgument> getArgs() {
		// getDefaultArgs returns a fresh ArrayList on each call, so appending the subclass
		// arguments here changes no shared list.
		List<GraphQLArgument> args = getDefaultArgs();
		args.addAll(getAdditionalArgs());
		return args;
	}

	@Override
	public GraphQLOutputType getOutput() {
		return getPageObjectType();
	}

	/**
	 * Extension point for subclasses; the default empty list leaves only the five default
	 * arguments.
	 */
	public List<GraphQLArgument> getAdditionalArgs() {
		return Collections.emptyList();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object runDataFetcher(DataFetchingEnvironment pDataFetchingEnvironment) {
		// Each input parser reads its own argument from the environment; the results go to run
		// positionally as where, sort, filter, which matches the parameter order of
		// GetPageFetcher.
		List<GraphqlWhere> whereArg = WhereInput.parseInput(pDataFetchingEnvironment);
		List<GraphqlFilter> filterArg = FilterInput.parseInput(pDataFetchingEnvironment);
		List<GraphqlSort> sortArg = SortInput.parseInput(pDataFetchingEnvironment);
		FlexPageInput pageArg = getPageInputArg(pDataFetchingEnvironment);
		return run(pageArg, whereArg, sortArg, filterArg, pDataFetchingEnvironment);
	}

	public Object run(FlexPageInput pPageArg, List<GraphqlWhere> pQueryArg, List<GraphqlSort> pSortArg, List<GraphqlFilter> pFilterArg, DataFetchingEnvironment pDataFetchingEnvironment) {
		return mPageFetcher.get(pPageArg, pQueryArg, pSortArg, pFilterArg, pDataFetchingEnvironment);
	}

	public static List<GraphQLArgument> getDefaultArgs() {
		List<GraphQLArgument> args = new ArrayList<>();
		args.add(WhereInput.newArg(false));
		args.add(SortInput.newArg(false, true));
		args.add(FilterInput.newArg(false));
		args.add(WithPermissionInput.newArg());
		args.add(PageInput.newArg());
		return args;
	}

	public static GraphQLObjectType getPageType(GraphQLNamedOutputType pItemType) {
		// For an item type named "Order" the page type is "PageOrder"; it is registered through
		// SchemaUtils.registerOutputObject and the instance that call returns is used.
		String pageTypeName = String.format("Page%s", pItemType.getName());
		// currentOffset and items are declared non-null, while totalCount, next and hasMore may be
		// null in the result the fetcher returns.
		return SchemaUtils.registerOutputObject(pageTypeName, GraphQLObjectType.newObject().name(pageTypeName)
			.field(GraphQLFieldDefinition.newFieldDefinition().name("currentOffset").type(GraphQLNonNull.nonNull(Scalars.GraphQLInt)))
			.field(GraphQLFieldDefinition.newFieldDefinition().name("totalCount").type(Scalars.GraphQLInt))
			.field(GraphQLFieldDefinition.newFieldDefinition().name("next").type(Scalars.GraphQLInt))
			.field(GraphQLFieldDefinition.newFieldDefinition().name("hasMore").type(Scalars.GraphQLBoolean))
			.field(GraphQLFieldDefinition.newFieldDefinition().name("items").type(GraphQLNonNull.nonNull(GraphQLList.list(pItemType))))
			.build());
	}

	private GraphQLObjectType getPageObjectType() {
		// Built once per PageQuery, so repeated getOutput calls return the same object.
		if (mPageType == null) {
			mPageType = getPageType(mItemType);
		}
		return mPageType;
	}

	public static FlexPageInput getPageInputArg(DataFetchingEnvironment pDataFetchingEnvironment) {
		// True when totalCount is among the fields selected under this page field, which tells the
		// page input to compute the total.
		boolean wantsTotalCount = pDataFetchingEnvironment.getSelectionSet().contains("totalCount");
		FlexPageInput pageArg = PageInput.parseInput(pDataFetchingEnvironment);
		pageArg.setReturnTotalCount(wantsTotalCount);
		// getFields lists selected fields at every depth, so { totalCount } gives one entry and
		// sets the limit to 1, while { totalCount items { id } } gives more and keeps the parsed
		// limit.
		List<SelectedField> nodeFields = pDataFetchingEnvironment.getSelectionSet().getFields();
		// only the total count is selected, so a single row is enough
		if (nodeFields.size() == 1 && "totalCount".equals(nodeFields.get(0).getQualifiedName())) {
			pageArg.setLimit(1);
		}
		return pageArg;
	}

	@FunctionalInterface
	public interface GetPageFetcher {
		public DataFetcherResult<?> get(FlexPageInput pPageArg, List<GraphqlWhere> pWhereArg, List<GraphqlSort> pSortArg, List<GraphqlFilter> pFilterArg, DataFetchingEnvironment pDataFetchingEnvironment);
	}

}
