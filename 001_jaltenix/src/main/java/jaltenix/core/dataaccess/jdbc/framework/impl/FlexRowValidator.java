/*
 * Base type for row checks; the shown subclasses reject by throwing.
 */
package jaltenix.core.dataaccess.jdbc.framework.impl;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;

public abstract class FlexRowValidator<R extends FlexDBRow<?, R>>
{
  public abstract void validate(R pRow);
}
