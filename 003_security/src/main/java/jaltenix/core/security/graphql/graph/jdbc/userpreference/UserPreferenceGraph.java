/*
 * Publishes user preferences through GraphQL as one shared graph over FlxUserPreferenceTableDef,
 * with an ALL query and a single patch mutation named setUserPreference. Queries pass their
 * criteria, ordering and paging to UserPreferenceAPI and wrap the result in a PaginatedResponse.
 * The mutation takes a required String id and an input object and turns the input map into a
 * FlxUserPreferenceDataObject. It then stamps the id onto that object as the preference key and
 * lets UserPreferenceAPI.setUserPreference create or update the row.
 */
package jaltenix.core.security.graphql.graph.jdbc.userpreference;

import jaltenix.core.dataaccess.graphql.execution.ExecutionUtils;
import jaltenix.core.dataaccess.graphql.graph.jdbc.BaseJDBCGraph;
import jaltenix.core.dataaccess.graphql.schema.mutation.Mutation;
import jaltenix.core.dataaccess.graphql.schema.mutation.PatchMutation;
import jaltenix.core.dataaccess.graphql.schema.scalars.LongScalar;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexJDBCDef;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;
import jaltenix.core.security.api.UserPreferenceAPI;
import jaltenix.core.security.jdbc.generated.entities.FlxUserPreferenceTableDef;
import jaltenix.core.security.pojo.FlxUserPreferenceDataObject;

import graphql.Scalars;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLArgument;
import graphql.schema.GraphQLNonNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class UserPreferenceGraph extends BaseJDBCGraph<FlxUserPreferenceDataObject, String> {

	/**
	 * The one instance is created eagerly when the class loads; with the private constructor
	 * below, callers reach it only through singleton().
	 */
	private final static UserPreferenceGraph singleton = new UserPreferenceGraph();

	private UserPreferenceGraph(){}

	public static UserPreferenceGraph singleton(){
		return singleton;
	}

	@Override
	public FlexJDBCDef getJDBCDef() {
		return FlxUserPreferenceTableDef.singleton();
	}

	@Override
	protected List<JdbcQueries> generateQueries() {
		return Arrays.asList(JdbcQueries.ALL);
	}

	@Override
	protected PaginatedResponse<FlxUserPreferenceDataObject> get(FlexPageInput pPageData, FlexDBQueryCriteria pQuery, FlexDBOrderByCriteria pOrderBy, DataFetchingEnvironment pDataFetchingEnvironment) {
		return new PaginatedResponse<>(new UserPreferenceAPI().getUserPreferencesByQueryAndOrderCriteria(pQuery, pOrderBy, pPageData));
	}

	@Override
	protected List<JdbcMutations> generateMutations() {
		// Patch is the only mutation, so saving a preference goes through setUserPreference.
		return Arrays.asList(JdbcMutations.PATCH);
	}
	@Override
	protected Mutation getPatchMutation() {
		return new PatchMutation<Long, FlxUserPreferenceDataObject>(getGraphKey(), getGraphType(), getPojoClass(), null, LongScalar.instance) {

			@Override
			public String getName() {
				return "setUserPreference";
			}

			@Override
			public String getDescription() {
				return "Creates or Updates a user preference value in the database";
			}

			@Override
			public Object runDataFetcher(DataFetchingEnvironment pDataFetchingEnvironment) {
				Map<String, Object> input = pDataFetchingEnvironment.getArgument("input");
				String key = pDataFetchingEnvironment.getArgument("id");
				// Converts the raw input map into a preference object before the key is applied.
				FlxUserPreferenceDataObject pojo = (FlxUserPreferenceDataObject) ExecutionUtils.toPojo(input, mPojoClass);
				// The key is set after conversion, so the id argument overrides any key carried
				// inside input; for id "theme" the saved preference has key "theme" whatever input
				// says.
				pojo.setFdUserPrefKey(key);
				return new UserPreferenceAPI().setUserPreference(pojo);
			}

			@Override
			public List<GraphQLArgument> getArgs() {
				// Both arguments are declared non-null, so GraphQL rejects a call missing either
				// before runDataFetcher runs.
				return Arrays.asList(
						GraphQLArgument.newArgument().name("id").type(GraphQLNonNull.nonNull(Scalars.GraphQLString)).build(),
						GraphQLArgument.newArgument().name("input").type(GraphQLNonNull.nonNull(mInputObject)).build()
				);
			}
		};
	}

	@Override
	public Class<FlxUserPreferenceDataObject> getPojoClass() {
		return FlxUserPreferenceDataObject.class;
	}

	@Override
	public String getGraphKey() {
		return "userPreference";
	}

	@Override
	protected List<FlxUserPreferenceDataObject> getIN(List<String> pKeys, DataFetchingEnvironment pDataFetchingEnvironment) {
		return Collections.emptyList();
	}

	@Override
	public String getPrimaryKey(FlxUserPreferenceDataObject pItem) {
		return null;
	}
}
