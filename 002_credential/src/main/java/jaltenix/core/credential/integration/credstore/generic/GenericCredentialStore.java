package jaltenix.core.credential.integration.credstore.generic;

import jaltenix.core.credential.script.CredentialLogFunctions;
import jaltenix.core.credential.script.CredentialRestFunctions;
import jaltenix.core.credential.script.GenericCredentialStoreScript;
import jaltenix.fd.model.integration.credstore.CredentialStore;

import groovy.lang.Script;

import java.io.Serializable;
import java.util.Map;

/**
 * An extension of {@link CredentialStore} for the Generic Credential store.
 * 
 * <hr>
 * 
 * <b>How it works: </b><br>
 * 
 * The generic Credential Store is a wrapper for a Groovy script of the user's construction. Inputs and Properties are captured
 * in the binding as secure values, so the logs cannot display them in plain text. The script's result is returned as the secret.
 */
public class GenericCredentialStore extends CredentialStore {
	/**
	 * The source and its parsed form are kept separately; setting a new source does not clear an
	 * already parsed script.
	 */
	private String mGroovyScriptSource;
	private Script mParsedScript;
	
	@Override
	public String getSecret(Map<String, Serializable> pInputs) {
		// Parsed once and reused; every call wraps it in a new GenericCredentialStoreScript with
		// its own binding and inputs.
		if (mParsedScript == null) {
			mParsedScript = GenericCredentialStoreScript.parseScript(mGroovyScriptSource);
		}
		
		GenericCredentialStoreScript script = new GenericCredentialStoreScript(mParsedScript);
		
		script.setCredentialStoreProperties(getCSInstanceProperties());
		script.setCredentialStoreInputs(pInputs);
		
		// The log functions get the binding before the secure values are captured.
		CredentialLogFunctions logFunc = new CredentialLogFunctions(script.getBinding());
		// Inputs and properties are captured as secure values before the script runs, so their
		// values are not written to the logs in plain text.
		script.getBinding().captureSecureValues(pInputs);
		script.getBinding().captureSecureValues(getCSInstanceProperties());
		
		CredentialRestFunctions restFunc = new CredentialRestFunctions(script.getBinding(), logFunc);
		
		script.setInput(logFunc.getGroovyKey(), logFunc);
		script.setInput(restFunc.getGroovyKey(), restFunc);
		
		Object result = script.eval();
		
		// A null script result yields a null secret, not the string "null".
		if(result != null) {
			return result.toString();
		}
		else {
			return null;
		}
	}
	
	public void setGroovyScriptSource(String pGroovyScript) {
		mGroovyScriptSource = pGroovyScript;
	}
	
	public String getGroovyScriptSource() {
		return mGroovyScriptSource;
	}
	
	public void setParsedScript(Script pParsedScript) {
		mParsedScript = pParsedScript;
	}
	
	public Script getParsedScript() {
		// Same lazy parse as in getSecret, so either call may be the first.
		if (mParsedScript == null) {
			mParsedScript = GenericCredentialStoreScript.parseScript(mGroovyScriptSource);
		}
		return mParsedScript;
	}
}
