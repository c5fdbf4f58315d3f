package jaltenix.css.core.metadata.pojo;

/**
 * Marks whether a check-exists condition runs as SQL or as a Groovy script.
 */
public enum CheckExistsConditionType {
    // SQL Condition type
    SQL,
    // Groovy Condition type
    GROOVY
}
