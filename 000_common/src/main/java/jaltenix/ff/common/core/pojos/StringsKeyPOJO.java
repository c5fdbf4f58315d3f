package jaltenix.ff.common.core.pojos;

import java.util.Arrays;

/**
 * A key made of strings in order; equal when the arrays are equal, so it serves as a map key.
 */
public class StringsKeyPOJO
  extends BasePOJO
{
  private static final long serialVersionUID = 1L;

  private final String[] mKeys;

  public StringsKeyPOJO(String[] pKeys)
  {
    // Copied so later changes to the caller's array cannot change the hash of a key already in a
    // map; null becomes an empty key.
    mKeys = pKeys == null ? new String[0] : pKeys.clone();
  }

  @Override
  public boolean equals(Object pOther)
  {
    if (this == pOther)
      return true;
    // Exact class match, so a subclass key with the same strings is never equal to this one.
    if (pOther == null || pOther.getClass() != getClass())
      return false;
    return Arrays.equals(mKeys, ((StringsKeyPOJO) pOther).mKeys);
  }

  @Override
  public int hashCode()
  {
    return Arrays.hashCode(mKeys);
  }

  @Override
  public String toString()
  {
    return getClass().getSimpleName() + Arrays.toString(mKeys);
  }
}
