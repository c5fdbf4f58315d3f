package jaltenix.css.core.metadata.pojo.translationprocess;

import jaltenix.css.core.metadata.pojo.CSSCodeValue;

import java.io.Serializable;

/**
 * <p>Configuration container for the parameters of either a pre- or post-process translation of a structured text property.</p>
 *
 */
public class TranslationProcessParameter extends CSSCodeValue implements Serializable {

	private static final long serialVersionUID = 6488426610400722837L;

	/**
	 * <p>The parameter type defines how the configuration's value is transformed into a usable value during
	 * the pre- or post-process calculations. The types are defined as:
	 * 
	 * <ul>
	 * <li>Static - value is used as is, not modifications is performed.</li>
	 * <li>Field - value is used to retrieve a supplement value from the property's JSON configuration.</li>
	 * <li>PreProcessResult - value is a token used to find the corresponding completed preprocess task
	 * that was performed. This is only valid for post process parameters.</li> 
	 * </ul></p> 
	 */
	private TranslationProcessParameterType mType;
	/**
	 * Both flags default to false, including on the no-argument construction path used for
	 * deserialization.
	 */
	private boolean mCacheResult;
	private boolean mNoSqlQuotes;

	/**
	 * Passes the code name and code value to CSSCodeValue and only sets the type; both flags stay
	 * false.
	 */
	public TranslationProcessParameter(String pCodeName, String pCodeValue, TranslationProcessParameterType pType) {
		super(pCodeName, pCodeValue);
		
		this.mType = pType;
	}
	
	/**
	 * No-argument form; the type stays null until it is set.
	 */
	public TranslationProcessParameter() {
		
	}
	
	public TranslationProcessParameterType getType() {
		return mType;
	}

	public void setType(TranslationProcessParameterType pType) {
		this.mType = pType;
	}

	public boolean isCacheResult() {
		return mCacheResult;
	}

	public void setCacheResult(boolean pCacheResult) {
		this.mCacheResult = pCacheResult;
	}
	
	public boolean isNoSqlQuotes() {
		return mNoSqlQuotes;
	}

	public void setNoSqlQuotes(boolean pNoSqlQuotes) {
		this.mNoSqlQuotes = pNoSqlQuotes;
	}
	
}
