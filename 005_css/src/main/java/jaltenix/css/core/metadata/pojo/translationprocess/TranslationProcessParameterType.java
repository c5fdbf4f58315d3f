package jaltenix.css.core.metadata.pojo.translationprocess;

/**
 * Parameter kinds for pre- and post-process translation; the meanings are described on
 * TranslationProcessParameter's type field.
 */
public enum TranslationProcessParameterType {
	Field,
	PreProcessResult,
	
	/**
	 * <p>value is used as is, not modifications is performed.</p>
	 */
	Static;
}
