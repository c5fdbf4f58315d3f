package jaltenix.core.ws.rest.image;

import jaltenix.core.services.api.internal.GravatarAccessCache;
import jaltenix.core.ws.rest.FlexRESTAPI;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.net.URI;
import java.util.Locale;

import javax.ws.rs.core.Response;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * The avatar of a user: a redirect to the Gravatar image of the email address, or 404 while
 * gravatar.com is not reachable (the page then shows its own placeholder).
 */
public class FlexImageREST extends FlexRESTAPI
{
    private static final String CLZ_NAM = FlexImageREST.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    public Response getImage(String pEmail)
    {
        final String methodName = "getImage";
        LOG.logFinerEntering(methodName, pEmail);

        Response response = setupAndInvokeWithErrorHandling(() -> {
            // Checked before anything is hashed, so no redirect is sent while the site is
            // unreachable. CSSWebAppIT.test11 relies on this 404. setup runs first, so an
            // anonymous caller gets 401 here too.
            if (GravatarAccessCache.singleton().isNotAccessible())
            {
                return Response.status(Response.Status.NOT_FOUND).build();
            }
            // Gravatar keys images by the MD5 of the trimmed, lower-case address; d=404 leaves
            // unknown addresses to the placeholder of the page.
            String hash = DigestUtils.md5Hex(pEmail.trim().toLowerCase(Locale.ROOT));
            // This is a 303 redirect, so the browser loads the image straight from gravatar.com.
            return redirectTo("https://gravatar.com/avatar/" + hash + "?d=404");
        }, methodName);

        LOG.logFinerExiting(methodName, response.getStatus());
        return response;
    }
}
