/*
 * Abstract base for behaviour tied to one column of a table. The column is resolved once from its
 * position in the table's column list. Subclasses implement adjustValue to turn an incoming value
 * for that attribute into the value to use.
 */
package jaltenix.core.dataaccess.jdbc.framework.impl;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;

import java.io.Serializable;

public abstract class FlexRowAttributeSetBehavior<R extends FlexDBRow<?, R>>
{
  private FlexDBTable<R> mDef;
  private FlexDBColumn mDBColumn;

  public FlexRowAttributeSetBehavior(FlexDBTable<R> pDef, int pAttributeIndex)
  {
    mDef = pDef;
    // pAttributeIndex must be a valid index into getColumns().
    mDBColumn = mDef.getColumns().get(pAttributeIndex);
  }

  public int getAttributeIndex()
  {
    return mDBColumn.getAttributeIndex();
  }

  public FlexDBTable<R> getDef()
  {
    return mDef;
  }

  public abstract Serializable adjustValue(final Serializable pValue);
}
