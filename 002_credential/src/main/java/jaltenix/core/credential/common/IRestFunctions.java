/*
 * Declares a single call that sends a payload as a POST to a given URL and returns an int, and
 * that may throw FlexCheckedException.
 */
package jaltenix.core.credential.common;

import jaltenix.ff.common.core.exceptions.FlexCheckedException;
import jaltenix.ff.common.core.suggestions.SuggestionMethodMeta;

/**
 * Interface containing rest functions.
 */
public interface IRestFunctions 
{
	@SuggestionMethodMeta(description = "Forwards a payload via a POST request to provided url.", params = {"url - The url to forward the request to", "payload - The payload to forward"})
	int forward(String url, Object payload) throws FlexCheckedException;
}
