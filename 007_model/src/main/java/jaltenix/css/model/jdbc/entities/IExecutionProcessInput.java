/*
 * Gives read access to one execution input as a code and value pair.
 */
package jaltenix.css.model.jdbc.entities;

public interface IExecutionProcessInput {

    public String getInputCode();

    public String getInputValue();
}
