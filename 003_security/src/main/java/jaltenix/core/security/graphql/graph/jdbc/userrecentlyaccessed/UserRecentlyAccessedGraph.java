/*
 * Exposes records of what a user recently accessed through GraphQL for any data object extending
 * UserRecentlyAccessedDataObject, over UserRecentlyAccessedTableDef. The ALL query sends its
 * criteria, ordering and paging to UserRecentlyAccessedAPI and wraps the result in a
 * PaginatedResponse. The only mutation, create, hands the input to the same API. Each call builds
 * a new API object, so the graph keeps no state between requests.
 */
package jaltenix.core.security.graphql.graph.jdbc.userrecentlyaccessed;

import jaltenix.core.dataaccess.graphql.graph.jdbc.BaseJDBCGraph;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexJDBCDef;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;
import jaltenix.core.security.api.UserRecentlyAccessedAPI;
import jaltenix.core.security.jdbc.generated.entities.UserRecentlyAccessedTableDef;
import jaltenix.core.security.pojo.UserRecentlyAccessedDataObject;

import graphql.schema.DataFetchingEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class UserRecentlyAccessedGraph<T extends UserRecentlyAccessedDataObject> extends BaseJDBCGraph<T, Long>{
	
	@Override
	public FlexJDBCDef getJDBCDef() {
		return UserRecentlyAccessedTableDef.singleton();
	}
	
	@Override
	protected PaginatedResponse<T> get(FlexPageInput pPageData, FlexDBQueryCriteria pQuery, FlexDBOrderByCriteria pOrderBy, DataFetchingEnvironment pDataFetchingEnvironment) {
		return new PaginatedResponse(new UserRecentlyAccessedAPI().getUserRecentlyAccessedByQueryAndOrderCriteria(pQuery, pOrderBy, pPageData));
	}
	
	@Override
	public String getGraphKey() {
		return "userRecentlyAccessed";
	}
	
	@Override
	public String getPluralGraphName() {
		// The singular and plural names are the same string, unlike the favorites graph, which
		// adds an "s".
		return "userRecentlyAccessed";
	}
	
	@Override
	protected List<JdbcMutations> generateMutations() {
		// Create is the only mutation, so entries can be added through this graph but not changed
		// or removed.
		return Arrays.asList(JdbcMutations.CREATE);
	}
	
	@Override
	protected List<JdbcQueries> generateQueries() {
		return Arrays.asList(JdbcQueries.ALL);
	}

	@Override
	protected List<T> getIN(List<Long> pKeys, DataFetchingEnvironment pDataFetchingEnvironment) {
		return Collections.emptyList();
	}

	@Override
	protected T create(T pInput) {
		// Returns whatever object the API produces, cast unchecked to the graph's type T.
		return (T) new UserRecentlyAccessedAPI().createUserRecentlyAccessed(pInput);
	}

	@Override
	public Long getPrimaryKey(UserRecentlyAccessedDataObject pItem) {
		return null;
	}
}
