/*
 * Jersey application configuration that turns on Jackson JSON support and registers every resource
 * and provider in this package, plus the CSS ObjectMapper resolver.
 */
package jaltenix.css.ws.rest;

import java.util.HashSet;
import java.util.Set;

import org.glassfish.jersey.jackson.JacksonFeature;
import org.glassfish.jersey.server.ResourceConfig;

public class CSSApplication extends ResourceConfig {
	
	public CSSApplication() {
		Set<Class<?>> classes = new HashSet<Class<?>>();
		classes.add(CSSJacksonProvider.class);
		
		register(JacksonFeature.class);
		
		packages("jaltenix.css.ws.rest");
		registerClasses(classes);
	}
}
