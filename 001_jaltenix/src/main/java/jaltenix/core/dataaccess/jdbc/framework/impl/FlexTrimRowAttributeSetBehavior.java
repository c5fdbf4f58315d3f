/*
 * Adjusts a string attribute value before it is set by trimming surrounding whitespace and turning
 * text left empty into null; other values pass through unchanged.
 */
package jaltenix.core.dataaccess.jdbc.framework.impl;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;

public class FlexTrimRowAttributeSetBehavior<R extends FlexDBRow<?, R>> extends FlexRowAttributeSetBehavior<R>
{
   public FlexTrimRowAttributeSetBehavior(FlexDBTable<R> pFlexDBTable, int pAttributeIndex)
   {
      super(pFlexDBTable, pAttributeIndex);
   }

   @Override
   public Serializable adjustValue(Serializable pValue)
   {
      if (pValue != null && (pValue instanceof String))
      {
         // E.g. "  ab " becomes "ab", while "   " trims to "" and is then replaced by null.
         pValue = ((String) pValue).trim();
         if (FlexCommonUtils.isEmpty((String) pValue))
            pValue = null;
      }
      return pValue;
   }
}
