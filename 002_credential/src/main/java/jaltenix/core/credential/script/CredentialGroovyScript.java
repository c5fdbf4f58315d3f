package jaltenix.core.credential.script;

import jaltenix.ff.common.core.utils.FlexCommonUtils;

import groovy.lang.Binding;
import groovy.lang.Script;

/**
 * When set as the script base class within a groovy compiler configuration,
 * causes all Groovy scripts to perform these implementations instead of the default.
 */
public abstract class CredentialGroovyScript extends Script {
	/* (non-Javadoc)
	 * @see groovy.lang.Script#Script(groovy.lang.Binding)
	 */
	public CredentialGroovyScript(Binding pBinding) {
		// Groovy-generated script classes call this constructor with the binding.
		super(pBinding);
	}

	/*
	 * Meant for config
	 */
	public CredentialGroovyScript() {
		super();
	}
	/**
	 * Protected version of println. Will mask any sensitive values before printing to the console
	 * @see groovy.lang.Script#println(java.lang.Object)
	 */
	public final void println(Object pObject) {
		System.out.println(mask(pObject));
	}
	public final void println() {
		System.out.println();
	}
	/**
	 * Neither printf overload formats or prints its arguments; only a fixed notice is printed.
	 */
	public final void printf(String pString, Object[] pObject) {
		System.out.println("printf is not allowed for security reasons");
	}
	public final void printf(String pString, Object pObject) {
		System.out.println("printf is not allowed for security reasons");
	}
	
	/**
	 *  Protected version of print. Will mask any sensitive values before printing to the console
	 * 
	 * @see groovy.lang.Script#print(java.lang.Object)
	 */
	public final void print(Object pObject) {
		System.out.print(mask(pObject));
	}
	
	/**
	 * Masks the value
	 * @param pObject
	 * @return
	 */
	private String mask(Object pObject) {
		String masked = null;
		
		// A null argument skips masking and prints "null".
		if (pObject != null) {
			masked = pObject + "";
			
			if (FlexCommonUtils.isNotEmpty(masked)) {
				Binding binding = getBinding();
				// With any other binding type the text is printed unmasked.
				if (binding instanceof CredentialGroovyBinding) {
					CredentialSecureTextMasker masker = ((CredentialGroovyBinding)binding).getCredentialSecureTextMasker();
					masked = masker.mask(masked);
				}
			}	
		}
		
		return masked;
	}
}
