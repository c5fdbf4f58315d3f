/*
 * Exposes the inherited FlexAppRegistryREST endpoints under core/registry as JSON, adding no
 * behaviour of its own.
 */
package jaltenix.css.ws.rest;

import jaltenix.core.ws.rest.FlexAppRegistryREST;

import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

@Path("core/registry")
@Produces(MediaType.APPLICATION_JSON)
public class AppRegistryREST extends FlexAppRegistryREST {
}
