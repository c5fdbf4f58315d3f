package jaltenix.css.core.process.datafetching.message;

/**
 * Reporting Types for ModuleSteps
 */
public enum ModuleStepMessageType {

	/**
	 * Returned by getMessageType so callers can branch on kind without checking the subclass.
	 */
	ERROR, WARNING;

}
