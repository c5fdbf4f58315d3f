package jaltenix.css.core.metadata.pojo.translationprocess;

/**
 * <p>The script type parameter of one of the TranslationProcess objects is used to define how the script value
 * should be wrapped/formatted in order for the translation process to produce a usable value output.</p>
 */
public enum TranslationProcessScriptType {
	/**
	 * <p>SQL representation of a pre- or post-process translation script.</p>
	 */
	SQL,
	
	/**
	 * <p>Groovy Shell - Java representation of a pre- or post-process translation script.</p>
	 */
	GROOVY;
}
