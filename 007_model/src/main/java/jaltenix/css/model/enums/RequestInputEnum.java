package jaltenix.css.model.enums;

/**
 * The List supported types
 */
@SuppressWarnings("unused")
public enum RequestInputEnum {

	/**
	 * The kinds of input a run request can carry: options, entities and steps.
	 */
	RUN_OPTIONS, RUN_ENTITIES, RUN_STEPS;

}
