/*
 * Declares a logging contract with four levels, INFO, FINE, WARNING and SEVERE. Each level has a
 * message-only overload and a message-plus-Throwable overload. Each method carries a
 * SuggestionMethodMeta description naming its level, but the interface holds no code, so what is
 * actually written depends on the implementing class.
 */
package jaltenix.core.credential.common;

import jaltenix.ff.common.core.suggestions.SuggestionMethodMeta;

/**
 * Interface containing log functions.
 */
public interface ILogFunctions 
{
	@SuggestionMethodMeta(description = "Logs a message to the application logs with a level of INFO.")
	void info(String msg);
	
	/**
	 * The Throwable overload reuses the message-only description word for word, so both read alike
	 * wherever the annotation text is shown.
	 */
	@SuggestionMethodMeta(description = "Logs a message to the application logs with a level of INFO.")
	void info(String msg, Throwable err);
	
	@SuggestionMethodMeta(description = "Logs a message to the application logs with a level of FINE.")
	void fine(String msg);
	
	@SuggestionMethodMeta(description = "Logs a message to the application logs with a level of FINE.")
	void fine(String msg, Throwable err);
	
	@SuggestionMethodMeta(description = "Logs a message to the application logs with a level of WARNING.")
	void warning(String msg);
	
	@SuggestionMethodMeta(description = "Logs a message to the application logs with a level of WARNING.")
	void warning(String msg, Throwable err);
	
	@SuggestionMethodMeta(description = "Logs a message to the application logs with a level of SEVERE.")
	void severe(String msg);
	
	@SuggestionMethodMeta(description = "Logs a message to the application logs with a level of SEVERE.")
	void severe(String msg, Throwable err);
}
