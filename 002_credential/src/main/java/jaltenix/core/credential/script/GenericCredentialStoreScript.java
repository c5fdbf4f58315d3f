package jaltenix.core.credential.script;

import groovy.lang.Script;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

/**
 * Every entry goes through setInput, so keys that look secure have their values recorded for
 * masking. Null maps throw NullPointerException.
 */
public class GenericCredentialStoreScript extends CredentialExecuteScript {
	/* (non-Javadoc)
	 * @see jaltenix.core.credential.script.CredentialExecuteScript#CredentialExecuteScript(groovy.lang.Script)
	 */
	public GenericCredentialStoreScript(Script pScript) {
		super(pScript);
	}

	/* (non-Javadoc)
	 * @see jaltenix.core.credential.script.CredentialExecuteScript#CredentialExecuteScript(java.lang.String)
	 */
	public GenericCredentialStoreScript(String pScript) {
		super(pScript);
	}
	
	/* Sets each credential store property as a script input
	 */
	public void setCredentialStoreProperties(Map<String, Serializable> pProperties) {
		Set<String> propertyKeys = pProperties.keySet();
		for (String key : propertyKeys) {
			// A key set again replaces the earlier value, so whichever of these two methods runs
			// last wins for a shared key.
			setInput(key, pProperties.get(key));
		}
	}
	
	/* Sets each credential store input as a script input
	 */
	public void setCredentialStoreInputs(Map<String, Serializable> pInputs) {
		Set<String> inputKeys = pInputs.keySet();
		for (String key : inputKeys) {
			setInput(key, pInputs.get(key));
		}
	}
}
