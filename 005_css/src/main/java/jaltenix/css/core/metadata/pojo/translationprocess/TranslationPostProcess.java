/*
 * Holds one post-process step: a script type, its parameters and a config object whose concrete
 * type depends on the script type. The config may arrive as raw data and is turned into the
 * matching POJO on first read.
 */
package jaltenix.css.core.metadata.pojo.translationprocess;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Configuration container for the code snippets (in a SQL/Groovy wrapper) which are executed to translate
 * a structured text value into a readable format.</p>
 */
public class TranslationPostProcess<T extends Serializable> implements Serializable {

	private static final long serialVersionUID = 7315311424191009437L;

	private TranslationProcessScriptType mScriptType;
	private T mConfig;
	private List<TranslationProcessParameter> mParameters;

	public TranslationProcessScriptType getScriptType() {
		return mScriptType;
	}

	public void setScriptType(TranslationProcessScriptType pScriptType) {
		this.mScriptType = pScriptType;
	}

	/**
	 * Converts mConfig through TranslationProcessConfigFactory and keeps the result, so a map read
	 * from JSON becomes an SqlTranslationProcessConfig once; a null config stays null, and the
	 * script type must be set first.
	 */
	public T getConfig() {
		final T parsedConfig = TranslationProcessConfigFactory.get(mConfig, mScriptType);
		
		if(parsedConfig != null && !parsedConfig.getClass().isInstance(mConfig)) {
			setConfig(parsedConfig);
		}
		
		return this.mConfig;
	}

	public void setConfig(T pConfig) {
        this.mConfig = pConfig;
    }

	public List<TranslationProcessParameter> getParameters() {
		return mParameters;
	}


	public void setParameters(List<TranslationProcessParameter> pParameters) {
		this.mParameters = pParameters;
	}
}
