/*
 * GraphQL graph exposing two-factor authentication as two queries and two mutations, each a thin
 * adapter that reads its argument from the request and calls a new TwoFactorAuthAPI. Setup
 * information is generated from an input object and returned as the graph's own type, enabling
 * takes its own input object, and checking or disabling needs only a username. The graph declares
 * no relationships, gives null keys and an empty getIN result, so its data comes only through
 * these four operations. One shared instance is created when the class loads.
 */
package jaltenix.core.security.graphql.graph.jdbc.authentication;

import jaltenix.core.dataaccess.graphql.execution.ExecutionUtils;
import jaltenix.core.dataaccess.graphql.graph.BaseGraph;
import jaltenix.core.dataaccess.graphql.graph.relationship.GraphRelationship;
import jaltenix.core.dataaccess.graphql.schema.SchemaUtils;
import jaltenix.core.dataaccess.graphql.schema.mutation.Mutation;
import jaltenix.core.dataaccess.graphql.schema.query.Query;
import jaltenix.core.dataaccess.graphql.schema.scalars.VoidScalar;
import jaltenix.core.security.api.TwoFactorAuthAPI;
import jaltenix.core.security.pojo.EnableTwoFactorAuthInput;
import jaltenix.core.security.pojo.GenerateTwoFactorAuthInput;
import jaltenix.core.security.pojo.GenerateTwoFactorAuthResponse;

import graphql.Scalars;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLArgument;
import graphql.schema.GraphQLNonNull;
import graphql.schema.GraphQLOutputType;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TwoFactorAuthGraph extends BaseGraph<GenerateTwoFactorAuthResponse, Object>{

	/** Class Fields **/
	private static final TwoFactorAuthGraph singleton = new TwoFactorAuthGraph();
	
	/** Singleton Getter **/
	public static TwoFactorAuthGraph singleton() { return singleton; }
	
	@Override
	public Class<GenerateTwoFactorAuthResponse> getPojoClass() {
		return GenerateTwoFactorAuthResponse.class;
	}

	@Override
	public String getGraphKey() {
		return "twoFactorAuthentication";
	}
	
	/**
	 * Builds new anonymous Query objects on each call; the returned list puts the generate query
	 * first and the enabled check second.
	 */
	@Override
	public List<Query> getQueries() { 
		
		// Get is two factor authentication enabled query
		Query isTwoFactorAuthEnabled = new Query() {

			@Override 
			public String getName() { return "isTwoFactorAuthenticationEnabled"; }

			@Override 
			public String getDescription() { return "Returns boolean if two factor authentication is enabled for a user."; }

			@Override 
			public List<GraphQLArgument> getArgs() {
				return Arrays.asList(GraphQLArgument.newArgument()
						.name("username")
						.type(GraphQLNonNull.nonNull(Scalars.GraphQLString))
						.build());
			}

			// Declared non-null, so the API must return a real Boolean here; a null would make
			// graphql-java report an error for this field.
			@Override 
			public GraphQLOutputType getOutput() { return GraphQLNonNull.nonNull(Scalars.GraphQLBoolean); }

			@Override 
			public Object runDataFetcher(DataFetchingEnvironment pDataFetchingEnvironment) {
				// The argument is declared non-null, so a string is present before this runs.
				String username = pDataFetchingEnvironment.getArgument("username");
				return new TwoFactorAuthAPI().isTwoFactorAuthEnabled(username);
			}
		};
		
		// Get the generate two factor authentication query
		Query generateTwoFactorAuth = new Query() {

			@Override 
			public String getName() { return "generateTwoFactorAuthentication"; }

			@Override 
			public String getDescription() { return "generate two factor authentication information for authenticator setup"; }

			@Override 
			public List<GraphQLArgument> getArgs() {
				// Registers an input type named GenerateTwoFactorAuthInput from the pojo class and
				// makes the argument required.
				return Arrays.asList(GraphQLArgument.newArgument()
						.name("generateTwoFactorAuthInput")
						.type(GraphQLNonNull.nonNull(SchemaUtils.registerInputObject("GenerateTwoFactorAuthInput", null, GenerateTwoFactorAuthInput.class, false))).build());
			}

			// The qualified this reaches the enclosing graph, since plain this inside the
			// anonymous class is the Query itself.
			@Override 
			public GraphQLOutputType getOutput() { return TwoFactorAuthGraph.this.getGraphType(); }

			@Override
			public Object runDataFetcher(DataFetchingEnvironment pDataFetchingEnvironment) {
				// parseArgumentInput yields a list, and get(0) takes its first entry as the single
				// input object.
				GenerateTwoFactorAuthInput generateTwoFactorAuthInput = ExecutionUtils.parseArgumentInput(pDataFetchingEnvironment, "generateTwoFactorAuthInput", GenerateTwoFactorAuthInput.class, false).get(0);
				return new TwoFactorAuthAPI().generateTwoFactorAuthentication(generateTwoFactorAuthInput);
			}
		};
		
		return Arrays.asList(generateTwoFactorAuth, isTwoFactorAuthEnabled);
	}
	
	/**
	 * Like getQueries, builds new Mutation objects on each call; enabling and disabling take
	 * different argument shapes.
	 */
	@Override
	public List<Mutation> getMutations() { 
		
		// Mutation for enabling two factor authentication
		Mutation enableTwoFactorAuth = new Mutation() {

			@Override 
			public String getName() { return "enableTwoFactorAuthentication"; }

			@Override 
			public String getDescription() { return "enables two factor authentication for a user"; }

			@Override 
			public List<GraphQLArgument> getArgs() {
				return Arrays.asList(GraphQLArgument.newArgument()
						.name("enableTwoFactorAuthInput")
						.type(GraphQLNonNull.nonNull(SchemaUtils.registerInputObject("EnableTwoFactorAuthInput", null, EnableTwoFactorAuthInput.class, false))).build());
			}

			@Override 
			public GraphQLOutputType getOutput() { return VoidScalar.instance; }

			@Override 
			public Object runDataFetcher(DataFetchingEnvironment pDataFetchingEnvironment) {
				// Same single-object parsing as the generate query: the first parsed entry is the
				// input passed to the API.
				EnableTwoFactorAuthInput enableTwoFactorAuthInput = ExecutionUtils.parseArgumentInput(pDataFetchingEnvironment, "enableTwoFactorAuthInput", EnableTwoFactorAuthInput.class, false).get(0);
				
				new TwoFactorAuthAPI().enableTwoFactorAuthentication(enableTwoFactorAuthInput);
				
				// Returns VoidScalar.instance to match the declared void output; nothing from the
				// API call is passed back.
				return VoidScalar.instance;
			}
			
		};
		
		// Mutation for disabling two factor authentication
		Mutation disableTwoFactorAuth = new Mutation() {

			@Override 
			public String getName() { return "disableTwoFactorAuthentication"; }

			@Override 
			public String getDescription() { return "disables two factor authentication for a user"; }

			@Override 
			public List<GraphQLArgument> getArgs() {
				return Arrays.asList(GraphQLArgument.newArgument()
						.name("username")
						.type(GraphQLNonNull.nonNull(Scalars.GraphQLString))
						.build());
			}

			@Override 
			public GraphQLOutputType getOutput() { return VoidScalar.instance; }

			@Override 
			public Object runDataFetcher(DataFetchingEnvironment pDataFetchingEnvironment) {
				// Unlike enabling, disabling takes only the username string, read directly rather
				// than through parseArgumentInput.
				String username = pDataFetchingEnvironment.getArgument("username");
				
				new TwoFactorAuthAPI().disableTwoFactorAuthentication(username);
				
				return VoidScalar.instance;
			}
		};
		
		return Arrays.asList(enableTwoFactorAuth, disableTwoFactorAuth); 
	}
	
	@Override
	public List<GraphRelationship> getRelationships() { return Collections.emptyList(); }

	@Override
	public Object getPrimaryKey(GenerateTwoFactorAuthResponse pItem) {
		return null;
	}

	/**
	 * Always empty: the graph has no key-based batch lookup, matching getPrimaryKey returning null
	 * for every response.
	 */
	@Override
	protected List<GenerateTwoFactorAuthResponse> getIN(List<Object> pKeys,
		DataFetchingEnvironment pDataFetchingEnvironment) {
		return Collections.emptyList();
	}

}
