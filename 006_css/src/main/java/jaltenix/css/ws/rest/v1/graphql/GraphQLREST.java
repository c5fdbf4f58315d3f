/*
 * Executes GraphQL queries posted as JSON and returns a JSON map. The body's "query" and
 * "variables" go to FlexGraphQL.execute inside the inherited error-handling wrapper. The map holds
 * "data" only when the result reports data and "errors" only when there is at least one error.
 * mapErrors reduces each GraphQL error to its message plus a string code chosen by error type.
 */
package jaltenix.css.ws.rest.v1.graphql;

import jaltenix.core.dataaccess.graphql.FlexGraphQL;
import jaltenix.core.dataaccess.graphql.FlexGraphQLException;
import jaltenix.core.dataaccess.graphql.schema.SimpleFlexGraphQLError;
import jaltenix.css.ws.rest.AbstractRESTAPI;
import jaltenix.ff.common.core.logging.FlexLogger;

import graphql.ExceptionWhileDataFetching;
import graphql.ExecutionResult;
import graphql.GraphQLError;
import graphql.validation.ValidationError;

import io.swagger.v3.oas.annotations.Hidden;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * REST endpoint for handling GraphQL requests
 */
@Path("v1/graphql")
@Produces(MediaType.APPLICATION_JSON)
@Hidden
public class GraphQLREST extends AbstractRESTAPI {

	/** The class name */
	private static final String CLZ_NAM = GraphQLREST.class.getName();
	/** The logger */
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);


	/**
	 * Public no-argument constructor, as the JAX-RS runtime needs in order to create the resource.
	 */
	public GraphQLREST() {
	}

	/**
	 * Executes a GraphQL request
	 *
	 * @param pGraphql The graphql request object
	 *
	 * @return Response
	 */
	@POST
	@Consumes(MediaType.APPLICATION_JSON)
	public Response runGraphql(HashMap<String, Object> pGraphql) {
		String methodName = "runGraphql";
		LOG.logFinerEntering(methodName);
		// A body without a "query" key yields null here, which is passed on to FlexGraphQL.execute
		// unchanged.
		String query = (String) pGraphql.get("query");
		// Unchecked cast. A missing "variables" key gives null variables.
		Map<String, Object> variables = (Map<String, Object>) pGraphql.get("variables");

		Response response = setupAndInvokeWithErrorHandling(() -> {
			ExecutionResult result = FlexGraphQL.execute(query, variables);
			Map<String, Object> dataResponse = new HashMap<>();
			if ( result.isDataPresent() ) {
				LOG.logFiner(methodName, "Found response data, mapping to 'data' field");
				dataResponse.put("data", result.getData());
			}
			// The null and size checks mean an empty error list adds no "errors" key at all.
			if ( result.getErrors() != null && result.getErrors().size() > 0 ) {
				ArrayList<SimpleFlexGraphQLError> errors = mapErrors(result.getErrors());
				LOG.logSevere(methodName, "Graphql encountered errors. Adding to 'errors' field. {0}", new Object[]{errors});
				dataResponse.put("errors", errors);
			}
			// Status is 200 even when "errors" is present, so clients must check that key as well
			// as "data".
			return Response.status(200).entity(dataResponse).build();
		}, methodName);

		LOG.logFinerExiting(methodName);
		return response;
	}

	/**
	 * Map GraphQL errors to flex errors, using a subset of the graphql error fields
	 *
	 * @param pErrors The errors
	 * @return List of GraphQL errors
	 */
	private ArrayList<SimpleFlexGraphQLError> mapErrors(List<GraphQLError> pErrors) {
		ArrayList<SimpleFlexGraphQLError> flexErrors = new ArrayList<>();

		for ( GraphQLError error : pErrors ) {
			error.getErrorType();
			String message = error.getMessage();
			List<Object> paths = error.getPath();
			// Fallback code, kept for any error type not matched by the branches below.
			String code = "FDGQL_UNKNOWN_ERROR";

			if ( error instanceof ValidationError vError ) {
				paths = vError.getQueryPath() != null ? (new ArrayList<>(vError.getQueryPath())) : null;
				code = "FDGQL_VALIDATION_ERROR";

			} else if ( error instanceof FlexGraphQLException flexError ) {
				code = flexError.getErrorCode();

			} else if ( error instanceof ExceptionWhileDataFetching ) {
				code = "FDGQL_DATA_FETCHING_ERROR";
				Throwable exception = ((ExceptionWhileDataFetching) error).getException();

				// The wrapped cause is checked before the exception itself. For example, a
				// fetching exception whose cause is a FlexGraphQLException reports the cause's
				// code, not the fetching code.
				if ( exception.getCause() instanceof FlexGraphQLException cause ) {
					code = cause.getErrorCode();

				} else if ( exception instanceof FlexGraphQLException cause ) {
					code = cause.getErrorCode();

				}
			}

			// Only the message and the chosen code reach the client.
			SimpleFlexGraphQLError flexError = new SimpleFlexGraphQLError(message, code);
			flexErrors.add(flexError);
		}

		return (flexErrors);
	}


}
