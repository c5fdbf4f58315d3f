package jaltenix.ff.common.core.pojos;

import java.io.Serializable;

/**
 * Base of the plain serializable value objects.
 */
public abstract class BasePOJO
  implements Serializable
{
  /**
   * Subclasses are Serializable through this base, so their fields must be serializable too.
   */
  private static final long serialVersionUID = 1L;
}
