/*
 * Exposes user favorites over GraphQL for any data object type extending UserFavoriteDataObject,
 * backed by the UserFavoriteTableDef table definition. Reads go through get, which hands the
 * query, order and page input to UserFavoriteAPI and wraps the result in a PaginatedResponse. The
 * only mutations generated are create and delete. The delete mutation is replaced with one whose
 * data fetcher reads an object id and object type and routes them to delete, which also calls
 * UserFavoriteAPI. Each operation builds a fresh UserFavoriteAPI, so the graph holds no state of
 * its own.
 */
package jaltenix.core.security.graphql.graph.jdbc.userfavorite;

import jaltenix.core.dataaccess.graphql.graph.jdbc.BaseJDBCGraph;
import jaltenix.core.dataaccess.graphql.schema.mutation.DeleteMutation;
import jaltenix.core.dataaccess.graphql.schema.mutation.Mutation;
import jaltenix.core.dataaccess.graphql.schema.scalars.LongScalar;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexJDBCDef;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;
import jaltenix.core.security.api.UserFavoriteAPI;
import jaltenix.core.security.jdbc.generated.entities.UserFavoriteTableDef;
import jaltenix.core.security.pojo.UserFavoriteDataObject;

import graphql.Scalars;
import graphql.schema.DataFetcher;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLArgument;
import graphql.schema.GraphQLNonNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class UserFavoriteGraph<T extends UserFavoriteDataObject> extends BaseJDBCGraph<T, Long>{
	
	@Override
	public FlexJDBCDef getJDBCDef() {
		return UserFavoriteTableDef.singleton();
	}
	
	@Override
	protected List<JdbcMutations> generateMutations() {
		return Arrays.asList(JdbcMutations.CREATE, JdbcMutations.DELETE);
	}
	
	@Override
	protected T create(T pInput) {
		return (T) new UserFavoriteAPI().createUserFavorite(pInput);
	}
	
	/**
	 * Removes a favorite by the type and id of the favorited object rather than by a favorite key,
	 * returning the Long reported by UserFavoriteAPI; the delete mutation's data fetcher calls it.
	 */
	protected Long delete(String pObjectType, Long pObjectId) {
		return new UserFavoriteAPI().deleteUserFavorite(pObjectType, pObjectId);
	}
	
	@Override
	protected PaginatedResponse<T> get(FlexPageInput pPageData, FlexDBQueryCriteria pQuery, FlexDBOrderByCriteria pOrderBy, DataFetchingEnvironment pDataFetchingEnvironment) {
		return new PaginatedResponse(new UserFavoriteAPI().getUserFavoritesByQueryAndOrderCriteria(pQuery, pOrderBy, pPageData));
	}
	
	@Override
	public String getGraphKey() {
		return "userFavorite";
	}
	
	@Override
	public String getPluralGraphName() {
		return "userFavorites";
	}
	
	@Override
	protected Mutation getDeleteMutation() {
		return new DeleteMutation<Long>(getGraphKey(), getGraphType(), null, LongScalar.instance) {
			@Override
			public List<GraphQLArgument> getArgs() {
				return Arrays.asList(
						GraphQLArgument.newArgument().name("objectId").type(GraphQLNonNull.nonNull(LongScalar.instance)).build(),
						GraphQLArgument.newArgument().name("objectType").type(GraphQLNonNull.nonNull(Scalars.GraphQLString)).build()
				);
			}
			
			@Override
			public DataFetcher<Long> getDataFetcher() {
				return pDataFetchingEnvironment -> {
					Long objectId = pDataFetchingEnvironment.getArgument("objectId");
					String objectType = pDataFetchingEnvironment.getArgument("objectType");
					// The qualified call reaches the enclosing graph's delete from inside the
					// anonymous mutation class.
					return UserFavoriteGraph.this.delete(objectType, objectId);
				};
			}
		};
	}

	@Override
	protected List<T> getIN(List<Long> pKeys, DataFetchingEnvironment pDataFetchingEnvironment) {
		return Collections.emptyList();
	}

	@Override
	public Long getPrimaryKey(UserFavoriteDataObject pItem) {
		return null;
	}
}
