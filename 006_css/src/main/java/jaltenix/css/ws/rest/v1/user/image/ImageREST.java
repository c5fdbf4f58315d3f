/*
 * Serves a user's image over GET at v1/user/{email}/image, passing the email path segment
 * unchanged to the inherited FlexImageREST lookup.
 */
package jaltenix.css.ws.rest.v1.user.image;

import jaltenix.core.ws.rest.image.FlexImageREST;

import io.swagger.v3.oas.annotations.Hidden;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.Response;

/**
 * Swagger leaves this endpoint out of the generated API documentation.
 */
@Hidden
@Path("v1/user/{email}/image")
public class ImageREST extends FlexImageREST {

    @GET
    @Override
    public Response getImage(@PathParam("email") String email) {
        return super.getImage(email);
    }
}
