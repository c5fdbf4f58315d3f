/*
 * Groups a list of where conditions under one join operator, which defaults to and.
 */
package jaltenix.core.dataaccess.graphql.pojo;

import jaltenix.core.dataaccess.graphql.schema.enums.FilterJoinEnum;
import jaltenix.ff.common.core.pojos.BasePOJO;

import java.util.ArrayList;
import java.util.List;

public class GraphqlFilter extends BasePOJO {

	private static final long serialVersionUID = 3383467106938352256L;

	private FilterJoinEnum mJoinBy = FilterJoinEnum.and;

	private List<GraphqlWhere> mWhere;

	/**
	 * Wraps a flat where list in a one-element filter list that uses the default and join. Null
	 * input yields null, while an empty list still yields one filter with an empty where list.
	 */
	public static List<GraphqlFilter> fromWhere(List<GraphqlWhere> where) {
		if (where == null) {
			return null;
		}
		List<GraphqlFilter> filters = new ArrayList<>();
		GraphqlFilter filter = new GraphqlFilter();
		filter.setWhere(where);
		filters.add(filter);
		return filters;
	}

	public void setJoinBy(FilterJoinEnum pJoinEnum) {
		mJoinBy = pJoinEnum;
	}

	public FilterJoinEnum getJoinBy() {
		return mJoinBy;
	}

	public void setWhere(List<GraphqlWhere> pWhere) {
		mWhere = pWhere;
	}

	public List<GraphqlWhere> getWhere() {
		return mWhere;
	}

}
