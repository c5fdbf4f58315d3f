/*
 * Unchecked exception for translation process failures; the two-argument constructor keeps the
 * underlying exception as its cause, and the no-argument form carries no message.
 */
package jaltenix.css.core.metadata.pojo.translationprocess;

public class TranslationProcessException extends RuntimeException {

	private static final long serialVersionUID = -5644833445024344332L;

	public TranslationProcessException(String pMessage) {
		super(pMessage);
	}
	
	public TranslationProcessException(String pMessage, Exception pException) {
		super(pMessage, pException);
	}
	
	public TranslationProcessException() {
		
	}
}
