/*
 * Clears entries from CredentialCache and UserDetailsCache. Every operation goes through the
 * private clear helper, which logs entry and exit and runs the given Runnable inside
 * setupAndInvokeWithErrorHandling. The caller must therefore be logged in, since setup otherwise
 * ends in 401, and any exception from a cache becomes an error response. Success answers 200 with
 * no body.
 */
package jaltenix.core.ws.rest.cache;

import jaltenix.core.credential.cache.CredentialCache;
import jaltenix.core.security.cache.UserDetailsCache;
import jaltenix.core.ws.rest.FlexRESTAPI;
import jaltenix.ff.common.core.logging.FlexLogger;

import javax.ws.rs.DELETE;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.Response;

/**
 * Clears the caches of this server; the other servers of the registry call these paths (see
 * SharedCredentialCacheClear and SharedUserCacheClear) after clearing their own.
 */
public class FlexCacheREST extends FlexRESTAPI
{
    private static final String CLZ_NAM = FlexCacheREST.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    public Response clearCredentialById(Long pCredentialId)
    {
        return clear("clearCredentialById", () -> CredentialCache.singleton().clearCredential(pCredentialId));
    }

    public Response clearAllCredentials()
    {
        return clear("clearAllCredentials", () -> CredentialCache.singleton().clearAllCredentials());
    }

    /**
     * SharedCredentialCacheClear.clearAllCredentials calls "credentials", the subclass maps
     * clearAllCredentials to "credential": this path serves the former.
     */
    @DELETE
    @Path("/credentials")
    public Response clearAllCredentialsOfAllStores()
    {
        // This delegates, so both paths share the same logging and setup and answer alike.
        return clearAllCredentials();
    }

    public Response clearCredentialStore(Long pCredentialStoreId)
    {
        return clear("clearCredentialStore", () -> CredentialCache.singleton().clearCredentialStore(pCredentialStoreId));
    }

    public Response clearCredentialsForStore(Long pCredentialStoreId)
    {
        return clear("clearCredentialsForStore", () -> CredentialCache.singleton().clearCredentialsForStore(pCredentialStoreId));
    }

    public Response clearAllCredentialStores()
    {
        return clear("clearAllCredentialStores", () -> CredentialCache.singleton().clearAllCredentialStores());
    }

    public Response clearAllCredentialCaches()
    {
        return clear("clearAllCredentialCaches", () -> CredentialCache.singleton().clearAll());
    }

    public Response clearCredentialCacheValues()
    {
        return clear("clearCredentialCacheValues", () -> CredentialCache.singleton().clearCredentialCacheValues());
    }

    @DELETE
    @Path("/user/name/{userName}")
    public Response clearUserByName(@PathParam("userName") String pUserName)
    {
        // Only this server's entry for the name is dropped; the next lookup of that user reads it
        // again, which test10 of CSSWebAppIT relies on.
        return clear("clearUserByName", () -> UserDetailsCache.singleton().clear(pUserName));
    }

    @DELETE
    @Path("/user/id/{userId}")
    public Response clearUserById(@PathParam("userId") Long pUserId)
    {
        return clear("clearUserById", () -> UserDetailsCache.singleton().clear(pUserId));
    }

    /**
     * pMethodName is used both as the log name and as the method passed to handleException.
     */
    private Response clear(String pMethodName, Runnable pClear)
    {
        LOG.logInfoEntering(pMethodName);
        // 200 is built only after pClear has returned, so an exception from the cache skips it and
        // becomes the error response instead.
        Response response = setupAndInvokeWithErrorHandling(() -> {
            pClear.run();
            return Response.ok().build();
        }, pMethodName);
        LOG.logInfoExiting(pMethodName, response.getStatus());
        return response;
    }
}
