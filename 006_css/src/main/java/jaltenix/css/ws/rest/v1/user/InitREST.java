/*
 * Publishes FlexInitREST's startup page at GET v1/init as JSON. The override adds this resource's
 * JAX-RS annotations and delegates unchanged.
 */
package jaltenix.css.ws.rest.v1.user;

import jaltenix.core.ws.rest.FlexInitREST;

import io.swagger.v3.oas.annotations.Hidden;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path("v1/init")
@Produces(MediaType.APPLICATION_JSON)
@Hidden
public class InitREST extends FlexInitREST
{
	@GET
	@Override
	public Response getStartupPage()
	{
		return super.getStartupPage();
	}
}
