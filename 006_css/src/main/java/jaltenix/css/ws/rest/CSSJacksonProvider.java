/*
 * Supplies one shared, statically configured Jackson ObjectMapper for all JSON reading and
 * writing, whatever the target class.
 */
package jaltenix.css.ws.rest;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import javax.ws.rs.ext.ContextResolver;
import javax.ws.rs.ext.Provider;

@Provider
public class CSSJacksonProvider implements ContextResolver<ObjectMapper> {

	private static final String API_DATE_TIME_MILLIS = System.getProperty("jaltenix.css.api.datetimemillis");
	private static final ObjectMapper mapper = new ObjectMapper();

	@Override
	public ObjectMapper getContext(Class<?> c) {
		return mapper;
	}

	static {
		// The static fields above are initialized first in textual order, so the mapper already
		// exists here; only the property's presence matters, and any value turns on timestamp date
		// keys.
		boolean numericDateTime = (API_DATE_TIME_MILLIS != null);
		mapper.configure(SerializationFeature.WRITE_DATE_KEYS_AS_TIMESTAMPS, numericDateTime);
		// Enums are read and written through toString() instead of name(), so both directions stay
		// consistent.
		mapper.configure(DeserializationFeature.READ_ENUMS_USING_TO_STRING, true);
		mapper.configure(SerializationFeature.WRITE_ENUMS_USING_TO_STRING, true);
	}
}
