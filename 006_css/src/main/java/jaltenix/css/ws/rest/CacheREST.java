/*
 * Hidden cache-maintenance endpoints that clear the CSS environment cache and then delegate to the
 * inherited FlexCacheREST behaviour, whose response is returned. Per-credential and per-store
 * requests clear only the matching CSS entries; every other request empties the whole CSS cache.
 */
package jaltenix.css.ws.rest;

import jaltenix.core.ws.rest.cache.FlexCacheREST;
import jaltenix.css.model.cache.CSSEnvironmentCache;

import io.swagger.v3.oas.annotations.Hidden;

import javax.ws.rs.DELETE;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path("core/cache")
@Produces(MediaType.APPLICATION_JSON)
@Hidden
public class CacheREST extends FlexCacheREST {

	@Override
	@DELETE
	@Path("/credential/{credentialId}")
	public Response clearCredentialById(@PathParam("credentialId") Long credentialId) {
		// Clearing happens before super is called, so if the parent call fails the CSS entries are
		// already gone.
		CSSEnvironmentCache.singleton().clearForCredentialId(credentialId);
		return super.clearCredentialById(credentialId);
	}

	@Override
	@DELETE
	@Path("/credential")
	public Response clearAllCredentials() {
		CSSEnvironmentCache.singleton().clearCache();
		return super.clearAllCredentials();
	}
	
	@Override
	@DELETE
	@Path("/store/{credentialStoreId}")
	public Response clearCredentialStore(@PathParam("credentialStoreId") Long credentialStoreId) {
		CSSEnvironmentCache.singleton().clearForCredentialStoreId(credentialStoreId);
		return super.clearCredentialStore(credentialStoreId);
	}

	@Override
	@DELETE
	@Path("/store/{credentialStoreId}/credentials")
	public Response clearCredentialsForStore(@PathParam("credentialStoreId") Long credentialStoreId) {
		// Clearing the credentials of a store drops the same CSS entries as clearing the store
		// itself.
		CSSEnvironmentCache.singleton().clearForCredentialStoreId(credentialStoreId);
		return super.clearCredentialsForStore(credentialStoreId);
	}

	@Override
	@DELETE
	@Path("/store")
	public Response clearAllCredentialStores() {
		CSSEnvironmentCache.singleton().clearCache();
		return super.clearAllCredentialStores();
	}

	@Override
	@DELETE
	@Path("/store/all")
	public Response clearAllCredentialCaches() {
		CSSEnvironmentCache.singleton().clearCache();
		return super.clearAllCredentialCaches();
	}

	@Override
	@DELETE
	@Path("/credential/values")
	public Response clearCredentialCacheValues() {
		// Even a values-only clear empties the entire CSS environment cache.
		CSSEnvironmentCache.singleton().clearCache();
		return super.clearCredentialCacheValues();
	}
	
}
