/*
 * Validation error under code FCDA-99504, passing the missing input's name as the only parameter.
 */
package jaltenix.core.dataaccess.exceptions;

public class FlexMissingRequiredInputException extends FlexValidationException
{
  private static final long serialVersionUID = -6625061695775420915L;

  public FlexMissingRequiredInputException(String pInputName)
  {
    super("FCDA-99504", pInputName);
  }

}
