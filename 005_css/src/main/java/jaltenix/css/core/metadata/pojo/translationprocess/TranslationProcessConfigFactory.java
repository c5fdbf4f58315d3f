package jaltenix.css.core.metadata.pojo.translationprocess;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.Serializable;

/** 
 * <p>Simple utility object for parsing TranslationProcess configuration data into the correct POJO for the translation script type.</p>
 */
public class TranslationProcessConfigFactory {

	/**
	 * <p>The method parses the incoming data into a POJO. Data is not parsed if it is already in the correct type.</p>
	 * 
	 * @param pConfig - data to parse
	 * @param pScriptType - script type used to determine which POJO to parse into.
	 * 
	 * @return T parsed data into the correct POJO
	 */
	public static <T extends Serializable> T get(Serializable pConfig, TranslationProcessScriptType pScriptType) {
		// The switch covers every enum constant. A null script type throws a NullPointerException
		// before any case is matched.
		return switch(pScriptType) {
			case SQL -> parseConfig(pConfig, SqlTranslationProcessConfig.class);
			case GROOVY -> parseConfig(pConfig, GroovyTranslationProcessConfig.class);
		};
	}
	
	/**
	 * A null config yields null. A value of the target class is returned unchanged. Anything else
	 * is converted by Jackson and fails if its fields don't match.
	 */
	private static <T extends Serializable> T parseConfig(Serializable pConfig, Class<? extends Serializable> pClass) {
		if(pConfig == null) {
			return null;
		} else if(pClass.isInstance(pConfig)) {
			return (T) pConfig;
		} else {
			// A new mapper is built for every conversion.
			final ObjectMapper mapper = new ObjectMapper();
			return (T) mapper.convertValue(pConfig, pClass);
		}
	}
}
