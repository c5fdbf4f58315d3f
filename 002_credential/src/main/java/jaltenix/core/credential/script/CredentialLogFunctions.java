/*
 * Gives Groovy scripts leveled log methods that write to the application logger after masking
 * every secure value recorded in the shared binding. Each public method checks the logger's level
 * first, so masking and stack trace formatting run only when that level is enabled. logMessage
 * masks the message, appends the throwable and its stack trace when one is given, masks the
 * combined text again, and passes it to the logger with a null throwable. All entries use the
 * fixed method name from getLogMethod.
 */
package jaltenix.core.credential.script;

import jaltenix.core.credential.common.ILogFunctions;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.suggestions.SuggestionMethodMeta;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.stream.Collectors;

/**
 * {@link ILogFunctions} implementation for Groovy
 */
public class CredentialLogFunctions implements ILogFunctions {
	/**
	 * Returned by getGroovyKey.
	 */
	private static final String GROOVY_KEY = "LOG";
	private static final String LOG_METHOD = "GroovyFunctionLog";
	private static final String CLZ_NAM = CredentialLogFunctions.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
	/**
	 * The masker is fetched from this binding for each message, so secure values captured after
	 * construction are still masked.
	 */
	private final CredentialGroovyBinding mBinding;

	public CredentialLogFunctions(CredentialGroovyBinding pBinding) {
		this.mBinding = pBinding;
	}

	/* (non-Javadoc)
	 * @see jaltenix.core.credential.common.ILogFunctions#info(java.lang.String)
	 */
	@Override
	@SuggestionMethodMeta(description="Logs a message to the application logs with a level of INFO.")
	public void info(String pMessage) {
		// Checking the level first skips building the masker and the message text when INFO is
		// disabled; the other level methods follow the same rule.
		if (LOG.isInfo()) {
			logMessage(pMessage, Level.INFO, null);
		}		
	}

	/* (non-Javadoc)
	 * @see jaltenix.core.credential.common.ILogFunctions#info(java.lang.String, java.lang.Throwable)
	 */
	@Override
	@SuggestionMethodMeta(description="Logs a message to the application logs with a level of INFO.")
	public void info(String pMessage, Throwable pThrowable) {
		if (LOG.isInfo()) {
			logMessage(pMessage, Level.INFO, pThrowable);
		}
	}

	/* (non-Javadoc)
	 * @see jaltenix.core.credential.common.ILogFunctions#fine(java.lang.String)
	 */
	@Override
	@SuggestionMethodMeta(description="Logs a message to the application logs with a level of FINE.")
	public void fine(String pMessage) {
		if (LOG.isFine()) {
			logMessage(pMessage, Level.FINE, null);
		}		
	}

	/* (non-Javadoc)
	 * @see jaltenix.core.credential.common.ILogFunctions#fine(java.lang.String, java.lang.Throwable)
	 */
	@Override
	@SuggestionMethodMeta(description="Logs a message to the application logs with a level of FINE.")
	public void fine(String pMessage, Throwable pThrowable) {
		if (LOG.isFine()) {
			logMessage(pMessage, Level.FINE, pThrowable);
		}
	}

	/* (non-Javadoc)
	 * @see jaltenix.core.credential.common.ILogFunctions#warning(java.lang.String)
	 */
	@Override
	@SuggestionMethodMeta(description="Logs a message to the application logs with a level of WARNING.")
	public void warning(String pMessage) {
		if (LOG.isWarning()) {
			logMessage(pMessage, Level.WARNING, null);
		}		
	}

	/* (non-Javadoc)
	 * @see jaltenix.core.credential.common.ILogFunctions#warning(java.lang.String, java.lang.Throwable)
	 */
	@Override
	@SuggestionMethodMeta(description="Logs a message to the application logs with a level of WARNING.")
	public void warning(String pMessage, Throwable pThrowable) {
		if (LOG.isWarning()) {
			logMessage(pMessage, Level.WARNING, pThrowable);
		}	
	}

	/* (non-Javadoc)
	 * @see jaltenix.core.credential.common.ILogFunctions#severe(java.lang.String)
	 */
	@Override
	@SuggestionMethodMeta(description="Logs a message to the application logs with a level of SEVERE.")
	public void severe(String pMessage) {
		if (LOG.isSevere()) {
			logMessage(pMessage, Level.SEVERE, null);
		}		
	}

	/* (non-Javadoc)
	 * @see jaltenix.core.credential.common.ILogFunctions#severe(java.lang.String, java.lang.Throwable)
	 */
	@Override
	@SuggestionMethodMeta(description="Logs a message to the application logs with a level of SEVERE.")
	public void severe(String pMessage, Throwable pThrowable) {
		if (LOG.isSevere()) {
			logMessage(pMessage, Level.SEVERE, pThrowable);
		}
	}
	
	/**
	 * Log a message to the logger
	 * @param pMessage
	 * @param pLevel
	 * @param pThrowable
	 */
	private void logMessage(String pMessage, Level pLevel, Throwable pThrowable) {
		String sanitizedMessage = sanitizeMessage(pMessage);

		// For message "failed" and IOException("x") the text becomes "failed\njava.io.IOException:
		// x\n\tat ..." with each frame tab-prefixed on its own line. The combined text is masked
		// again because the throwable's message or frames may hold secure values.
		if (pThrowable != null) {
			sanitizedMessage = String.format("%s\n%s", sanitizedMessage, String.format("%s\n%s", pThrowable, Arrays.stream(pThrowable.getStackTrace())
					  .map(l -> "\t" + l)
					  .collect(Collectors.joining("\n"))));
			sanitizedMessage = sanitizeMessage(sanitizedMessage);
		}

		// Only these four levels write anything, so any other Level is dropped. The throwable is
		// passed as null because its masked text is already part of the message.
		if (pLevel == Level.FINE) {
			LOG.logFine(getLogMethod(), sanitizedMessage, (Throwable) null);
		} else if (pLevel == Level.INFO) {
			LOG.logInfo(getLogMethod(), sanitizedMessage, (Throwable) null);
		} else if (pLevel == Level.WARNING) {
			LOG.logWarning(getLogMethod(), sanitizedMessage, (Throwable) null);
		} else if (pLevel == Level.SEVERE) {
			LOG.logSevere(getLogMethod(), sanitizedMessage, (Throwable) null);
		}
	}
	
	/**
	 * Sanitize the log messages
	 * @param pMessage
	 * @return Sanitized message
	 */
	@SuggestionMethodMeta(internalPublic=true)
	public String sanitizeMessage(String pMessage) {
		String message = pMessage;
		
		if (FlexCommonUtils.isNotEmpty(message)) {
			message = mBinding.getCredentialSecureTextMasker().mask(message);
		}
		
		return message;
	}

	public String getGroovyKey() {
		return GROOVY_KEY;
	}

	// Fixed method name used for log entries written from Groovy scripts
	private String getLogMethod() {
		return LOG_METHOD;
	}
}
