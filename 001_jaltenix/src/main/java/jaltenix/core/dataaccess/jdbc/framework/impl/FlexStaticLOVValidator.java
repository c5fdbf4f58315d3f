/*
 * Validates that a string attribute, when updated on a row, holds one of a fixed list of allowed
 * values parsed from a comma-separated string. Empty strings and non-string values are not
 * checked; a disallowed value raises a FlexValidationException naming the attribute and the list.
 */
package jaltenix.core.dataaccess.jdbc.framework.impl;

import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.util.List;

public class FlexStaticLOVValidator<R extends FlexDBRow<?, R>> extends FlexRowValidator<R>
{
   private final FlexDBColumn mDBColumn;
   private final List<String> mLov;

   public FlexStaticLOVValidator(FlexDBTable<R> pDef, int pAttributeIndex, String pCSVList)
   {
      // pAttributeIndex is used as a position in getColumns, so it must match the column's place
      // in that list.
      mDBColumn = (FlexDBColumn) pDef.getColumns().get(pAttributeIndex);
      mLov = FlexCommonUtils.toList(pCSVList);
   }

   @Override
   public void validate(R pRow)
   {
      if (pRow.isAttributeUpdated(mDBColumn.getAttributeIndex()))
      {
         Serializable value = pRow.getAttributeValue(mDBColumn.getAttributeIndex());
         // Only updated String values reach the list check; null and other types pass unchecked.
         if (value != null && (value instanceof String))
         {
            boolean valid;
            String strValue = (String) value;
            // empty values are not checked against the list
            valid = !FlexCommonUtils.isNotEmpty(strValue) || mLov.contains(strValue);
            if (valid == false)
            {
               // The exception message is also stored as the attribute error, next to the
               // attribute name.
               var valEx = new FlexValidationException("FCDA-99503", mDBColumn.getAttributeName(), mLov);
               valEx.setErrorAttributeError(valEx.getMessage());
               valEx.setErrorAttributeName(mDBColumn.getAttributeName());
               throw valEx;
            }
         }
      }
   }

}
