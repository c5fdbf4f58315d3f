/*
 * Common base that the CSS REST resources extend, inheriting FlexRESTAPI behaviour unchanged.
 */
package jaltenix.css.ws.rest;

import jaltenix.core.ws.rest.FlexRESTAPI;

public abstract class AbstractRESTAPI extends FlexRESTAPI {
	
}
