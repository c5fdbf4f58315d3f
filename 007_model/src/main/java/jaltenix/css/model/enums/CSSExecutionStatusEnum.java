/*
 * Names four execution states, with no labels or other data.
 */
package jaltenix.css.model.enums;

public enum CSSExecutionStatusEnum {
    QUEUED,
    RUNNING,
    SUCCESS,
    FAILURE;
}
