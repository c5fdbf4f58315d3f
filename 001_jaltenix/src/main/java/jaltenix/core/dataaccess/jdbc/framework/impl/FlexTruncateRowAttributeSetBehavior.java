/*
 * Adjusts a string attribute value before it is set by shortening it to fit the column's
 * precision; null and non-string values pass through unchanged.
 */
package jaltenix.core.dataaccess.jdbc.framework.impl;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;

public class FlexTruncateRowAttributeSetBehavior<R extends FlexDBRow<?, R>> extends FlexRowAttributeSetBehavior<R>
{
   public FlexTruncateRowAttributeSetBehavior(FlexDBTable<R> pFlexDBTable, int pAttributeIndex)
   {
      super(pFlexDBTable, pAttributeIndex);
   }

   @Override
   public Serializable adjustValue(Serializable pValue)
   {
      if (pValue != null && (pValue instanceof String))
      {
         String truncated = (String) pValue;
         // Precision comes from the column at this attribute index in getColumns, then the string
         // and that precision go to getTruncatedByteLengthSafeString, whose result replaces the
         // value.
         var precision = ((FlexDBColumn) getDef().getColumns().get(this.getAttributeIndex())).getPrecision();
         truncated = FlexCommonUtils.getTruncatedByteLengthSafeString(truncated, precision);
         pValue = truncated;
      }
      return pValue;
   }

}
