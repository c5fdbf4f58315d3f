/*
 * Extends the output document with writes for tabular data, free text, blank lines and summaries,
 * plus a default for working out table columns.
 */
package jaltenix.css.core.output.document.interfaces;

import jaltenix.css.core.output.document.input.DataRow;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.output.document.input.style.ContainerStyle;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public interface IPresentationalDoc extends IOutputDocument {
   void writeData(List<DataRow> pData, ContainerStyle pStyle);

   void writeText(TextValue pText);

   void writeBlankLines(int pNumLines);

   void writeSummary(List<DataRow> pData, TextValue pTotal, TextValue pCountString);

   /**
    * Uses the keys of the first row whose key-value map is not empty as the columns, in that map's
    * order. Earlier rows with no cells are skipped, and if no row has any cells the result is an
    * empty list.
    */
   default List<TextValue> resolveColumns(List<DataRow> pData) {
      for (DataRow r : pData) {
         Map<TextValue, TextValue> kv = r.getKeyValues();
         if (FlexCommonUtils.isNotEmpty(kv)) {
            return new ArrayList<>(kv.keySet());
         }
      }
      return Collections.emptyList();
   }
}
