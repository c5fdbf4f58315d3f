/*
 * GraphQL graph for two-factor authentication devices, backed by the device table definition and
 * exposed under the key "authDevice". Listing goes through get, which asks the device API for the
 * current user's devices using only the page and sort inputs; getIN returns an empty list and
 * getPrimaryKey returns null. One mutation, deleteAuthDevices, parses a list of device input
 * objects and passes it to the API for deletion. A single shared instance is created when the
 * class loads and handed out by singleton().
 */
package jaltenix.core.security.graphql.graph.jdbc.authentication;

import jaltenix.core.dataaccess.graphql.execution.ExecutionUtils;
import jaltenix.core.dataaccess.graphql.graph.jdbc.BaseJDBCGraph;
import jaltenix.core.dataaccess.graphql.schema.SchemaUtils;
import jaltenix.core.dataaccess.graphql.schema.mutation.Mutation;
import jaltenix.core.dataaccess.graphql.schema.scalars.VoidScalar;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexJDBCDef;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;
import jaltenix.core.security.api.AuthDeviceAPI;
import jaltenix.core.security.jdbc.generated.entities.FlxTwoFactorAuthDeviceTableDef;
import jaltenix.core.security.pojo.FlxTwoFactorAuthDeviceDataObject;

import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLArgument;
import graphql.schema.GraphQLList;
import graphql.schema.GraphQLNonNull;
import graphql.schema.GraphQLOutputType;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AuthDeviceGraph extends BaseJDBCGraph<FlxTwoFactorAuthDeviceDataObject, Long>{
	
	/** Class Fields */
	private static final AuthDeviceGraph singleton = new AuthDeviceGraph();
	
	/**
	 * Non instantiable by others
	 */
	private AuthDeviceGraph() { super(); }
	
	/**
	 * Singleton getter
	 * @return the instance
	 */
	public static AuthDeviceGraph singleton() { return singleton; }

	@Override
	public Class<FlxTwoFactorAuthDeviceDataObject> getPojoClass() {
		return FlxTwoFactorAuthDeviceDataObject.class;
	}

	@Override
	public String getGraphKey() {
		return "authDevice";
	}

	@Override
	public FlexJDBCDef getJDBCDef() {
		return FlxTwoFactorAuthDeviceTableDef.singleton();
	}

	@Override
	protected List<FlxTwoFactorAuthDeviceDataObject> getIN(List<Long> pKeys,
		DataFetchingEnvironment pDataFetchingEnvironment) {
		return Collections.emptyList();
	}
	
	@Override
	protected PaginatedResponse<FlxTwoFactorAuthDeviceDataObject> get(FlexPageInput pPageData,
			FlexDBQueryCriteria pQuery, FlexDBOrderByCriteria pOrderBy, DataFetchingEnvironment pDataFetchingEnvironment) {
		// Only the page and order inputs reach the API; pQuery is not passed on, so the rows
		// returned depend on the API's current-user lookup rather than on query criteria in the
		// request.
		return new AuthDeviceAPI().getAuthDevicesForCurrentUser(pPageData, pOrderBy);
	}
	
	@Override
	public List<Mutation> getMutations() { 
		Mutation deleteAuthDevice = new Mutation() {
			
			@Override 
			public String getName() { return "deleteAuthDevices"; }

			@Override 
			public String getDescription() { return "deletes two factor authentication devices"; }

			@Override 
			public List<GraphQLArgument> getArgs() {
				// The argument must be present and is a list of the input type registered from the
				// device data object class under the name FlxTwoFactorAuthDeviceDataObject.
				return Arrays.asList(GraphQLArgument.newArgument()
						.name("twoFactorAuthDevices")
						.type(GraphQLNonNull.nonNull(GraphQLList.list(SchemaUtils.registerInputObject("FlxTwoFactorAuthDeviceDataObject", null, FlxTwoFactorAuthDeviceDataObject.class, false))))
						.build());
			}

			@Override 
			public GraphQLOutputType getOutput() { return VoidScalar.instance; }

			@Override 
			public Object runDataFetcher(DataFetchingEnvironment pDataFetchingEnvironment) {
				// Reads the whole list argument; every parsed device is handed to the delete call
				// in one batch.
				List<FlxTwoFactorAuthDeviceDataObject> twoFactorAuthDeviceDataObjects = ExecutionUtils.parseArgumentInput(pDataFetchingEnvironment, "twoFactorAuthDevices", FlxTwoFactorAuthDeviceDataObject.class, false);
				
				new AuthDeviceAPI().deleteAuthDevices(twoFactorAuthDeviceDataObjects);
				
				// VoidScalar.instance serves both as the declared output type and as the returned
				// value, since the mutation has no result.
				return VoidScalar.instance;
			}
		};
		
		return Arrays.asList(deleteAuthDevice); 
	}

	@Override
	public Long getPrimaryKey(FlxTwoFactorAuthDeviceDataObject pItem) {
		return null;
	}
	
	
}
