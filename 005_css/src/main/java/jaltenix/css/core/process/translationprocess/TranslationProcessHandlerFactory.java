package jaltenix.css.core.process.translationprocess;

import jaltenix.css.core.environment.CSSEnvironment;
import jaltenix.css.core.metadata.pojo.translationprocess.TranslationProcessScriptType;

/**
 * Represent a singleton used to instantiate a translation process handler.
 */
public class TranslationProcessHandlerFactory {
	/**
	 * Created eagerly. The factory holds no state, so one instance serves all callers.
	 */
	private static final TranslationProcessHandlerFactory sSingleton = new TranslationProcessHandlerFactory();

	private TranslationProcessHandlerFactory() {}

	/**
	 * Returns the singleton of this factory.
	 *
	 * @return The singleton of the factory.
	 */
	public static TranslationProcessHandlerFactory singleton() {
		return sSingleton;
	}

	/**
	 * Creates a new handler instance based on given handler type.
	 *
	 * @param pScriptType The scripting type (e.g sql, groovy) representing the module
	 * @param pEnvironment The environment this handler will be running under.
	 * @return The created handler.
	 */
	public TranslationProcessHandler getHandler(final TranslationProcessScriptType pScriptType, final CSSEnvironment pEnvironment) {
		final TranslationProcessHandler handler;

		// A null script type throws NullPointerException from the switch.
		switch (pScriptType) {
			case SQL:
				// A new handler is created on every call; handlers are not reused.
				handler = new TranslationProcessSqlHandler(pEnvironment);
				break;
			case GROOVY:
				handler = new TranslationProcessGroovyHandler(pEnvironment);
				break;
			default:
				// Any other script type fails here rather than returning null.
				throw new IncompatibleClassChangeError();
		}

		return handler;
	}
}
