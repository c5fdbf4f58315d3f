/*
 * Serializable holder for a Groovy script's text and a script path, built by
 * TranslationProcessConfigFactory when a process's script type is GROOVY, either directly or by
 * Jackson conversion from raw configuration data.
 */
package jaltenix.css.core.metadata.pojo.translationprocess;

import java.io.Serializable;

/**
 * Configuration parameters for a Groovy Script structured text pre- or post-process
 */
public class GroovyTranslationProcessConfig implements Serializable {

	private static final long serialVersionUID = -5395542209676612945L;
	
	private String mGroovyScript;
	private String mGroovyScriptPath;
	
	public String getGroovyScript() {
		return mGroovyScript;
	}
	public void setGroovyScript(String pGroovyScript) {
		this.mGroovyScript = pGroovyScript;
	}
	public String getGroovyScriptPath() {
		return mGroovyScriptPath;
	}
	public void setGroovyScriptPath(String pGroovyScriptPath) {
		this.mGroovyScriptPath = pGroovyScriptPath;
	}
	
	
}
