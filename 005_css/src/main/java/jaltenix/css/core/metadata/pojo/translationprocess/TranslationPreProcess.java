/*
 * Holds one pre-process step: a script type, parameters, a config and a script variable name. Its
 * config is read the same way as in the post-process, turned from raw data into the POJO for the
 * script type on first read and then kept.
 */
package jaltenix.css.core.metadata.pojo.translationprocess;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Configuration container for the code snippets (in a SQL/Groovy wrapper) which are performed to gather
 * any pre-process data.</p>
 */
public class TranslationPreProcess<T extends Serializable> implements Serializable {

	private static final long serialVersionUID = -4681626823514574354L;


	private TranslationProcessScriptType mScriptType;
	private List<TranslationProcessParameter> mParameters;
	private T mConfig;
	private String mScriptVariableName;

	/**
	 * Requires a script type, since the factory switches on it; with GROOVY, a map config becomes
	 * a GroovyTranslationProcessConfig.
	 */
	public T getConfig() {
		final T parsedConfig = TranslationProcessConfigFactory.get(mConfig, mScriptType);
		
		// Replaces mConfig only when the converted object differs in type, so an already typed
		// config is never reassigned.
		if(parsedConfig != null && !parsedConfig.getClass().isInstance(mConfig)) {
			setConfig(parsedConfig);
		}
		
		return mConfig;
	}

	public void setConfig(T pConfig) {
		this.mConfig = pConfig;
	}

	public TranslationProcessScriptType getScriptType() {
		return mScriptType;
	}

	public void setScriptType(TranslationProcessScriptType pScriptType) {
		this.mScriptType = pScriptType;
	}

	public String getScriptVariableName() {
		return mScriptVariableName;
	}

	public void setScriptVariableName(String pScriptVariableName) {
		this.mScriptVariableName = pScriptVariableName;
	}

	public List<TranslationProcessParameter> getParameters() {
		return mParameters;
	}

	public void setParameters(List<TranslationProcessParameter> pParameters) {
		this.mParameters = pParameters;
	}

}
