/*
 * Provides REST calls to Groovy credential scripts under a fixed key. forward turns any payload
 * into JSON, posts it to a URL with a new client, logs the sanitized response body and returns the
 * status code. getClient gives scripts an unconfigured client to set up themselves.
 */
package jaltenix.core.credential.script;

import jaltenix.core.credential.common.IRestFunctions;
import jaltenix.ff.common.core.exceptions.FlexCheckedException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.rest.FlexRESTClient;
import jaltenix.ff.common.core.rest.FlexRESTClientResponse;
import jaltenix.ff.common.core.suggestions.SuggestionMethodMeta;

import org.json.JSONObject;

/**
 * CredentialRestFunctions implements the {@link IRestFunctions} for Groovy
 *
 */
public class CredentialRestFunctions implements IRestFunctions {
	private final static String CLZ_NAM = CredentialRestFunctions.class.getName();
	private final static FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
	
	/**
	 * Name under which scripts reach these functions, returned by getGroovyKey.
	 */
	private static final String GROOVY_KEY = "REST";
	
	private final CredentialGroovyBinding mBinding;
	private final CredentialLogFunctions mCredentialLogFunctions;
	
	public CredentialRestFunctions (CredentialGroovyBinding binding, CredentialLogFunctions pCredentialLogFunctions) {
		this.mBinding = binding;
		mCredentialLogFunctions = pCredentialLogFunctions;
	}
	
	/* (non-Javadoc)
	 * @see jaltenix.core.credential.common.IRestFunctions#forward(java.lang.String, java.lang.Object)
	 */
	@Override
	@SuggestionMethodMeta(description="Customize Toolbar\u2026", params={"url - The url to forward the request to", "payload - The payload to forward"})
	public int forward(String pUrl, Object pPayload) throws FlexCheckedException {
		final String methodName = "forward";
		// Only the URL is logged on entry, so the payload stays out of the log.
		LOG.logInfoEntering(methodName, new Object[]{pUrl});
		
		// JSONObject.wrap turns maps, collections, beans and primitives into JSON values, so
		// toString yields the request body.
		Object payload = JSONObject.wrap(pPayload);
		FlexRESTClientResponse response = new FlexRESTClient().url(pUrl).post(payload.toString());
		
		// The body is sanitized before it is logged, and only the status code goes back to the
		// caller.
		LOG.logInfoExiting(methodName, mCredentialLogFunctions.sanitizeMessage(response.getResponseString()));
		
		return response.getResponseCode();
	}

	@SuggestionMethodMeta(description="Returns a FlexRESTClient object which can be configured to make REST calls.", params={})
	public FlexRESTClient getClient() {
		// Each call builds a new client, so settings made on one are not shared with later calls.
		return new FlexRESTClient();
	}
	
	public String getGroovyKey() {
		return GROOVY_KEY;
	}
}
