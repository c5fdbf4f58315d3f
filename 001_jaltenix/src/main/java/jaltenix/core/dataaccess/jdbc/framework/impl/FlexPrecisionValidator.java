/*
 * Rejects a row when its updated value for one column is a String longer than that column's
 * precision. It does this by throwing a FlexValidationException that names the attribute.
 */
package jaltenix.core.dataaccess.jdbc.framework.impl;

import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;

import java.io.Serializable;

public class FlexPrecisionValidator<R extends FlexDBRow<?, R>> extends FlexRowValidator<R>
{
  private final FlexDBColumn mDBColumn;

  public FlexPrecisionValidator(final FlexDBTable<R> pDef, final int pAttributeIndex)
  {
    // Finds the column by its position in the table's column list, so pAttributeIndex must be a
    // valid index into that list.
    mDBColumn = pDef.getColumns().get(pAttributeIndex);
  }

  public FlexPrecisionValidator(final FlexDBColumn pDBColumn)
  {
    mDBColumn = pDBColumn;
  }

  @Override
  public void validate(final R pRow)
  {
    // The check runs only when this attribute was updated on the row. Null and non-String values
    // pass without a check.
    if (pRow.isAttributeUpdated(mDBColumn.getAttributeIndex()))
    {
      final Serializable value = pRow.getAttributeValue(mDBColumn.getAttributeIndex());
      if (value != null && (value instanceof String))
      {
        final String strValue = (String) value;
        // Length counts Java chars. For example, with precision 10 a 10-char string passes and an
        // 11-char string fails.
        if (strValue.length() > mDBColumn.getPrecision())
        {
          final FlexValidationException valEx = new FlexValidationException("FCDA-99501", mDBColumn.getAttributeName(), Integer.valueOf(mDBColumn.getPrecision()));
          // The message and attribute name are copied onto the exception so the error can be tied
          // to the field that failed.
          valEx.setErrorAttributeError(valEx.getMessage());
          valEx.setErrorAttributeName(mDBColumn.getAttributeName());
          throw valEx;
        }
      }
    }
  }
}
