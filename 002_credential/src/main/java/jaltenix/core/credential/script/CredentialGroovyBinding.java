/*
 * Acts as a Groovy variable binding that records the string form of values bound under names that
 * look sensitive, and supplies a masker built from those values. Binding a variable through
 * setVariable checks the name, adds the value to a list kept in the binding itself, then stores
 * the variable. The masker is cached as another binding variable and is rebuilt when more values
 * have been recorded. Both internal variables are stored through super.setVariable, so they skip
 * the name check.
 */
package jaltenix.core.credential.script;

import jaltenix.ff.common.core.logging.FlexLogger;

import groovy.lang.Binding;
import groovy.lang.MissingPropertyException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CredentialGroovyBinding extends Binding {
	private static final String CLZ_NAM = CredentialGroovyBinding.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	private static final String SECURE_VAR_LIST_NAME = "___flexdeploySecureValues";
	private static final String SECURE_VAR_MASKER_NAME = "___flexdeploySecureValuesMasker";

	/**
	 * The cached masker is replaced when its snapshot size differs from the current list size:
	 * built from 2 values, then a third is captured, so 2 vs 3 triggers a new masker. Values
	 * captured after this call are masked only by the next call.
	 */
	public CredentialSecureTextMasker getCredentialSecureTextMasker() {
		CredentialSecureTextMasker masker = null;
		
		List<String> secureValues = ensureSecureVariablesList();
		
		if (hasVariable(SECURE_VAR_MASKER_NAME)) {
			masker = (CredentialSecureTextMasker) getVariable(SECURE_VAR_MASKER_NAME);
		}
		
		if (masker == null || masker.getSecureValues().size() != secureValues.size()) {
			masker = new CredentialSecureTextMasker(secureValues);
			super.setVariable(SECURE_VAR_MASKER_NAME, masker);
		}
		
		return masker;
	}
	
	/**
	 * Stored as value + "", so Integer 1234 becomes "1234"; null is ignored.
	 */
	public void captureSecureValue(Object pSecureValue) {
		if (pSecureValue != null) {
			List<String> secureValues = ensureSecureVariablesList();
			secureValues.add(pSecureValue + "");
		}		
	}

	@SuppressWarnings("unchecked")
	private List<String> ensureSecureVariablesList() {
		List<String> secureVariables;
		
		if (hasVariable(SECURE_VAR_LIST_NAME)) {
			secureVariables = (List<String>) getVariable(SECURE_VAR_LIST_NAME);
		} else {
			secureVariables = new ArrayList<>();
			super.setVariable(SECURE_VAR_LIST_NAME, secureVariables);
		}
		
		return secureVariables;
	}
	

	/* (non-Javadoc)
	 * @see groovy.lang.Binding#setVariable(java.lang.String, java.lang.Object)
	 */
	@Override
	public void setVariable(String pKey, Object pValue) {
		boolean secure = isSecureByName(pKey);
		setVariable(pKey, pValue, secure);
	}
	
	/**
	 * Case-insensitive substring test: "apiKey" becomes "APIKEY", which contains "KEY", so it is
	 * secure. A null key is never secure.
	 */
	private boolean isSecureByName(String pKey) {
		String upperKey;
		
		if (pKey != null) {
			upperKey = pKey.toUpperCase();

			if (upperKey.contains("PASS") || upperKey.contains("KEY") 
					|| upperKey.contains("SECRET") || upperKey.contains("TOKEN")
					|| upperKey.contains("WALLET") || upperKey.contains("CERTIFICATE")) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Sets the variable and, when secure, records its value for masking
	 * @param pKey
	 * @param pValue
	 * @param pIsSecure
	 */
	public void setVariable(String pKey, Object pValue, Boolean pIsSecure) {
		
		// A null pIsSecure counts as not secure, and null values are never recorded.
		if (pIsSecure != null && pIsSecure && pValue != null) {
			ensureSecureVariablesList().add(pValue + "");
		}
		
		super.setVariable(pKey, pValue);
	}
	
	// Records the values of map entries whose keys look secure
	public void captureSecureValues(Map<String, Serializable> pMap) {
		if (pMap != null) {
			List<String> secureValues = ensureSecureVariablesList();
			
			for (Map.Entry<String, Serializable> entry : pMap.entrySet()) {
				if (entry.getValue() != null && isSecureByName(entry.getKey())) {
					secureValues.add(entry.getValue() + "");
				}
			}
		}
	}
	
	// Returns null instead of throwing when the variable is not bound
	public Object tryGetVariable(String pKey) {
		Object result = null;
		
		// Only MissingPropertyException is swallowed and logged at FINE level; other exceptions
		// propagate.
		try {
			result = this.getVariable(pKey);
		} catch(MissingPropertyException e) {
			LOG.logFine("tryGetVariable", "Variable {0} not found", new Object[]{pKey});
		}
		
		return result;
	}
}
