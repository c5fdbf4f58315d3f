/*
 * Rejects a row when its updated String value for one column does not fully match a regular
 * expression. It throws a FlexValidationException that carries the attribute name and the supplied
 * error message.
 */
package jaltenix.core.dataaccess.jdbc.framework.impl;

import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;

import java.io.Serializable;
import java.util.regex.Pattern;

public class FlexRegexValidator<R extends FlexDBRow<?, R>> extends FlexRowValidator<R>
{
  private final FlexDBColumn mDBColumn;
  private final Pattern mPattern;
  private final String mErrorMessage;

  public FlexRegexValidator(final FlexDBTable<R> pDef, final int pAttributeIndex,
                            final String pRegex, final String pErrorMessage)
  {
    mDBColumn = pDef.getColumns().get(pAttributeIndex);
    // The pattern is compiled once, when the validator is built. A malformed regex throws
    // PatternSyntaxException from the constructor instead of during validation.
    mPattern = Pattern.compile(pRegex);
    mErrorMessage = pErrorMessage;
  }

  public FlexRegexValidator(final FlexDBColumn pDBColumn, final String pRegex, final String pErrorMessage)
  {
    mDBColumn = pDBColumn;
    mPattern = Pattern.compile(pRegex);
    mErrorMessage = pErrorMessage;
  }

  @Override
  public void validate(final R pRow)
  {
    // Only updated attributes are checked, and null or non-String values are skipped.
    if (pRow.isAttributeUpdated(mDBColumn.getAttributeIndex()))
    {
      final Serializable value = pRow.getAttributeValue(mDBColumn.getAttributeIndex());
      if (value != null && (value instanceof String))
      {
        final String strValue = (String) value;
        // matches() tests the whole string. So "[0-9]+" rejects "12a", even though find() would
        // succeed on its "12".
        if (!mPattern.matcher(strValue).matches())
        {
          final FlexValidationException valEx = new FlexValidationException("FCDA-99506", mDBColumn.getAttributeName(), mErrorMessage);
          valEx.setErrorAttributeError(valEx.getMessage());
          valEx.setErrorAttributeName(mDBColumn.getAttributeName());
          throw valEx;
        }
      }
    }
  }
}
